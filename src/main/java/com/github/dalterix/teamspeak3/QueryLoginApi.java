/*
 * Blocking wrapper around QueryLoginApiAsync. Each method joins the async future with
 * CommandFutures.join, so the caller waits for the server reply, and both list and search end in
 * the same login list command.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.CreatedQueryLogin;
import com.github.dalterix.teamspeak3.api.wrapper.QueryLogin;

import java.util.List;

/**
 * Server query login API for interacting with the TeamSpeak 3 server over TS3 Query.
 */
public final class QueryLoginApi {

	/**
	 * The async API that builds the commands; this class only waits for its futures.
	 */
	private final QueryLoginApiAsync async;

	QueryLoginApi(QueryLoginApiAsync async) {
		this.async = async;
	}

	/**
	 * Lists all server query logins.
	 *
	 * @return a List of query logins
	 * @see QueryLoginApi#search(String)
	 */
	public List<QueryLogin> list() {
		// Same as calling search with a null pattern; the async list method delegates that way.
		return CommandFutures.join(async.list());
	}

	/**
	 * Search for a specific server query login.
	 *
	 * @param loginNamePattern search-term of the server query login name
	 * @return a List of query logins
	 */
	public List<QueryLogin> search(String loginNamePattern) {
		return CommandFutures.join(async.search(loginNamePattern));
	}

	/**
	 * Creates a new server query login.
	 *
	 * @param loginName server query login name
	 * @return information about the new server query login
	 */
	public CreatedQueryLogin create(String loginName) {
		// Waits for the reply and returns the created login parsed from the first response row.
		return CommandFutures.join(async.create(loginName));
	}

	/**
	 * Creates a new server query login for an existing client.
	 *
	 * @param loginName server query login name
	 * @param clientDatabaseId Id of the client on the server
	 * @return information about the new server query login
	 */
	public CreatedQueryLogin create(String loginName, ClientDatabaseId clientDatabaseId) {
		return CommandFutures.join(async.create(loginName, clientDatabaseId));
	}

	/**
	 * Deletes a server query login.
	 *
	 * @param clientDatabaseId Id of the client on the server
	 */
	public void delete(ClientDatabaseId clientDatabaseId) {
		// Returns nothing, but still waits, so a failed delete is raised here.
		CommandFutures.join(async.delete(clientDatabaseId));
	}

	/**
	 * Updates the login name of the current server query login.
	 *
	 * @param loginName server query login name
	 * @return the new password
	 */
	public String updateOwn(String loginName) {
		// The returned string is the "client_login_password" field of the reply.
		return CommandFutures.join(async.updateOwn(loginName));
	}
}
