package com.github.dalterix.teamspeak3.api.exception;

/** The connection to the server could not be made or was lost. */
public class TS3ConnectionFailedException extends TS3Exception {

	public TS3ConnectionFailedException(String message) {
		super(message);
	}

	public TS3ConnectionFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
