/*
 * Wraps snapshot text as a non-null string. Its toString reports only the length, for example
 * Snapshot[42 characters].
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Objects;

/**
 * An opaque TeamSpeak-generated state snapshot.
 */
public record Snapshot(String data) {

	public Snapshot {
		Objects.requireNonNull(data, "data");
	}

	@Override
	public String toString() {
		return "Snapshot[" + data.length() + " characters]";
	}
}
