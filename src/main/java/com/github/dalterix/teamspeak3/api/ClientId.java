/*
 * Typed online client ID that allows zero but rejects negatives. toString prints the plain int
 * value.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * A non-negative online TeamSpeak client identifier.
 */
public record ClientId(int value) {

	public ClientId {
		if (value < 0) {
			throw new IllegalArgumentException("Client ID must not be negative");
		}
	}

	public static ClientId of(final int value) {
		return new ClientId(value);
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
