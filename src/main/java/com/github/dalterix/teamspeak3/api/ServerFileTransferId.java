/*
 * Typed server-side file transfer ID that allows zero and rejects negatives. toString prints the
 * bare int, so of(0) prints 0.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * A TeamSpeak server-side file-transfer identifier.
 */
public record ServerFileTransferId(int value) {

	public ServerFileTransferId {
		if (value < 0) {
			throw new IllegalArgumentException("Server file transfer ID must not be negative");
		}
	}

	public static ServerFileTransferId of(final int value) {
		return new ServerFileTransferId(value);
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
