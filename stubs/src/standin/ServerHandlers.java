/*
 * Stand-in for the real voice server: placeholder, filled in next.
 */
package standin;

final class ServerHandlers {
	private ServerHandlers() {
	}

	static void register(StandInServer server) {
	}
}
