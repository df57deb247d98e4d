/*
 * Static builders for the permission commands. Permissions are always named by permsid, and the
 * list commands ask for permsid too, so replies carry the name. The add, delete and list commands
 * of one holder share the holder's id parameters (sgid, cgid, cid, cldbid or cid plus cldbid).
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.ServerGroupType;
import com.github.dalterix.teamspeak3.commands.parameter.ArrayParameter;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.OptionParam;

import java.util.List;

/**
 * Permission command builders.
 */
public final class PermissionCommands {

	private PermissionCommands() {
		throw new Error("No instances");
	}

	/** Adds the holder parameters, then the permsid of the permission. */
	private static CommandBuilder named(final String name, final String permission, final KeyValueParam... holder) {
		return holder(name, holder).add(new KeyValueParam("permsid", permission));
	}

	private static CommandBuilder holder(final String name, final KeyValueParam... holder) {
		final CommandBuilder command = new CommandBuilder(name);
		for (final KeyValueParam parameter : holder) {
			command.add(parameter);
		}
		return command;
	}

	private static Command added(final String name, final String permission, final int value,
			final KeyValueParam... holder) {
		return named(name, permission, holder).add(new KeyValueParam("permvalue", value)).build();
	}

	private static Command list(final String name, final KeyValueParam... holder) {
		return holder(name, holder).add(new OptionParam("permsid")).build();
	}

	public static Command channelAddPerm(final ChannelId channelId, final String permission, final int value) {
		return added("channeladdperm", permission, value, new KeyValueParam("cid", channelId));
	}

	public static Command channelClientAddPerm(final ChannelId channelId, final ClientDatabaseId clientDBId,
			final String permission, final int value) {
		return added("channelclientaddperm", permission, value,
				new KeyValueParam("cid", channelId), new KeyValueParam("cldbid", clientDBId));
	}

	public static Command channelClientDelPerm(final ChannelId channelId, final ClientDatabaseId clientDBId,
			final String permission) {
		return named("channelclientdelperm", permission,
				new KeyValueParam("cid", channelId), new KeyValueParam("cldbid", clientDBId)).build();
	}

	public static Command channelClientPermList(final ChannelId channelId, final ClientDatabaseId clientDBId) {
		return list("channelclientpermlist", new KeyValueParam("cid", channelId), new KeyValueParam("cldbid", clientDBId));
	}

	public static Command channelDelPerm(final ChannelId channelId, final String permission) {
		return named("channeldelperm", permission, new KeyValueParam("cid", channelId)).build();
	}

	public static Command channelGroupAddPerm(final ChannelGroupId groupId, final String permission, final int value) {
		return added("channelgroupaddperm", permission, value, new KeyValueParam("cgid", groupId));
	}

	public static Command channelGroupDelPerm(final ChannelGroupId groupId, final String permission) {
		return named("channelgroupdelperm", permission, new KeyValueParam("cgid", groupId)).build();
	}

	public static Command channelGroupPermList(final ChannelGroupId groupId) {
		return list("channelgrouppermlist", new KeyValueParam("cgid", groupId));
	}

	public static Command channelPermList(final ChannelId channelId) {
		return list("channelpermlist", new KeyValueParam("cid", channelId));
	}

	public static Command clientAddPerm(final ClientDatabaseId clientDBId, final String permission, final int value,
			final boolean skipped) {
		return named("clientaddperm", permission, new KeyValueParam("cldbid", clientDBId))
				.add(new KeyValueParam("permvalue", value))
				.add(new KeyValueParam("permskip", skipped))
				.build();
	}

	public static Command clientDelPerm(final ClientDatabaseId clientDBId, final String permission) {
		return named("clientdelperm", permission, new KeyValueParam("cldbid", clientDBId)).build();
	}

	public static Command clientPermList(final ClientDatabaseId clientDBId) {
		return list("clientpermlist", new KeyValueParam("cldbid", clientDBId));
	}

	/**
	 * @param permission permission name
	 * @return command listing the holders of the permission
	 */
	public static Command permFind(final String permission) {
		return named("permfind", permission).build();
	}

	/**
	 * @param permissions permission names, one permsid entry each
	 * @return command reading the query's own values, one row per name
	 */
	public static Command permGet(final String... permissions) {
		return new CommandBuilder("permget")
				.add(ArrayParameter.of("permsid", List.of(permissions)))
				.build();
	}

	/**
	 * @param permissions permission names, one permsid entry each
	 * @return command reading the numeric ids, one row per name
	 */
	public static Command permIdGetByName(final String... permissions) {
		return new CommandBuilder("permidgetbyname")
				.add(ArrayParameter.of("permsid", List.of(permissions)))
				.build();
	}

	/**
	 * permid=0 asks for all permissions.
	 */
	public static Command permOverview(final ChannelId channelId, final ClientDatabaseId clientDBId) {
		return new CommandBuilder("permoverview")
				.add(new KeyValueParam("cid", channelId))
				.add(new KeyValueParam("cldbid", clientDBId))
				.add(new KeyValueParam("permid", 0))
				.build();
	}

	/** @return command resetting all permissions, answered with a new admin token */
	public static Command permReset() {
		return new CommandBuilder("permreset").build();
	}

	/** @return command listing every permission */
	public static Command permissionList() {
		return new CommandBuilder("permissionlist").build();
	}

	public static Command serverGroupAddPerm(final ServerGroupId groupId, final String permission, final int value,
			final boolean negated, final boolean skipped) {
		return flags(named("servergroupaddperm", permission, new KeyValueParam("sgid", groupId)), value, negated, skipped);
	}

	/**
	 * @param type the kind of server group that receives the permission
	 */
	public static Command serverGroupAutoAddPerm(final ServerGroupType type, final String permission, final int value,
			final boolean negated, final boolean skipped) {
		return flags(named("servergroupautoaddperm", permission, sgtype(type)), value, negated, skipped);
	}

	public static Command serverGroupAutoDelPerm(final ServerGroupType type, final String permission) {
		return named("servergroupautodelperm", permission, sgtype(type)).build();
	}

	public static Command serverGroupDelPerm(final ServerGroupId groupId, final String permission) {
		return named("servergroupdelperm", permission, new KeyValueParam("sgid", groupId)).build();
	}

	public static Command serverGroupPermList(final ServerGroupId groupId) {
		return list("servergrouppermlist", new KeyValueParam("sgid", groupId));
	}

	private static KeyValueParam sgtype(final ServerGroupType type) {
		return new KeyValueParam("sgtype", KnownCodes.require(type.getIndex()));
	}

	private static Command flags(final CommandBuilder command, final int value, final boolean negated,
			final boolean skipped) {
		return command.add(new KeyValueParam("permvalue", value))
				.add(new KeyValueParam("permnegated", negated))
				.add(new KeyValueParam("permskip", skipped))
				.build();
	}
}
