package com.github.dalterix.teamspeak3.api.exception;

/** A Web Query reply that could not be read as a command result. */
public class TS3HttpException extends TS3Exception {

	public TS3HttpException(String commandName, int httpStatus, String problem, Throwable cause) {
		super(commandName + " got HTTP " + httpStatus + " but " + problem, cause);
	}
}
