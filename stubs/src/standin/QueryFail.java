/*
 * Stand-in for the real voice server: a command failure, answered as "error id=<id> msg=<msg>".
 */
package standin;

/**
 * Carries the numeric error id beside the message of a failed command.
 */
final class QueryFail extends Exception {
	static final int UNKNOWN_COMMAND = 256;
	static final int INVALID_CLIENT = 512;
	static final int NOT_LOGGED_IN = 518;
	static final int INVALID_LOGIN = 520;
	static final int INVALID_CHANNEL = 768;
	static final int INVALID_SERVER = 1024;
	static final int NOT_FOUND = 1281;
	static final int INVALID_PARAMETER = 1538;
	static final int NO_PERMISSION = 2568;

	final int id;

	QueryFail(int id, String message) {
		super(message);
		this.id = id;
	}

	static QueryFail invalidParameter(String key) {
		return new QueryFail(INVALID_PARAMETER, "invalid parameter " + key);
	}

	static QueryFail notFound(String what) {
		return new QueryFail(NOT_FOUND, what + " not found");
	}
}
