/*
 * Blocking wrapper around PrivilegeKeyApiAsync. Each method calls the matching async method and
 * passes the future to CommandFutures.join, so the calling thread waits for the server reply, and
 * any failure surfaces through that join.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.wrapper.PrivilegeKey;

import java.util.List;

/**
 * Privilege key API for interacting with the TeamSpeak 3 server over TS3 Query.
 */
public final class PrivilegeKeyApi {

	/**
	 * The async API that builds and enqueues the commands; this class adds only the wait for the
	 * result.
	 */
	private final PrivilegeKeyApiAsync async;

	PrivilegeKeyApi(PrivilegeKeyApiAsync async) {
		this.async = async;
	}

	/**
	 * Returns a list of all privilege keys on the server.
	 *
	 * @return a list of all privilege keys
	 */
	public List<PrivilegeKey> list() {
		// The return value is the joined list, so this call waits for the whole server reply.
		return CommandFutures.join(async.list());
	}

	/**
	 * Creates a new privilege key (token) to get access to the specified server group.
	 *
	 * @param serverGroupId id of the server group the token grants access to
	 * @param description a description for the token
	 * @return privilege key (token)
	 */
	public String createForServerGroup(ServerGroupId serverGroupId, String description) {
		// Returns the token string that the async call reads from the "token" field of the reply.
		return CommandFutures.join(async.createForServerGroup(serverGroupId, description));
	}

	/**
	 * Creates a new privilege key (token) to get access to the specified channel group.
	 *
	 * @param channelGroupId id of the channel group the token grants access to
	 * @param channelId id of the channel the token grants access to
	 * @param description a description for the token
	 * @return privilege key (token)
	 */
	public String createForChannelGroup(ChannelGroupId channelGroupId, ChannelId channelId, String description) {
		return CommandFutures.join(async.createForChannelGroup(channelGroupId, channelId, description));
	}

	/**
	 * Deletes an existing privilege key (token).
	 *
	 * @param token the token to delete
	 */
	public void delete(String token) {
		// The joined Void result is dropped; the call still waits, so a failed delete reaches the
		// caller.
		CommandFutures.join(async.delete(token));
	}

	/**
	 * Use a token key gain access to a server or channel group.
	 *
	 * @param token the token to use
	 */
	public void use(String token) {
		// Like delete, it waits for the command to complete and returns nothing.
		CommandFutures.join(async.use(token));
	}
}
