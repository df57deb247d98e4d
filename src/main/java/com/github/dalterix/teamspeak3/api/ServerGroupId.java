/*
 * Typed server group ID that accepts only positive values. toString prints the bare long, so
 * ServerGroupId.of(6) prints 6.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * A positive TeamSpeak server-group database identifier.
 */
public record ServerGroupId(long value) implements EntityId {

	public ServerGroupId {
		if (value <= 0) {
			throw new IllegalArgumentException("Server group ID must be positive");
		}
	}

	public static ServerGroupId of(final long value) {
		return new ServerGroupId(value);
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
