/*
 * The notification groups a query client can register for. Each constant carries the word that
 * servernotifyregister sends as its event parameter.
 */
package com.github.dalterix.teamspeak3.api.event;

/** Notification registrations of servernotifyregister. */
public enum TS3EventType {
	/** Clients joining and leaving the server, and server edits. */
	SERVER("server"),
	/** Client moves and channel changes. */
	CHANNEL("channel"),
	TEXT_SERVER("textserver"),
	TEXT_CHANNEL("textchannel"),
	TEXT_PRIVATE("textprivate"),
	/** Privilege keys being used. */
	PRIVILEGE_KEY_USED("tokenused");

	private final String name;

	TS3EventType(final String name) {
		this.name = name;
	}

	/** @return the event word sent to the server */
	public String getName() {
		return name;
	}
}
