/*
 * Wraps the server's query error for a failed command, with a message built from the command name
 * and the error's message and id, so callers can test that id.
 */
package com.github.dalterix.teamspeak3.api.exception;

import com.github.dalterix.teamspeak3.api.wrapper.QueryError;

/** The server answered a command with a query error. */
public class TS3CommandFailedException extends TS3Exception {

	private final QueryError error;

	public TS3CommandFailedException(QueryError error, String commandName) {
		super(commandName + " failed: " + error.getMessage() + " (id " + error.getId() + ")");
		this.error = error;
	}

	public QueryError getError() {
		return error;
	}

	@Override
	public boolean matchesQueryError(int errorId) {
		// Only the id is compared; the message text plays no part in the match.
		return error.getId() == errorId;
	}
}
