package com.github.dalterix.teamspeak3.api.exception;

/** A command may or may not have been carried out by the server. */
public class TS3UnknownOutcomeException extends TS3Exception {

	public TS3UnknownOutcomeException(String commandName) {
		super("The outcome of " + commandName + " is unknown");
	}
}
