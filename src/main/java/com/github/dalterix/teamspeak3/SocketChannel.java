/*
 * RAW transport: one plain TCP socket to the query port, connected within the connect timeout.
 * The protocol needs no handshake below the greeting, which the connection reads itself.
 */
package com.github.dalterix.teamspeak3;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

final class SocketChannel implements QueryTransport {
	private final QueryConfig config;
	private final Socket socket = new Socket();

	SocketChannel(final QueryConfig config) {
		this.config = config;
	}

	@Override
	public void connect(final Connected connected) throws IOException {
		socket.connect(new InetSocketAddress(config.host(), config.queryPort()),
				(int) config.connectTimeout().toMillis());
		connected.transportConnected();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
