/*
 * Stand-in for the real voice server: placeholder, filled in next.
 */
package standin;

final class DatabaseClientHandlers {
	private DatabaseClientHandlers() {
	}

	static void register(StandInServer server) {
	}
}
