package com.github.dalterix.teamspeak3.api.exception;

/** The operation is not available on this kind of connection. */
public class TS3UnsupportedOperationException extends TS3Exception {

	public TS3UnsupportedOperationException(String message) {
		super(message);
	}
}
