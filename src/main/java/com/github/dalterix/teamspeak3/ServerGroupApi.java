/*
 * Blocking server group API. Each method forwards its arguments to ServerGroupApiAsync and waits
 * on the returned future with CommandFutures.join, so results and failures reach the caller on the
 * calling thread.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.wrapper.ServerGroup;
import com.github.dalterix.teamspeak3.api.wrapper.ServerGroupClient;

import java.util.List;

/**
 * Synchronous server group API.
 */
public final class ServerGroupApi {

	/**
	 * Async counterpart that does the work; every method here delegates to it.
	 */
	private final ServerGroupApiAsync async;

	ServerGroupApi(ServerGroupApiAsync async) {
		this.async = async;
	}

	public List<ServerGroup> list() {
		return CommandFutures.join(async.list());
	}

	/**
	 * Returns the new group's id once the server has replied.
	 */
	public ServerGroupId create(String name) {
		return CommandFutures.join(async.create(name));
	}

	public ServerGroupId create(String name, PermissionGroupDatabaseType type) {
		return CommandFutures.join(async.create(name, type));
	}

	/**
	 * Waits for the copy and returns the id that the async call yields.
	 */
	public ServerGroupId copy(ServerGroupId sourceGroupId, String name, PermissionGroupDatabaseType type) {
		return CommandFutures.join(async.copy(sourceGroupId, name, type));
	}

	/**
	 * Reuses the copy operation's arguments, but targets an existing group and returns nothing.
	 */
	public void overwrite(ServerGroupId sourceGroupId, ServerGroupId targetGroupId, PermissionGroupDatabaseType type) {
		CommandFutures.join(async.overwrite(sourceGroupId, targetGroupId, type));
	}

	public void rename(ServerGroupId groupId, String name) {
		CommandFutures.join(async.rename(groupId, name));
	}

	public void delete(ServerGroupId groupId) {
		CommandFutures.join(async.delete(groupId));
	}

	/**
	 * The forced flag is passed through unchanged; the one-argument delete leaves it to the async
	 * overload.
	 */
	public void delete(ServerGroupId groupId, boolean forced) {
		CommandFutures.join(async.delete(groupId, forced));
	}

	/**
	 * Waits for the whole member list of the group.
	 */
	public List<ServerGroupClient> members(ServerGroupId groupId) {
		return CommandFutures.join(async.members(groupId));
	}

	public void addMember(ServerGroupId groupId, ClientDatabaseId clientDatabaseId) {
		CommandFutures.join(async.addMember(groupId, clientDatabaseId));
	}

	public void removeMember(ServerGroupId groupId, ClientDatabaseId clientDatabaseId) {
		CommandFutures.join(async.removeMember(groupId, clientDatabaseId));
	}

	/**
	 * Lists the groups of one client, the reverse of members.
	 */
	public List<ServerGroup> ofClient(ClientDatabaseId clientDatabaseId) {
		return CommandFutures.join(async.ofClient(clientDatabaseId));
	}
}
