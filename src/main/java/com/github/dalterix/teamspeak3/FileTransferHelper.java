/*
 * Moves file bytes over the separate transfer connection that an ftinitupload or ftinitdownload
 * answer describes: connect to the resolved endpoint, send the transfer key as ASCII, then write
 * or read the announced bytes. Each transfer runs inside an Operation that holds its socket, so
 * cancelling or the transfer timeout can abort it from another thread by closing that socket.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientFileTransferId;
import com.github.dalterix.teamspeak3.api.IconId;
import com.github.dalterix.teamspeak3.api.exception.TS3InvalidValueException;
import com.github.dalterix.teamspeak3.api.wrapper.FileTransferParameters;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.zip.CRC32;

final class FileTransferHelper {
	private final String queryHost;
	private final FileTransferConfig config;
	private final AtomicInteger transferIds = new AtomicInteger();

	FileTransferHelper(final String queryHost, final FileTransferConfig config) {
		this.queryHost = queryHost;
		this.config = config;
	}

	/** Ids cycle through 0 to 65535. */
	ClientFileTransferId getClientTransferId() {
		return ClientFileTransferId.of(transferIds.getAndIncrement() & 0xFFFF);
	}

	/** The id of an icon is the CRC-32 of its bytes. */
	static IconId getIconId(final byte[] data) {
		final CRC32 crc = new CRC32();
		crc.update(data);
		return IconId.of(crc.getValue());
	}

	/** Reads an answer field; an invalid value becomes an IOException. */
	static <T> T field(final Supplier<T> read) throws IOException {
		try {
			return read.get();
		} catch (TS3InvalidValueException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	Operation newOperation() {
		return new Operation();
	}

	/**
	 * Sends length bytes of data, then waits until the server closes the connection; when resuming,
	 * the first seek position bytes are skipped.
	 */
	void uploadFile(final InputStream data, final long length, final FileTransferParameters params,
			final boolean resume, final Operation op) throws IOException {
		final long offset = resume ? field(params::getSeekPosition) : 0L;
		data.skipNBytes(offset);
		final Socket socket = open(params, op);
		copy(data, socket.getOutputStream(), length - offset);
		// The server closes the connection once it has stored the bytes.
		socket.shutdownOutput();
		socket.getInputStream().read();
	}

	/** Writes the bytes from offset to the announced size to out. */
	void downloadFile(final OutputStream out, final FileTransferParameters params, final long offset,
			final Operation op) throws IOException {
		final long size = field(params::getFileSize);
		copy(open(params, op).getInputStream(), out, size - offset);
	}

	byte[] downloadBytes(final FileTransferParameters params, final Operation op) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(limit(field(params::getFileSize)));
		downloadFile(out, params, 0L, op);
		return out.toByteArray();
	}

	/** Reads exactly length bytes into memory. */
	byte[] bufferFully(final InputStream data, final long length, final Operation op) throws IOException {
		final byte[] bytes = data.readNBytes(limit(length));
		if (bytes.length < length) {
			throw new EOFException("Stream ended after " + bytes.length + " of " + length + " bytes");
		}
		return bytes;
	}

	private int limit(final long size) throws IOException {
		if (size > config.maxInMemoryBytes()) {
			throw new IOException(size + " bytes exceed the in-memory limit of " + config.maxInMemoryBytes());
		}
		return (int) size;
	}

	/** Connects for the transfer and sends its key. */
	private Socket open(final FileTransferParameters params, final Operation op) throws IOException {
		final Socket socket = op.open();
		socket.connect(config.endpointResolver().resolve(queryHost, field(params::getFileServerHost),
				field(params::getFileServerPort)), (int) config.connectTimeout().toMillis());
		socket.setSoTimeout((int) config.readTimeout().toMillis());
		final OutputStream out = socket.getOutputStream();
		out.write(field(params::getFileTransferKey).getBytes(StandardCharsets.US_ASCII));
		out.flush();
		return socket;
	}

	private static void copy(final InputStream in, final OutputStream out, long count) throws IOException {
		final byte[] buffer = new byte[8192];
		while (count > 0) {
			final int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
			if (read < 0) {
				throw new EOFException(count + " bytes missing");
			}
			out.write(buffer, 0, read);
			count -= read;
		}
		out.flush();
	}

	/**
	 * One transfer. An abort, by cancellation or by the transfer timeout that start arms, closes
	 * the socket and runs the abort callback once; after close it has no effect.
	 */
	final class Operation implements AutoCloseable {
		private Socket socket;
		private Runnable onAbort;
		private Throwable abortCause;
		private boolean closed;

		void start(final Runnable onAbort) {
			final boolean aborted;
			synchronized (this) {
				this.onAbort = onAbort;
				aborted = abortCause != null;
			}
			if (aborted) {
				onAbort.run();
			}
			CompletableFuture.delayedExecutor(config.transferTimeout().toNanos(), TimeUnit.NANOSECONDS)
					.execute(() -> abort(new TimeoutException("File transfer took longer than " + config.transferTimeout())));
		}

		void abort() {
			abort(new CancellationException("File transfer cancelled"));
		}

		private void abort(final Throwable cause) {
			final Runnable callback;
			synchronized (this) {
				if (closed || abortCause != null) {
					return;
				}
				abortCause = cause;
				callback = onAbort;
			}
			closeSocket();
			if (callback != null) {
				callback.run();
			}
		}

		synchronized Throwable abortCause() {
			return abortCause;
		}

		/** The abort cause when the failure came from an abort, else the failure itself. */
		synchronized Throwable failureCause(final IOException failure) {
			return abortCause != null ? abortCause : failure;
		}

		private synchronized Socket open() throws IOException {
			if (abortCause != null || closed) {
				throw new IOException("File transfer aborted", abortCause);
			}
			socket = new Socket();
			return socket;
		}

		private void closeSocket() {
			final Socket open;
			synchronized (this) {
				open = socket;
			}
			if (open != null) {
				try {
					open.close();
				} catch (IOException ignored) {
					// Closing only interrupts the transfer; its failure is reported by the transfer
				}
			}
		}

		@Override
		public void close() {
			synchronized (this) {
				closed = true;
				// The timeout task keeps this operation for the transfer timeout, not its result
				onAbort = null;
			}
			closeSocket();
		}
	}
}
