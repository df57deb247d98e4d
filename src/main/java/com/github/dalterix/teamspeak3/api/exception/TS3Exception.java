package com.github.dalterix.teamspeak3.api.exception;

/** Base of every failure the query API reports. */
public class TS3Exception extends RuntimeException {

	public TS3Exception(String message) {
		super(message);
	}

	public TS3Exception(String message, Throwable cause) {
		super(message, cause);
	}

	/** Whether this failure is the server's query error with the given id; false unless overridden. */
	public boolean matchesQueryError(int errorId) {
		return false;
	}
}
