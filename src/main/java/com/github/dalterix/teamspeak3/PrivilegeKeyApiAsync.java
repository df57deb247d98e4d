/*
 * Creates, lists, deletes and uses privilege keys by building PrivilegeKeyCommands and passing
 * them to the shared QueryRequests. Both create methods wrap their target in a PrivilegeKeyGrant
 * and read the new token from the "token" field of the first reply row.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.PrivilegeKeyGrant;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.wrapper.PrivilegeKey;
import com.github.dalterix.teamspeak3.commands.PrivilegeKeyCommands;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Privilege key API with asynchronous, parsed TS3 Query results.
 */
public final class PrivilegeKeyApiAsync {

	/**
	 * Shared request helper that enqueues each command and maps its reply.
	 */
	private final QueryRequests requests;

	PrivilegeKeyApiAsync(QueryRequests requests) {
		this.requests = requests;
	}

	/**
	 * Each reply row's field map becomes one PrivilegeKey; no rows gives an empty list.
	 */
	public CompletableFuture<List<PrivilegeKey>> list() {
		return requests.models(PrivilegeKeyCommands.privilegeKeyList(), PrivilegeKey::new);
	}

	/**
	 * A reply with no rows fails the future with a TS3Exception naming the command.
	 */
	public CompletableFuture<String> createForServerGroup(ServerGroupId serverGroupId, String description) {
		return requests.string(PrivilegeKeyCommands.privilegeKeyAdd(
			PrivilegeKeyGrant.serverGroup(serverGroupId),
			description
		), "token");
	}

	/**
	 * Same as createForServerGroup, except the grant pairs the channel group with a channel.
	 */
	public CompletableFuture<String> createForChannelGroup(ChannelGroupId channelGroupId, ChannelId channelId, String description) {
		return requests.string(PrivilegeKeyCommands.privilegeKeyAdd(
			PrivilegeKeyGrant.channelGroup(channelGroupId, channelId),
			description
		), "token");
	}

	/**
	 * Completes with null when the command finishes; the reply content is not read.
	 */
	public CompletableFuture<Void> delete(String token) {
		return requests.run(PrivilegeKeyCommands.privilegeKeyDelete(token));
	}

	public CompletableFuture<Void> use(String token) {
		return requests.run(PrivilegeKeyCommands.privilegeKeyUse(token));
	}
}
