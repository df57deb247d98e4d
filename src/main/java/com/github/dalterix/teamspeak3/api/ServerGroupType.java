/*
 * Server group kinds sent as sgtype by the auto permission commands, which change every server
 * group of that kind. The codes step by 5 from 10 (channel guest) to 50 (query admin).
 */
package com.github.dalterix.teamspeak3.api;

/** Kinds of server groups addressed by the auto permission commands. */
public enum ServerGroupType {
	CHANNEL_GUEST(10),
	SERVER_GUEST(15),
	QUERY_GUEST(20),
	CHANNEL_VOICE(25),
	SERVER_NORMAL(30),
	CHANNEL_OPERATOR(35),
	CHANNEL_ADMIN(40),
	SERVER_ADMIN(45),
	QUERY_ADMIN(50);

	private final int i;

	ServerGroupType(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}
}
