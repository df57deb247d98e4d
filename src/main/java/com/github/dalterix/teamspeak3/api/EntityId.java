package com.github.dalterix.teamspeak3.api;

/**
 * A typed numeric identifier of a TeamSpeak resource.
 */
public sealed interface EntityId permits VirtualServerId, BanId, ChannelId, ChannelGroupId,
		MessageId, ServerGroupId, ClientDatabaseId, ApiKeyId, IconId {
	/** Returns the numeric value used by the TeamSpeak query protocol. */
	long value();
}
