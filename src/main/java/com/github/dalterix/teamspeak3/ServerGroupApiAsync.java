/*
 * Asynchronous server group operations. Each public method builds a command with
 * ServerGroupCommands and hands it to the shared QueryRequests, which returns a future for the
 * converted result. Methods returning Void go through requests.run. Create and copy read the
 * "sgid" key of the reply through requests.id and wrap it with ServerGroupId::of. The list methods
 * turn reply rows into ServerGroup or ServerGroupClient objects. ofClient combines two requests,
 * the client's group ids and the full group list, so it depends on list() as well. The only state
 * kept is the requests object handed in by the constructor.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.wrapper.ServerGroup;
import com.github.dalterix.teamspeak3.api.wrapper.ServerGroupClient;
import com.github.dalterix.teamspeak3.commands.ServerGroupCommands;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Server group operations.
 */
public final class ServerGroupApiAsync {

	/**
	 * Shared with the other sub-APIs built in TS3BaseApiAsync; every command of this class is sent
	 * through it.
	 */
	private final QueryRequests requests;

	ServerGroupApiAsync(final QueryRequests requests) {
		this.requests = requests;
	}

	/**
	 * Lists server groups.
	 *
	 * @return list of server groups
	 */
	public CompletableFuture<List<ServerGroup>> list() {
		// requests.models passes each row of the reply to the ServerGroup constructor.
		return requests.models(ServerGroupCommands.serverGroupList(), ServerGroup::new);
	}

	/**
	 * Creates a regular server group with the given name.
	 *
	 * @param name name of the server group
	 * @return id of the created server group
	 */
	public CompletableFuture<ServerGroupId> create(final String name) {
		// Defaults the database type to REGULAR, so a call with only a name always asks for a
		// regular group.
		return create(name, PermissionGroupDatabaseType.REGULAR);
	}

	/**
	 * Creates a server group with the given name and database type.
	 *
	 * @param name             name of the server group
	 * @param permissionGroupDatabaseType type of the server group
	 * @return id of the created server group
	 */
	public CompletableFuture<ServerGroupId> create(final String name, final PermissionGroupDatabaseType permissionGroupDatabaseType) {
		// The new group's id is read from the "sgid" key of the reply and turned into a
		// ServerGroupId.
		return requests.id(ServerGroupCommands.serverGroupAdd(name, permissionGroupDatabaseType), "sgid", ServerGroupId::of);
	}

	/**
	 * Copies settings from a source server group to a newly created target server group.
	 *
	 * @param sourceGroupId source server group id
	 * @param name          target server group name
	 * @param type          target server group database type
	 * @return id of the created server group
	 */
	public CompletableFuture<ServerGroupId> copy(final ServerGroupId sourceGroupId, final String name,
	                                             final PermissionGroupDatabaseType type) {
		// Uses the serverGroupCopy overload that takes a name. The resulting id comes back under
		// "sgid", as in create.
		return requests.id(ServerGroupCommands.serverGroupCopy(sourceGroupId, name, type), "sgid", ServerGroupId::of);
	}

	/**
	 * Copies settings from a source server group to an existing target server group.
	 *
	 * @param sourceGroupId     source server group id
	 * @param targetGroupId     target server group id
	 * @param targetGroupType target server group database type
	 */
	public CompletableFuture<Void> overwrite(final ServerGroupId sourceGroupId, final ServerGroupId targetGroupId,
	                                         final PermissionGroupDatabaseType targetGroupType) {
		// Same command family as copy, but this overload takes a target id instead of a name.
		// Nothing is read from the reply, and the future only signals completion.
		return requests.run(ServerGroupCommands.serverGroupCopy(sourceGroupId, targetGroupId, targetGroupType));
	}

	/**
	 * Renames a server group.
	 *
	 * @param groupId id of the server group
	 * @param name    new name of the server group
	 */
	public CompletableFuture<Void> rename(final ServerGroupId groupId, final String name) {
		return requests.run(ServerGroupCommands.serverGroupRename(groupId, name));
	}

	/**
	 * Deletes a server group.
	 *
	 * @param groupId id of the server group
	 */
	public CompletableFuture<Void> delete(final ServerGroupId groupId) {
		// Defaults force to true, so the group is deleted even while clients are still members.
		return delete(groupId, true);
	}

	/**
	 * Deletes a server group.
	 *
	 * @param groupId id of the server group
	 * @param force   {@code true} to delete the server group even if clients are part of it,
	 *                {@code false} to return an error instead of deleting the group
	 */
	public CompletableFuture<Void> delete(final ServerGroupId groupId, final boolean force) {
		return requests.run(ServerGroupCommands.serverGroupDel(groupId, force));
	}

	/**
	 * Lists all clients that are part of a server group.
	 *
	 * @param groupId id of the server group
	 * @return list of server group clients
	 */
	public CompletableFuture<List<ServerGroupClient>> members(final ServerGroupId groupId) {
		// Rows become ServerGroupClient through the static factory from, using requests.rows
		// rather than requests.models.
		return requests.rows(ServerGroupCommands.serverGroupClientList(groupId), ServerGroupClient::from);
	}

	/**
	 * Adds a client to a server group.
	 *
	 * @param groupId          id of the server group
	 * @param clientDatabaseId database id of the client
	 */
	public CompletableFuture<Void> addMember(final ServerGroupId groupId, final ClientDatabaseId clientDatabaseId) {
		return requests.run(ServerGroupCommands.serverGroupAddClient(groupId, clientDatabaseId));
	}

	/**
	 * Removes a client from a server group.
	 *
	 * @param groupId          id of the server group
	 * @param clientDatabaseId database id of the client
	 */
	public CompletableFuture<Void> removeMember(final ServerGroupId groupId, final ClientDatabaseId clientDatabaseId) {
		return requests.run(ServerGroupCommands.serverGroupDelClient(groupId, clientDatabaseId));
	}

	/**
	 * Lists server groups of a client.
	 *
	 * @param clientDatabaseId database id of the client
	 * @return list of server groups of a client
	 */
	public CompletableFuture<List<ServerGroup>> ofClient(final ClientDatabaseId clientDatabaseId) {
		// First request: the ids of the groups the client belongs to, each read from the "sgid"
		// key of its row.
		final CompletableFuture<List<ServerGroupId>> ids = requests.ids(
				ServerGroupCommands.serverGroupsByClientId(clientDatabaseId),
				"sgid",
				ServerGroupId::of
		);
		// list() is called while the arguments are evaluated, so the full group listing is sent
		// right away alongside the id request rather than after it. findByKey then matches the two
		// results on ServerGroup::getId.
		return QueryRequests.findByKey(ids, list(), ServerGroup::getId);
	}

}
