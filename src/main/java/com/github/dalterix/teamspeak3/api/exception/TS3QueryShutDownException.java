package com.github.dalterix.teamspeak3.api.exception;

/** The query was closed before the command could complete. */
public class TS3QueryShutDownException extends TS3Exception {

	public TS3QueryShutDownException(String message) {
		super(message);
	}

	public TS3QueryShutDownException(String message, Throwable cause) {
		super(message, cause);
	}
}
