package com.github.dalterix.teamspeak3.api.exception;

import com.github.dalterix.teamspeak3.api.wrapper.QueryError;

/** The server refused the credentials a command was sent with. */
public class TS3AuthenticationFailedException extends TS3CommandFailedException {

	public TS3AuthenticationFailedException(QueryError error, String commandName) {
		super(error, commandName);
	}
}
