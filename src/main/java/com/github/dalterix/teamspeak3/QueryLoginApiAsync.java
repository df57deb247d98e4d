/*
 * Manages server query logins by building QueryLoginCommands, plus one ClientCommands call, and
 * passing them to the shared QueryRequests. Listing goes through search with a null pattern, and
 * the two create overloads differ only in whether an Optional client database id is passed.
 * Single-result methods read the first reply row and fail when the reply has none.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.wrapper.CreatedQueryLogin;
import com.github.dalterix.teamspeak3.api.wrapper.QueryLogin;
import com.github.dalterix.teamspeak3.commands.ClientCommands;
import com.github.dalterix.teamspeak3.commands.QueryLoginCommands;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Server query login API with asynchronous, parsed TS3 Query results.
 */
public final class QueryLoginApiAsync {

	private final QueryRequests requests;

	QueryLoginApiAsync(QueryRequests requests) {
		this.requests = requests;
	}

	/**
	 * Lists all server query logins.
	 *
	 * @see QueryLoginApi#list()
	 */
	public CompletableFuture<List<QueryLogin>> list() {
		// A null pattern is passed to queryLoginList, which is how listing all logins and
		// searching share one command.
		return search(null);
	}

	/**
	 * Search for a specific server query login.
	 *
	 * @param loginNamePattern search-term of the server query login name
	 * @see QueryLoginApi#search(String)
	 */
	public CompletableFuture<List<QueryLogin>> search(String loginNamePattern) {
		// Each reply row's field map becomes a QueryLogin; no matches gives an empty list.
		return requests.models(QueryLoginCommands.queryLoginList(loginNamePattern), QueryLogin::new);
	}

	/**
	 * Creates a new server query login.
	 *
	 * @param loginName server query login name
	 * @see QueryLoginApi#create(String)
	 */
	public CompletableFuture<CreatedQueryLogin> create(String loginName) {
		// Optional.empty() selects the variant without a client; the first reply row is parsed
		// into CreatedQueryLogin.
		return requests.model(QueryLoginCommands.queryLoginAdd(loginName, Optional.empty()), CreatedQueryLogin::new);
	}

	/**
	 * Creates a new server query login for an existing client.
	 *
	 * @param loginName server query login name
	 * @param clientDatabaseId Id of the client on the server
	 * @see QueryLoginApi#create(String, ClientDatabaseId)
	 */
	public CompletableFuture<CreatedQueryLogin> create(String loginName, ClientDatabaseId clientDatabaseId) {
		// Optional.of rejects null, so a null clientDatabaseId throws NullPointerException before
		// any command is built.
		return requests.model(
			QueryLoginCommands.queryLoginAdd(loginName, Optional.of(clientDatabaseId)),
			CreatedQueryLogin::new
		);
	}

	/**
	 * Deletes a server query login.
	 *
	 * @param clientDatabaseId Id of the client on the server
	 * @see QueryLoginApi#delete(ClientDatabaseId)
	 */
	public CompletableFuture<Void> delete(ClientDatabaseId clientDatabaseId) {
		return requests.run(QueryLoginCommands.queryLoginDel(clientDatabaseId));
	}

	/**
	 * Updates the login name of the current server query login.
	 *
	 * @param loginName server query login name
	 * @see QueryLoginApi#updateOwn(String)
	 */
	public CompletableFuture<String> updateOwn(String loginName) {
		// Uses a client command rather than a query login command, and completes with the
		// "client_login_password" field of the first row.
		return requests.string(ClientCommands.clientSetServerQueryLogin(loginName), "client_login_password");
	}
}
