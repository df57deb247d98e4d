/*
 * Typed offline message ID that accepts only positive values. toString prints the bare long, such
 * as 9 for MessageId.of(9).
 */
package com.github.dalterix.teamspeak3.api;

/**
 * A positive offline-message identifier.
 */
public record MessageId(long value) implements EntityId {

	public MessageId {
		if (value <= 0) {
			throw new IllegalArgumentException("Message ID must be positive");
		}
	}

	public static MessageId of(final long value) {
		return new MessageId(value);
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
