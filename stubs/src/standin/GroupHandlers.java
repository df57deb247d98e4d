/*
 * Stand-in for the real voice server: placeholder, filled in next.
 */
package standin;

final class GroupHandlers {
	private GroupHandlers() {
	}

	static void register(StandInServer server) {
	}
}
