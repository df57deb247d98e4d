/*
 * Typed channel group database ID that rejects zero and negative values at construction. toString
 * prints only the number, such as 5.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * A positive TeamSpeak channel-group database identifier.
 */
public record ChannelGroupId(long value) implements EntityId {

	public ChannelGroupId {
		if (value <= 0) {
			throw new IllegalArgumentException("Channel group ID must be positive");
		}
	}

	public static ChannelGroupId of(final long value) {
		return new ChannelGroupId(value);
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
