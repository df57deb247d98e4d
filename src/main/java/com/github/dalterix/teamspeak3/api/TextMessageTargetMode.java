/*
 * Text message targets with the codes sent as targetmode: 1 a client, 2 the current channel, 3 the
 * virtual server.
 */
package com.github.dalterix.teamspeak3.api;

/** Where a text message goes. */
public enum TextMessageTargetMode {
	CLIENT(1),
	CHANNEL(2),
	SERVER(3);

	private final int i;

	TextMessageTargetMode(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}
}
