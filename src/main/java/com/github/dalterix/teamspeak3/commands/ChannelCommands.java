/*
 * Static builders for the channel commands. channelList asks for every optional field group.
 * channelMove sends cpid=0 (top level) for an empty parent and leaves order out for an empty
 * predecessor.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ChannelProperty;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.OptionParam;

import java.util.Map;
import java.util.Optional;

/**
 * Channel command builders.
 */
public final class ChannelCommands {

	private ChannelCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param name channel name
	 * @param properties further channel properties
	 * @return generated command, answered with the new cid
	 */
	public static Command channelCreate(final String name, final Map<ChannelProperty, String> properties) {
		return new CommandBuilder("channelcreate")
				.add(new KeyValueParam("channel_name", name))
				.addProperties(properties)
				.build();
	}

	/**
	 * @param channelId channel to delete
	 * @param force delete even while clients are in it
	 * @return generated command
	 */
	public static Command channelDelete(final ChannelId channelId, final boolean force) {
		return new CommandBuilder("channeldelete")
				.add(new KeyValueParam("cid", channelId))
				.add(new KeyValueParam("force", force))
				.build();
	}

	/**
	 * @param channelId channel to change
	 * @param properties channel properties and their new values
	 * @return generated command
	 */
	public static Command channelEdit(final ChannelId channelId, final Map<ChannelProperty, String> properties) {
		return new CommandBuilder("channeledit")
				.add(new KeyValueParam("cid", channelId))
				.addProperties(properties)
				.build();
	}

	/**
	 * @param pattern part of the channel name
	 * @return generated command, answered with one cid per match
	 */
	public static Command channelFind(final String pattern) {
		return new CommandBuilder("channelfind")
				.add(new KeyValueParam("pattern", pattern))
				.build();
	}

	/**
	 * @param channelId channel
	 * @return generated command
	 */
	public static Command channelInfo(final ChannelId channelId) {
		return new CommandBuilder("channelinfo")
				.add(new KeyValueParam("cid", channelId))
				.build();
	}

	/** @return command listing the channels with all optional fields */
	public static Command channelList() {
		return new CommandBuilder("channellist")
				.add(new OptionParam("topic"))
				.add(new OptionParam("flags"))
				.add(new OptionParam("voice"))
				.add(new OptionParam("limits"))
				.add(new OptionParam("icon"))
				.add(new OptionParam("secondsempty"))
				.build();
	}

	/**
	 * @param channelId channel to move
	 * @param parentId new parent; empty moves to the top level
	 * @param afterId channel to sort after; empty leaves the order to the server
	 * @return generated command
	 */
	public static Command channelMove(final ChannelId channelId, final Optional<ChannelId> parentId,
			final Optional<ChannelId> afterId) {
		return new CommandBuilder("channelmove")
				.add(new KeyValueParam("cid", channelId))
				.add(KeyValueParam.idOrZero("cpid", parentId))
				.addIfPresent("order", afterId)
				.build();
	}
}
