/*
 * Connection contract for exchanging query lines over byte streams. connect must finish the
 * protocol handshake and run the Connected callback before the streams are used. The termination
 * methods default to a transport with no background work that is already finished.
 */
package com.github.dalterix.teamspeak3;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Synchronous transport used internally to exchange query lines with the server.
 */
public interface QueryTransport extends Closeable {

	/**
	 * Connects the transport and completes the protocol-level handshake before returning.
	 */
	void connect(Connected connected) throws IOException;

	/**
	 * No-op by default, so transports without background threads return at once.
	 */
	default void awaitTermination(Duration timeout) {
	}

	/**
	 * Reports true by default, matching the no-op awaitTermination.
	 */
	default boolean isTerminated() {
		return true;
	}

	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	/**
	 * Callback that connect invokes once the transport is connected; it may throw IOException.
	 */
	@FunctionalInterface
	interface Connected {

		void transportConnected() throws IOException;
	}
}
