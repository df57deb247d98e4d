/*
 * Blocking form of TS3ApiAsync. Each method calls the matching async method and waits on its
 * future through CommandFutures.join, so the caller's thread stays blocked until the query command
 * finishes. The sub-APIs and shared commands come from TS3BaseApi, which receives the same async
 * object.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.VirtualServerId;

/**
 * The top level API object that incorporates every other API component.
 * Represents the Server Query.
 */
public class TS3Api extends TS3BaseApi {

	/**
	 * Kept here with its full type because the base class stores it only as TS3BaseApiAsync, which
	 * lacks login and virtual server selection.
	 */
	private final TS3ApiAsync asyncApi;

	TS3Api(final TS3ApiAsync asyncApi) {
		super(asyncApi);
		this.asyncApi = asyncApi;
	}

	/**
	 * Log in to the Server Query.
	 *
	 * @param username the username
	 * @param password the password
	 */
	public void login(final String username, final String password) {
		// Returns only after the login future is done; the Void result is dropped.
		CommandFutures.join(asyncApi.login(username, password));
	}

	/**
	 * Log out of the Server Query.
	 */
	public void logout() {
		CommandFutures.join(asyncApi.logout());
	}

	/**
	 * Run all commands on a virtual server.
	 *
	 * @param serverId the sid of the server to select
	 */
	public void selectVirtualServerById(final VirtualServerId serverId) {
		CommandFutures.join(asyncApi.selectVirtualServerById(serverId));
	}

	/**
	 * Run all commands on a virtual server.
	 *
	 * @param serverId the sid of the server to select
	 * @param nickname the name to use on the selected server
	 */
	public void selectVirtualServerById(final VirtualServerId serverId, final String nickname) {
		// A null nickname here behaves like the one-argument overload, because that overload
		// itself passes null on the async side.
		CommandFutures.join(asyncApi.selectVirtualServerById(serverId, nickname));
	}

	/**
	 * Run all commands on a virtual server.
	 *
	 * @param port the server port of the server to select
	 */
	public void selectVirtualServerByPort(final int port) {
		CommandFutures.join(asyncApi.selectVirtualServerByPort(port));
	}

	/**
	 * Run all commands on a virtual server.
	 *
	 * @param port     the server port of the server to select
	 * @param nickname the name to use on the selected server
	 */
	public void selectVirtualServerByPort(final int port, final String nickname) {
		CommandFutures.join(asyncApi.selectVirtualServerByPort(port, nickname));
	}

	/**
	 * Deselect virtual server and run commands on the global server instance.
	 * To use virtual servers, they must be selected again.
	 */
	public void deselectVirtualServer() {
		CommandFutures.join(asyncApi.deselectVirtualServer());
	}

}
