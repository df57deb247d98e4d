/*
 * Static builders for the server group commands. A group database type is sent as its code, and
 * serverGroupAdd leaves a null type out. serverGroupCopy copies into a new group (tsgid=0 plus a
 * name) or over an existing one (its tsgid and an empty name).
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.OptionParam;

/**
 * Server group command builders.
 */
public final class ServerGroupCommands {

	private ServerGroupCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param name group name
	 * @param type group database type, or null for the server default
	 * @return generated command
	 */
	public static Command serverGroupAdd(final String name, final PermissionGroupDatabaseType type) {
		final CommandBuilder command = new CommandBuilder("servergroupadd")
				.add(new KeyValueParam("name", name));
		if (type != null) {
			command.add(new KeyValueParam("type", KnownCodes.require(type.getIndex())));
		}
		return command.build();
	}

	/**
	 * @param groupId group
	 * @param clientDBId client to add
	 * @return generated command
	 */
	public static Command serverGroupAddClient(final ServerGroupId groupId, final ClientDatabaseId clientDBId) {
		return new CommandBuilder("servergroupaddclient")
				.add(new KeyValueParam("sgid", groupId))
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}

	/**
	 * @param groupId group
	 * @return generated command, asking for member names and unique ids too
	 */
	public static Command serverGroupClientList(final ServerGroupId groupId) {
		return new CommandBuilder("servergroupclientlist")
				.add(new KeyValueParam("sgid", groupId))
				.add(new OptionParam("names"))
				.build();
	}

	/**
	 * Copies a group into a new group.
	 *
	 * @param sourceId source group
	 * @param name name of the new group
	 * @param type database type of the new group
	 * @return generated command
	 */
	public static Command serverGroupCopy(final ServerGroupId sourceId, final String name,
			final PermissionGroupDatabaseType type) {
		return copy(sourceId, 0, name, type);
	}

	/**
	 * Copies a group over an existing group.
	 *
	 * @param sourceId source group
	 * @param targetId target group
	 * @param type database type of the target group
	 * @return generated command
	 */
	public static Command serverGroupCopy(final ServerGroupId sourceId, final ServerGroupId targetId,
			final PermissionGroupDatabaseType type) {
		return copy(sourceId, targetId.value(), "", type);
	}

	private static Command copy(final ServerGroupId sourceId, final long targetId, final String name,
			final PermissionGroupDatabaseType type) {
		return new CommandBuilder("servergroupcopy")
				.add(new KeyValueParam("ssgid", sourceId))
				.add(new KeyValueParam("tsgid", targetId))
				.add(new KeyValueParam("name", name))
				.add(new KeyValueParam("type", KnownCodes.require(type.getIndex())))
				.build();
	}

	/**
	 * @param groupId group to delete
	 * @param force delete even while clients are members
	 * @return generated command
	 */
	public static Command serverGroupDel(final ServerGroupId groupId, final boolean force) {
		return new CommandBuilder("servergroupdel")
				.add(new KeyValueParam("sgid", groupId))
				.add(new KeyValueParam("force", force))
				.build();
	}

	/**
	 * @param groupId group
	 * @param clientDBId client to remove
	 * @return generated command
	 */
	public static Command serverGroupDelClient(final ServerGroupId groupId, final ClientDatabaseId clientDBId) {
		return new CommandBuilder("servergroupdelclient")
				.add(new KeyValueParam("sgid", groupId))
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}

	/** @return command listing the server groups */
	public static Command serverGroupList() {
		return new CommandBuilder("servergrouplist").build();
	}

	/**
	 * @param groupId group to rename
	 * @param name new name
	 * @return generated command
	 */
	public static Command serverGroupRename(final ServerGroupId groupId, final String name) {
		return new CommandBuilder("servergrouprename")
				.add(new KeyValueParam("sgid", groupId))
				.add(new KeyValueParam("name", name))
				.build();
	}

	/**
	 * @param clientDBId client
	 * @return generated command listing the client's groups
	 */
	public static Command serverGroupsByClientId(final ClientDatabaseId clientDBId) {
		return new CommandBuilder("servergroupsbyclientid")
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}
}
