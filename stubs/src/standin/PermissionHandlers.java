/*
 * Stand-in for the real voice server: placeholder, filled in next.
 */
package standin;

final class PermissionHandlers {
	private PermissionHandlers() {
	}

	static void register(StandInServer server) {
	}
}
