/*
 * Stand-in for the real voice server: placeholder, filled in next.
 */
package standin;

final class FileHandlers {
	private FileHandlers() {
	}

	static void register(StandInServer server) {
	}
}
