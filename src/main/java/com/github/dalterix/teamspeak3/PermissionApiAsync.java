/*
 * Builds TeamSpeak permission commands through PermissionCommands and hands each one to the shared
 * QueryRequests, which enqueues it and returns a future of parsed rows, a single field or nothing.
 * Methods that take a PermissionTarget choose their command by matching the target's record
 * variant, so the same call covers server groups, channel groups, channels, clients and
 * channel-client pairs. Methods that take a PermissionGrant check it against the group type before
 * any command is built or enqueued.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.PermissionGrant;
import com.github.dalterix.teamspeak3.api.PermissionGroupType;
import com.github.dalterix.teamspeak3.api.PermissionTarget;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.ServerGroupType;
import com.github.dalterix.teamspeak3.api.wrapper.Permission;
import com.github.dalterix.teamspeak3.api.wrapper.PermissionAssignment;
import com.github.dalterix.teamspeak3.api.wrapper.PermissionInfo;
import com.github.dalterix.teamspeak3.api.wrapper.PermissionSource;
import com.github.dalterix.teamspeak3.commands.Command;
import com.github.dalterix.teamspeak3.commands.PermissionCommands;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Server permission API with asynchronous, parsed server query results.
 */
public final class PermissionApiAsync {

	/**
	 * Shared helper that enqueues commands on the backend and maps their responses; every method
	 * here delegates to it.
	 */
	private final QueryRequests requests;

	PermissionApiAsync(QueryRequests requests) {
		this.requests = requests;
	}

	/**
	 * One PermissionInfo per response row, in the order the server returns them.
	 */
	public CompletableFuture<List<PermissionInfo>> list() {
		return requests.rows(PermissionCommands.permissionList(), PermissionInfo::from);
	}

	/**
	 * Reads the "permid" field from the first response row; an empty response fails the future
	 * with a TS3Exception.
	 */
	public CompletableFuture<Integer> idByName(String permissionName) {
		return requests.integer(PermissionCommands.permIdGetByName(permissionName), "permid");
	}

	/**
	 * Reads "permid" from every row, so the list follows row order rather than being keyed by
	 * name.
	 */
	public CompletableFuture<List<Integer>> idsByName(String... permissionNames) {
		return requests.integers(PermissionCommands.permIdGetByName(permissionNames), "permid");
	}

	/**
	 * Same first-row rule as idByName, reading "permvalue" instead.
	 */
	public CompletableFuture<Integer> ownValue(String permissionName) {
		return requests.integer(PermissionCommands.permGet(permissionName), "permvalue");
	}

	public CompletableFuture<List<Integer>> ownValues(String... permissionNames) {
		return requests.integers(PermissionCommands.permGet(permissionNames), "permvalue");
	}

	/**
	 * Each row's field map is passed to the PermissionSource constructor; no rows gives an empty
	 * list.
	 */
	public CompletableFuture<List<PermissionSource>> assignments(String permissionName) {
		return requests.models(PermissionCommands.permFind(permissionName), PermissionSource::new);
	}

	public CompletableFuture<List<PermissionAssignment>> overview(ChannelId channelId, ClientDatabaseId clientDatabaseId) {
		return requests.models(PermissionCommands.permOverview(channelId, clientDatabaseId), PermissionAssignment::new);
	}

	/**
	 * Completes with the "token" field of the first response row.
	 */
	public CompletableFuture<String> reset() {
		return requests.string(PermissionCommands.permReset(), "token");
	}

	public CompletableFuture<List<Permission>> assigned(PermissionTarget target) {
		// This switch has no default, so the compiler accepts it only while these five record
		// patterns cover every PermissionTarget variant; a new variant must be added here and in
		// add and delete.
		Command command = switch (target) {
			case PermissionTarget.ServerGroupTarget(ServerGroupId group) -> PermissionCommands.serverGroupPermList(group);
			case PermissionTarget.ChannelGroupTarget(ChannelGroupId group) -> PermissionCommands.channelGroupPermList(group);
			case PermissionTarget.ChannelTarget(ChannelId channel) -> PermissionCommands.channelPermList(channel);
			case PermissionTarget.ClientTarget(ClientDatabaseId client) -> PermissionCommands.clientPermList(client);
			case PermissionTarget.ChannelClientTarget(ChannelId channel, ClientDatabaseId client) ->
				PermissionCommands.channelClientPermList(channel, client);
		};
		// Rows go to Permission.from as Wrapper objects, not as field maps as in assignments.
		return requests.rows(command, Permission::from);
	}

	/**
	 * Convenience overload that builds a grant from name and value, then takes the same validation
	 * path as the grant-based add.
	 */
	public CompletableFuture<Void> add(PermissionTarget target, String permissionName, int value) {
		return add(target, PermissionGrant.of(permissionName, value));
	}

	public CompletableFuture<Void> add(PermissionTarget target, PermissionGrant grant) {
		// Runs before the command is built, so the grant is checked against the target's group
		// type before anything reaches the backend.
		grant.requireSupportedBy(target.type());
		String name = grant.permissionName();
		int value = grant.value();
		// Only the server group command receives both the negated and skipped flags, and the
		// client command receives only skipped; the other three receive name and value alone.
		Command command = switch (target) {
			case PermissionTarget.ServerGroupTarget(ServerGroupId group) ->
				PermissionCommands.serverGroupAddPerm(group, name, value, grant.negated(), grant.skipped());
			case PermissionTarget.ChannelGroupTarget(ChannelGroupId group) ->
				PermissionCommands.channelGroupAddPerm(group, name, value);
			case PermissionTarget.ChannelTarget(ChannelId channel) -> PermissionCommands.channelAddPerm(channel, name, value);
			case PermissionTarget.ClientTarget(ClientDatabaseId client) ->
				PermissionCommands.clientAddPerm(client, name, value, grant.skipped());
			case PermissionTarget.ChannelClientTarget(ChannelId channel, ClientDatabaseId client) ->
				PermissionCommands.channelClientAddPerm(channel, client, name, value);
		};
		// The future completes with null once the command finishes; no response fields are read.
		return requests.run(command);
	}

	public CompletableFuture<Void> delete(PermissionTarget target, String permissionName) {
		Command command = switch (target) {
			case PermissionTarget.ServerGroupTarget(ServerGroupId group) -> PermissionCommands.serverGroupDelPerm(group, permissionName);
			case PermissionTarget.ChannelGroupTarget(ChannelGroupId group) -> PermissionCommands.channelGroupDelPerm(group, permissionName);
			case PermissionTarget.ChannelTarget(ChannelId channel) -> PermissionCommands.channelDelPerm(channel, permissionName);
			case PermissionTarget.ClientTarget(ClientDatabaseId client) -> PermissionCommands.clientDelPerm(client, permissionName);
			case PermissionTarget.ChannelClientTarget(ChannelId channel, ClientDatabaseId client) ->
				PermissionCommands.channelClientDelPerm(channel, client, permissionName);
		};
		return requests.run(command);
	}

	/**
	 * Validated against SERVER_GROUP because serverGroupAutoAddPerm takes the same negated and
	 * skipped flags as serverGroupAddPerm.
	 */
	public CompletableFuture<Void> addToAllServerGroups(ServerGroupType type, PermissionGrant grant) {
		grant.requireSupportedBy(PermissionGroupType.SERVER_GROUP);
		return requests.run(PermissionCommands.serverGroupAutoAddPerm(
			type,
			grant.permissionName(),
			grant.value(),
			grant.negated(),
			grant.skipped()
		));
	}

	/**
	 * Takes a plain permission name, so no grant validation happens here.
	 */
	public CompletableFuture<Void> deleteFromAllServerGroups(ServerGroupType type, String permissionName) {
		return requests.run(PermissionCommands.serverGroupAutoDelPerm(type, permissionName));
	}
}
