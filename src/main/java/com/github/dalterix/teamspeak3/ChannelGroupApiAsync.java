/*
 * Channel group operations. Each method builds one ChannelGroupCommands command and submits it
 * through QueryRequests. create and copy read the new group id from the "cgid" field, list and
 * members map response rows, and the other methods return a completion-only future. Shorter
 * overloads fill in a null type or forced deletion and delegate.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelGroupFilter;
import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelGroup;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelGroupClient;
import com.github.dalterix.teamspeak3.commands.ChannelGroupCommands;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class ChannelGroupApiAsync {
	private final QueryRequests requests;

	ChannelGroupApiAsync(QueryRequests requests) {
		this.requests = requests;
	}

	public CompletableFuture<List<ChannelGroup>> list() {
		return requests.models(ChannelGroupCommands.channelGroupList(), ChannelGroup::new);
	}

	public CompletableFuture<ChannelGroupId> create(String name) {
		// Delegates with a null database type; channelGroupAdd receives that null as is.
		return create(name, null);
	}

	public CompletableFuture<ChannelGroupId> create(String name, PermissionGroupDatabaseType type) {
		return requests.id(ChannelGroupCommands.channelGroupAdd(name, type), "cgid", ChannelGroupId::of);
	}

	public CompletableFuture<ChannelGroupId> copy(ChannelGroupId sourceGroupId, String name,
																								PermissionGroupDatabaseType type) {
		// Reads the same "cgid" field as create, since copying produces a new group.
		return requests.id(ChannelGroupCommands.channelGroupCopy(sourceGroupId, name, type), "cgid", ChannelGroupId::of);
	}

	public CompletableFuture<Void> overwrite(ChannelGroupId sourceGroupId, ChannelGroupId targetGroupId,
																					 PermissionGroupDatabaseType type) {
		// Calls the channelGroupCopy overload that takes a target group id, so an existing group
		// is the target rather than a new one being created; unlike copy, no id is read back.
		return requests.run(ChannelGroupCommands.channelGroupCopy(sourceGroupId, targetGroupId, type));
	}

	public CompletableFuture<Void> rename(ChannelGroupId groupId, String name) {
		return requests.run(ChannelGroupCommands.channelGroupRename(groupId, name));
	}

	public CompletableFuture<Void> delete(ChannelGroupId groupId) {
		// Defaults to forced deletion, as ChannelApiAsync.delete does.
		return delete(groupId, true);
	}

	public CompletableFuture<Void> delete(ChannelGroupId groupId, boolean force) {
		return requests.run(ChannelGroupCommands.channelGroupDel(groupId, force));
	}

	public CompletableFuture<List<ChannelGroupClient>> members(ChannelGroupFilter filter) {
		// Uses rows with the factory ChannelGroupClient::from, rather than models with a
		// constructor as list does.
		return requests.rows(ChannelGroupCommands.channelGroupClientList(filter), ChannelGroupClient::from);
	}

	public CompletableFuture<Void> assign(ChannelGroupId groupId, ChannelId channelId,
																			 ClientDatabaseId clientDatabaseId) {
		return requests.run(ChannelGroupCommands.setClientChannelGroup(groupId, channelId, clientDatabaseId));
	}
}
