/*
 * One open transport: a reader thread splits incoming lines into notifications for the event
 * dispatcher and answers for the command queue, and a keep-alive thread probes the connection when
 * it has been idle. The first two lines the server sends are the greeting and are discarded. Blank
 * lines, such as those readLine finds between the "\n" and "\r" of a server's line ends, are skipped.
 * internalDisconnect runs once, from whichever side notices the end first.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.exception.TS3ConnectionFailedException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Connection {
	private static final Logger log = LoggerFactory.getLogger(Connection.class);

	private final QueryTransport transport;
	private final EventDispatcher events;
	private final CommandQueue queue;
	/** Completes once the greeting has been read, or fails when the connection ends first. */
	private final CompletableFuture<Void> greeted = new CompletableFuture<>();
	private final AtomicBoolean closed = new AtomicBoolean();
	private volatile long lastWrite = System.nanoTime();
	private volatile Thread keepAlive;
	private OutputStream out;

	Connection(final TS3Query query, final QueryTransport transport, final Duration commandTimeout) {
		this.transport = transport;
		this.events = query.events();
		this.queue = new CommandQueue(query, this, commandTimeout);
	}

	/** Connects the transport and waits for the greeting until the deadline. */
	void open(final Deadline deadline) {
		try {
			transport.connect(this::start);
		} catch (IOException e) {
			throw new TS3ConnectionFailedException("Could not connect: " + e.getMessage(), e);
		}
		TS3Query.await(greeted, deadline);
	}

	private void start() throws IOException {
		out = transport.getOutputStream();
		final BufferedReader in = new BufferedReader(
				new InputStreamReader(transport.getInputStream(), StandardCharsets.UTF_8));
		// Started before the reader, so a disconnect by the reader always finds it to interrupt.
		keepAlive = Thread.ofVirtual().name("TS3Query-keepalive").start(new KeepAlive(this));
		Thread.ofVirtual().name("TS3Query-reader").start(() -> read(in));
	}

	private void read(final BufferedReader in) {
		try {
			if (nextLine(in) == null || nextLine(in) == null) {
				throw new EOFException("Connection closed during the greeting");
			}
			greeted.complete(null);
			for (String line; (line = nextLine(in)) != null; ) {
				if (line.startsWith("notify")) {
					events.dispatch(line);
				} else {
					queue.received(line);
				}
			}
		} catch (IOException | RuntimeException e) {
			if (!closed.get()) {
				log.warn("Query connection failed", e);
			}
		}
		internalDisconnect();
	}

	private static String nextLine(final BufferedReader in) throws IOException {
		String line;
		do {
			line = in.readLine();
		} while (line != null && line.isEmpty());
		return line;
	}

	/** Called by the queue only, one line at a time. */
	void write(final String line) throws IOException {
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		lastWrite = System.nanoTime();
	}

	/** Milliseconds since the last command was written. */
	long getIdleTime() {
		return (System.nanoTime() - lastWrite) / 1_000_000L;
	}

	CommandQueue getCommandQueue() {
		return queue;
	}

	void internalDisconnect() {
		if (!closed.compareAndSet(false, true)) {
			return;
		}
		final Thread probe = keepAlive;
		if (probe != null) {
			probe.interrupt();
		}
		try {
			transport.close();
		} catch (IOException e) {
			log.debug("Closing the transport failed", e);
		}
		greeted.completeExceptionally(new TS3ConnectionFailedException("The connection was closed"));
		queue.close();
	}
}
