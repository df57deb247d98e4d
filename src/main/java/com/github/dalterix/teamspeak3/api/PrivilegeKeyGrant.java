/*
 * Closed choice of what a privilege key grants: a server group, or a channel group tied to a
 * specific channel. Each record rejects null IDs on construction and reports its PrivilegeKeyType,
 * so type() never returns UNKNOWN.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Objects;

/**
 * The group granted by a privilege key.
 */
public sealed interface PrivilegeKeyGrant
		permits PrivilegeKeyGrant.ServerGroupGrant, PrivilegeKeyGrant.ChannelGroupGrant {

	/** Grants membership in a server group. */
	static ServerGroupGrant serverGroup(final ServerGroupId serverGroupId) {
		return new ServerGroupGrant(serverGroupId);
	}

	/** Grants membership in a channel group. */
	static ChannelGroupGrant channelGroup(final ChannelGroupId channelGroupId, final ChannelId channelId) {
		return new ChannelGroupGrant(channelGroupId, channelId);
	}

	PrivilegeKeyType type();

	/** Grants server-group membership. */
	record ServerGroupGrant(ServerGroupId serverGroupId) implements PrivilegeKeyGrant {
		public ServerGroupGrant {
			Objects.requireNonNull(serverGroupId, "serverGroupId");
		}

		@Override
		public PrivilegeKeyType type() {
			return PrivilegeKeyType.SERVER_GROUP;
		}
	}

	/** Grants channel-group membership in a specific channel. */
	record ChannelGroupGrant(ChannelGroupId channelGroupId, ChannelId channelId) implements PrivilegeKeyGrant {
		/**
		 * A channel group grant needs the channel as well as the group, and both are checked so
		 * that neither can be null.
		 */
		public ChannelGroupGrant {
			Objects.requireNonNull(channelGroupId, "channelGroupId");
			Objects.requireNonNull(channelId, "channelId");
		}

		@Override
		public PrivilegeKeyType type() {
			return PrivilegeKeyType.CHANNEL_GROUP;
		}
	}
}
