/*
 * Typed virtual server ID that rejects zero and negatives at construction. toString gives the bare
 * number, so VirtualServerId.of(1) prints 1.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * A positive TeamSpeak virtual server identifier.
 */
public record VirtualServerId(long value) implements EntityId {

	public VirtualServerId {
		if (value <= 0) {
			throw new IllegalArgumentException("Virtual server ID must be positive");
		}
	}

	public static VirtualServerId of(final long value) {
		return new VirtualServerId(value);
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
