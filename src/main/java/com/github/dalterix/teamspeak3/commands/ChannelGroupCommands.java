/*
 * Static builders for the channel group commands. A group database type is sent as its code, and
 * channelGroupAdd leaves a null type out. channelGroupCopy copies into a new group (tcgid=0 plus a
 * name) or over an existing one (its tcgid and an empty name).
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ChannelGroupFilter;
import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;

/**
 * Channel group command builders.
 */
public final class ChannelGroupCommands {

	private ChannelGroupCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param name group name
	 * @param type group database type, or null for the server default
	 * @return generated command
	 */
	public static Command channelGroupAdd(final String name, final PermissionGroupDatabaseType type) {
		final CommandBuilder command = new CommandBuilder("channelgroupadd")
				.add(new KeyValueParam("name", name));
		if (type != null) {
			command.add(new KeyValueParam("type", KnownCodes.require(type.getIndex())));
		}
		return command.build();
	}

	/**
	 * @param filter criteria; each empty one is left out
	 * @return generated command
	 */
	public static Command channelGroupClientList(final ChannelGroupFilter filter) {
		return new CommandBuilder("channelgroupclientlist")
				.addIfPresent("cid", filter.channelId())
				.addIfPresent("cldbid", filter.clientDatabaseId())
				.addIfPresent("cgid", filter.groupId())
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
	public static Command channelGroupCopy(final ChannelGroupId sourceId, final String name,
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
	public static Command channelGroupCopy(final ChannelGroupId sourceId, final ChannelGroupId targetId,
			final PermissionGroupDatabaseType type) {
		return copy(sourceId, targetId.value(), "", type);
	}

	private static Command copy(final ChannelGroupId sourceId, final long targetId, final String name,
			final PermissionGroupDatabaseType type) {
		return new CommandBuilder("channelgroupcopy")
				.add(new KeyValueParam("scgid", sourceId))
				.add(new KeyValueParam("tcgid", targetId))
				.add(new KeyValueParam("name", name))
				.add(new KeyValueParam("type", KnownCodes.require(type.getIndex())))
				.build();
	}

	/**
	 * @param groupId group to delete
	 * @param force delete even while clients are members
	 * @return generated command
	 */
	public static Command channelGroupDel(final ChannelGroupId groupId, final boolean force) {
		return new CommandBuilder("channelgroupdel")
				.add(new KeyValueParam("cgid", groupId))
				.add(new KeyValueParam("force", force))
				.build();
	}

	/** @return command listing the channel groups */
	public static Command channelGroupList() {
		return new CommandBuilder("channelgrouplist").build();
	}

	/**
	 * @param groupId group to rename
	 * @param name new name
	 * @return generated command
	 */
	public static Command channelGroupRename(final ChannelGroupId groupId, final String name) {
		return new CommandBuilder("channelgrouprename")
				.add(new KeyValueParam("cgid", groupId))
				.add(new KeyValueParam("name", name))
				.build();
	}

	/**
	 * @param groupId group to assign
	 * @param channelId channel of the assignment
	 * @param clientDBId client to assign
	 * @return generated command
	 */
	public static Command setClientChannelGroup(final ChannelGroupId groupId, final ChannelId channelId,
			final ClientDatabaseId clientDBId) {
		return new CommandBuilder("setclientchannelgroup")
				.add(new KeyValueParam("cgid", groupId))
				.add(new KeyValueParam("cid", channelId))
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}
}
