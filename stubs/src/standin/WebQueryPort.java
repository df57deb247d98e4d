/*
 * Stand-in for the real voice server: placeholder for the Web Query HTTP port, filled in next.
 */
package standin;

import java.net.InetAddress;

final class WebQueryPort {
	WebQueryPort(StandInServer server, InetAddress address, int port) {
	}

	int port() {
		return 0;
	}

	void close() {
	}
}
