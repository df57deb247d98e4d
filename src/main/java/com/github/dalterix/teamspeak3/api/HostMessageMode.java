/*
 * Host message display modes keyed by the codes 1 to 3. fromIndex reverses the mapping through
 * CodeLookup, so 0 or any other unlisted code gives UNKNOWN.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * Different methods that can be used to display a host message.
 */
public enum HostMessageMode {
	/** Display in chatlog */
	LOG(1),
	/** Display as modal window */
	MODAL(2),
	/** Display as modal window and quit client */
	MODAL_QUIT(3),
	UNKNOWN(-1);

	private static final HostMessageMode[] VALUES = values();
	private final int i;

	HostMessageMode(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}

	public static HostMessageMode fromIndex(final int i) {
		return CodeLookup.byIndex(VALUES, HostMessageMode::getIndex, i, UNKNOWN);
	}
}
