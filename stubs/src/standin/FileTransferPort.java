/*
 * Stand-in for the real voice server, used by the tests and the example only: the file-transfer
 * port. Each connection sends the 16-character key of a transfer that ftinitupload or
 * ftinitdownload announced, then sends the upload's bytes after its seek position, or receives the
 * download's bytes from its seek position to its end.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class FileTransferPort {
	private final StandInServer server;
	private final int requestedPort;
	private ServerSocket socket;

	FileTransferPort(StandInServer server, int port) {
		this.server = server;
		this.requestedPort = port;
	}

	void start(InetAddress address) throws IOException {
		socket = new ServerSocket(requestedPort, 50, address);
		Thread.ofPlatform().daemon().name("standin-files").start(() -> {
			while (!socket.isClosed()) {
				try {
					Socket connection = socket.accept();
					Thread.ofVirtual().start(() -> serve(connection));
				} catch (IOException e) {
					// Closed.
				}
			}
		});
	}

	private void serve(Socket connection) {
		try (connection) {
			InputStream in = connection.getInputStream();
			String key = new String(in.readNBytes(16), StandardCharsets.US_ASCII);
			Map<String, String> t;
			byte[] old;
			synchronized (server) {
				Table transfers = FileHandlers.transfers(server);
				List<Map<String, String>> found = transfers.find(row -> key.equals(row.get("ftkey")));
				if (found.isEmpty()) {
					return;
				}
				t = transfers.remove(Long.parseLong(found.getFirst().get("serverftfid")));
				old = FileHandlers.files(server.servers.get(Long.parseLong(t.get("sid"))))
						.find(f -> f.get("cid").equals(t.get("cid")) && f.get("file").equals(t.get("file")))
						.stream().map(f -> Base64.getDecoder().decode(f.get("data"))).findFirst().orElse(new byte[0]);
			}
			int seek = Integer.parseInt(t.get("seekpos"));
			int size = Integer.parseInt(t.get("size"));
			if (t.get("sender").equals("0")) {
				connection.getOutputStream().write(old, seek, size - seek);
				return;
			}
			byte[] data = Arrays.copyOf(old, size);
			if (in.readNBytes(data, seek, size - seek) < size - seek) {
				return;
			}
			synchronized (server) {
				FileHandlers.store(FileHandlers.files(server.servers.get(Long.parseLong(t.get("sid")))),
						t.get("cid"), t.get("file"), "1", Base64.getEncoder().encodeToString(data));
			}
		} catch (IOException | QueryFail e) {
			// The client went away, or the transfer was stopped.
		}
	}

	int port() {
		return socket.getLocalPort();
	}

	void close() throws IOException {
		socket.close();
	}
}
