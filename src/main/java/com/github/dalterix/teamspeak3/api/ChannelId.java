/*
 * Typed online channel ID that rejects zero and negatives at construction. toString gives the bare
 * number, so ChannelId.of(3) prints 3.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * A positive online TeamSpeak channel identifier.
 */
public record ChannelId(long value) implements EntityId {

	public ChannelId {
		if (value <= 0) {
			throw new IllegalArgumentException("Channel ID must be positive");
		}
	}

	public static ChannelId of(final long value) {
		return new ChannelId(value);
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
