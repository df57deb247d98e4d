/*
 * Typed client database ID that accepts only positive values. toString gives the bare number, so
 * ClientDatabaseId.of(12) prints 12.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * A positive TeamSpeak client database identifier.
 */
public record ClientDatabaseId(long value) implements EntityId {

	public ClientDatabaseId {
		if (value <= 0) {
			throw new IllegalArgumentException("Client database ID must be positive");
		}
	}

	public static ClientDatabaseId of(final long value) {
		return new ClientDatabaseId(value);
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
