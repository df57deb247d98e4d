/*
 * Stand-in for the real voice server: placeholder for the file-transfer port, filled in next.
 */
package standin;

import java.net.InetAddress;

final class FileTransferPort {
	FileTransferPort(StandInServer server, int port) {
	}

	void start(InetAddress address) {
	}

	int port() {
		return 0;
	}

	void close() {
	}
}
