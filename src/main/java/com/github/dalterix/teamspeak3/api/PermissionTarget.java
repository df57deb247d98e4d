/*
 * Closed set of permission holders: a server group, a channel group, a channel, a client identity,
 * or one client inside one channel. Each record holds the IDs needed to address its holder and
 * rejects null IDs at construction. The static factories only construct the records. Because the
 * interface is sealed, a switch over the five records can be exhaustive. type() gives the
 * PermissionGroupType form that PermissionGrant.requireSupportedBy accepts.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Objects;

/**
 * The group or client holding the permissions changed by one request.
 */
public sealed interface PermissionTarget
		permits PermissionTarget.ServerGroupTarget, PermissionTarget.ChannelGroupTarget,
		PermissionTarget.ChannelTarget, PermissionTarget.ClientTarget,
		PermissionTarget.ChannelClientTarget {

	/** Selects a server group. */
	static ServerGroupTarget serverGroup(final ServerGroupId serverGroupId) {
		return new ServerGroupTarget(serverGroupId);
	}

	/** Selects a channel group. */
	static ChannelGroupTarget channelGroup(final ChannelGroupId channelGroupId) {
		return new ChannelGroupTarget(channelGroupId);
	}

	/** Selects a channel. */
	static ChannelTarget channel(final ChannelId channelId) {
		return new ChannelTarget(channelId);
	}

	/** Selects a persistent client identity. */
	static ClientTarget client(final ClientDatabaseId clientDatabaseId) {
		return new ClientTarget(clientDatabaseId);
	}

	/** Selects a client's channel-specific permissions. */
	static ChannelClientTarget channelClient(final ChannelId channelId,
			final ClientDatabaseId clientDatabaseId) {
		return new ChannelClientTarget(channelId, clientDatabaseId);
	}

	/**
	 * Each record returns one fixed constant: SERVER_GROUP, CHANNEL_GROUP, CHANNEL, GLOBAL_CLIENT
	 * or CHANNEL_CLIENT. So two targets can share a type while their IDs differ.
	 */
	PermissionGroupType type();

	/** A permission set assigned to a server group. */
	record ServerGroupTarget(ServerGroupId serverGroupId) implements PermissionTarget {
		public ServerGroupTarget {
			Objects.requireNonNull(serverGroupId, "serverGroupId");
		}

		@Override
		public PermissionGroupType type() {
			return PermissionGroupType.SERVER_GROUP;
		}
	}

	/** A permission set assigned to a channel group. */
	record ChannelGroupTarget(ChannelGroupId channelGroupId) implements PermissionTarget {
		public ChannelGroupTarget {
			Objects.requireNonNull(channelGroupId, "channelGroupId");
		}

		@Override
		public PermissionGroupType type() {
			return PermissionGroupType.CHANNEL_GROUP;
		}
	}

	/** A permission set assigned to a channel. */
	record ChannelTarget(ChannelId channelId) implements PermissionTarget {
		public ChannelTarget {
			Objects.requireNonNull(channelId, "channelId");
		}

		@Override
		public PermissionGroupType type() {
			return PermissionGroupType.CHANNEL;
		}
	}

	/** A permission set assigned to a persistent client identity. */
	record ClientTarget(ClientDatabaseId clientDatabaseId) implements PermissionTarget {
		public ClientTarget {
			Objects.requireNonNull(clientDatabaseId, "clientDatabaseId");
		}

		@Override
		public PermissionGroupType type() {
			// A database client maps to GLOBAL_CLIENT, the holder type that PermissionGrant allows
			// to skip but not to negate.
			return PermissionGroupType.GLOBAL_CLIENT;
		}
	}

	/** A permission set assigned to one client in one channel. */
	record ChannelClientTarget(ChannelId channelId, ClientDatabaseId clientDatabaseId) implements PermissionTarget {
		/**
		 * Both IDs are needed, because the permission set belongs to that client in that channel.
		 */
		public ChannelClientTarget {
			Objects.requireNonNull(channelId, "channelId");
			Objects.requireNonNull(clientDatabaseId, "clientDatabaseId");
		}

		@Override
		public PermissionGroupType type() {
			return PermissionGroupType.CHANNEL_CLIENT;
		}
	}
}
