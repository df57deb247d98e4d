/*
 * Log levels mapped to integer codes 1 to 4 through getIndex.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * Different log levels in TeamSpeak.
 */
public enum LogLevel {
	ERROR(1),
	WARNING(2),
	DEBUG(3),
	INFO(4);

	private final int i;

	LogLevel(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}
}
