/*
 * Typed client-side file transfer ID. Unlike the database IDs, it accepts zero and rejects only
 * negatives, and toString prints the bare int.
 */
package com.github.dalterix.teamspeak3.api;

/** A non-negative client-side file-transfer identifier. */
public record ClientFileTransferId(int value) {

	public ClientFileTransferId {
		if (value < 0) {
			throw new IllegalArgumentException("Client file transfer ID must not be negative");
		}
	}

	public static ClientFileTransferId of(final int value) {
		return new ClientFileTransferId(value);
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
