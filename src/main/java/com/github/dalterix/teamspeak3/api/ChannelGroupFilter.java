/*
 * Immutable set of optional criteria for listing channel group assignments, where an empty
 * Optional leaves that criterion unset. Start from all() and chain inChannel, ofClient and
 * inGroup. Each returns a new filter that keeps the other two fields.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Objects;
import java.util.Optional;

/**
 * Optional filters for listing channel group assignments.
 */
public record ChannelGroupFilter(
		Optional<ChannelId> channelId,
		Optional<ClientDatabaseId> clientDatabaseId,
		Optional<ChannelGroupId> groupId) {

	private static final ChannelGroupFilter ALL = new ChannelGroupFilter(
			Optional.empty(), Optional.empty(), Optional.empty());

	public ChannelGroupFilter {
		Objects.requireNonNull(channelId, "channelId");
		Objects.requireNonNull(clientDatabaseId, "clientDatabaseId");
		Objects.requireNonNull(groupId, "groupId");
	}

	/** Creates a filter that matches every channel group assignment. */
	public static ChannelGroupFilter all() {
		return ALL;
	}

	/**
	 * Optional.of throws NullPointerException for a null id, so a criterion cannot be cleared
	 * through these methods.
	 */
	public ChannelGroupFilter inChannel(final ChannelId id) {
		return new ChannelGroupFilter(Optional.of(id), clientDatabaseId, groupId);
	}

	public ChannelGroupFilter ofClient(final ClientDatabaseId databaseId) {
		return new ChannelGroupFilter(channelId, Optional.of(databaseId), groupId);
	}

	public ChannelGroupFilter inGroup(final ChannelGroupId id) {
		return new ChannelGroupFilter(channelId, clientDatabaseId, Optional.of(id));
	}
}
