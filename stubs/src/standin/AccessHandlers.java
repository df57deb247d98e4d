/*
 * Stand-in for the real voice server: placeholder, filled in next.
 */
package standin;

final class AccessHandlers {
	private AccessHandlers() {
	}

	static void register(StandInServer server) {
	}
}
