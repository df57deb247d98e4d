/*
 * Kick reasons mapped to the integer codes 4 and 5 through getIndex.
 */
package com.github.dalterix.teamspeak3.api;

public enum ReasonIdentifier {
	REASON_KICK_CHANNEL(4),
	REASON_KICK_SERVER(5);

	private final int i;

	ReasonIdentifier(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}
}
