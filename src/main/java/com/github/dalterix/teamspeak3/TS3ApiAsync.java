/*
 * Adds login, logout and virtual server selection to the async base API. Each method becomes a
 * single QueryCommands command, run through the inherited requests field, and its future completes
 * without a value. Overloads without a nickname delegate with null, so each kind of selection has
 * one code path.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.commands.QueryCommands;

import java.util.concurrent.CompletableFuture;

/**
 * The top level API object that incorporates every other API component.
 * Represents the Server Query.
 */
public class TS3ApiAsync extends TS3BaseApiAsync {

	/**
	 * The backend is handed to the base class, which builds the shared QueryRequests and all
	 * sub-APIs from it.
	 */
	TS3ApiAsync(final QueryBackend backend) {
		super(backend);
	}

	/**
	 * Log in to the Server Query.
	 *
	 * @param username the username
	 * @param password the password
	 */
	public CompletableFuture<Void> login(final String username, final String password) {
		return requests.run(QueryCommands.logIn(username, password));
	}

	/**
	 * Log out of the Server Query.
	 */
	public CompletableFuture<Void> logout() {
		return requests.run(QueryCommands.logOut());
	}

	/**
	 * Run all commands on a virtual server.
	 *
	 * @param serverId the sid of the server to select
	 */
	public CompletableFuture<Void> selectVirtualServerById(final VirtualServerId serverId) {
		// null means no nickname is given to useId.
		return selectVirtualServerById(serverId, null);
	}

	/**
	 * Run all commands on a virtual server.
	 *
	 * @param serverId the sid of the server to select
	 * @param nickname the name to use on the selected server
	 */
	public CompletableFuture<Void> selectVirtualServerById(final VirtualServerId serverId, final String nickname) {
		return requests.run(QueryCommands.useId(serverId, nickname));
	}

	/**
	 * Run all commands on a virtual server.
	 *
	 * @param port the server port of the server to select
	 */
	public CompletableFuture<Void> selectVirtualServerByPort(final int port) {
		return selectVirtualServerByPort(port, null);
	}

	/**
	 * Run all commands on a virtual server.
	 *
	 * @param port     the server port of the server to select
	 * @param nickname the name to use on the selected server
	 */
	public CompletableFuture<Void> selectVirtualServerByPort(final int port, final String nickname) {
		// Selection by port uses usePort, and the nickname is optional here as well.
		return requests.run(QueryCommands.usePort(port, nickname));
	}

	/**
	 * Deselect virtual server and run commands on the global server instance.
	 * To use virtual servers, they must be selected again.
	 */
	public CompletableFuture<Void> deselectVirtualServer() {
		// useInstance leaves virtual server scope. Later commands address the global instance
		// until a select call runs again.
		return requests.run(QueryCommands.useInstance());
	}

}
