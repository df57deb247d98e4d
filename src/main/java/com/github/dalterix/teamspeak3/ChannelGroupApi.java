/*
 * Blocking counterpart of ChannelGroupApiAsync: each method forwards its arguments to the
 * same-named async method and returns what CommandFutures.join gives for the resulting future. All
 * defaults come from the async layer: create(name) sends a null database type and delete(groupId)
 * forces deletion.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelGroupFilter;
import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelGroup;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelGroupClient;

import java.util.List;

public final class ChannelGroupApi {
	private final ChannelGroupApiAsync async;

	ChannelGroupApi(ChannelGroupApiAsync async) {
		this.async = async;
	}

	public List<ChannelGroup> list() {
		return CommandFutures.join(async.list());
	}

	public ChannelGroupId create(String name) {
		return CommandFutures.join(async.create(name));
	}

	public ChannelGroupId create(String name, PermissionGroupDatabaseType type) {
		return CommandFutures.join(async.create(name, type));
	}

	/**
	 * Creates a new group named name from the source group and returns the new id, whereas
	 * overwrite copies into an existing group and returns nothing.
	 */
	public ChannelGroupId copy(ChannelGroupId sourceGroupId, String name, PermissionGroupDatabaseType type) {
		return CommandFutures.join(async.copy(sourceGroupId, name, type));
	}

	/**
	 * Both copy and overwrite use channelGroupCopy. They differ in whether the second argument is
	 * a name or the id of an existing target group.
	 */
	public void overwrite(ChannelGroupId sourceGroupId, ChannelGroupId targetGroupId,
											 PermissionGroupDatabaseType type) {
		CommandFutures.join(async.overwrite(sourceGroupId, targetGroupId, type));
	}

	public void rename(ChannelGroupId groupId, String name) {
		CommandFutures.join(async.rename(groupId, name));
	}

	public void delete(ChannelGroupId groupId) {
		CommandFutures.join(async.delete(groupId));
	}

	public void delete(ChannelGroupId groupId, boolean force) {
		CommandFutures.join(async.delete(groupId, force));
	}

	public List<ChannelGroupClient> members(ChannelGroupFilter filter) {
		return CommandFutures.join(async.members(filter));
	}

	public void assign(ChannelGroupId groupId, ChannelId channelId, ClientDatabaseId clientDatabaseId) {
		CommandFutures.join(async.assign(groupId, channelId, clientDatabaseId));
	}
}
