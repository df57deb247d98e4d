/*
 * Sends the commands of one connection one at a time: a command is written only after the
 * previous one has got its closing error line. Each command holds an admission permit until it
 * and the caller's work have completed, and fails with a timeout once the command timeout has
 * passed since it was queued. Answers complete on the callback executor, never on the reader
 * thread, so callbacks may wait for further commands.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3QueryShutDownException;
import com.github.dalterix.teamspeak3.api.exception.TS3QueueFullException;
import com.github.dalterix.teamspeak3.api.exception.TS3TimeoutException;
import com.github.dalterix.teamspeak3.api.exception.TS3UnknownOutcomeException;
import com.github.dalterix.teamspeak3.api.wrapper.QueryError;
import com.github.dalterix.teamspeak3.commands.Command;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;
import com.github.dalterix.teamspeak3.commands.response.ResponseBuilder;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

final class CommandQueue {
	private final TS3Query query;
	private final Connection connection;
	private final Duration timeout;
	private final TS3ApiAsync asyncApi;
	private final Queue<Command> queued = new ArrayDeque<>();
	/** The command written last, until its error line arrives. */
	private ResponseBuilder sent;
	private boolean closed;

	CommandQueue(final TS3Query query, final Connection connection, final Duration timeout) {
		this.query = query;
		this.connection = connection;
		this.timeout = timeout;
		this.asyncApi = new TS3ApiAsync(new ServerQueryBackend(query, this));
	}

	TS3ApiAsync getAsyncApi() {
		return asyncApi;
	}

	/** The only queue of a query, so it shares the query's admission. */
	boolean isGlobal() {
		return true;
	}

	void enqueueCommand(final Command command, final CompletionStage<?> work) {
		final CompletableFuture<DefaultArrayResponse> future = command.getFuture();
		final Semaphore admission = query.commandAdmission(isGlobal());
		if (!admission.tryAcquire()) {
			future.completeExceptionally(new TS3QueueFullException());
			return;
		}
		future.whenComplete((response, failure) -> work.whenComplete((v, f) -> admission.release()));
		CompletableFuture.delayedExecutor(timeout.toNanos(), TimeUnit.NANOSECONDS).execute(() -> expire(command));
		final boolean open;
		final boolean written;
		synchronized (this) {
			open = !closed;
			if (open) {
				queued.add(command);
			}
			written = sendNext();
		}
		if (!open) {
			future.completeExceptionally(new TS3QueryShutDownException("The query connection is closed"));
		} else if (!written) {
			connection.internalDisconnect();
		}
	}

	/** Writes the next pending command when none awaits its answer; false if writing failed. */
	private boolean sendNext() {
		while (sent == null && !queued.isEmpty()) {
			final Command next = queued.poll();
			// Skips commands cancelled or timed out while waiting
			if (next.getFuture().isDone()) {
				continue;
			}
			sent = new ResponseBuilder(next);
			try {
				connection.write(next.encoded());
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}

	private void expire(final Command command) {
		if (command.getFuture().isDone()) {
			return;
		}
		final boolean waiting;
		synchronized (this) {
			waiting = queued.remove(command);
		}
		command.getFuture().completeExceptionally(new TS3TimeoutException(
				waiting ? TS3TimeoutException.Phase.QUEUE : TS3TimeoutException.Phase.RESPONSE, command.getName()));
	}

	/** Takes a data line or the closing error line of the command written last. */
	void received(final String line) {
		final ResponseBuilder answered;
		final QueryError error;
		final boolean written;
		synchronized (this) {
			if (sent == null) {
				return;
			}
			if (!line.startsWith("error ")) {
				sent.appendResponse(line);
				return;
			}
			error = DefaultArrayResponse.parseError(line);
			answered = sent;
			sent = null;
			written = sendNext();
		}
		final Command command = answered.getCommand();
		final Runnable completion = error.isSuccessful()
				? () -> command.getFuture().complete(answered.buildResponse())
				: () -> command.getFuture().completeExceptionally(new TS3CommandFailedException(error, command.getName()));
		try {
			query.callbackExecutor().execute(completion);
		} catch (RejectedExecutionException e) {
			completion.run();
		}
		if (!written) {
			connection.internalDisconnect();
		}
	}

	/** Fails every command left: the one written last has an unknown outcome. */
	void close() {
		final List<Command> waiting;
		final ResponseBuilder unanswered;
		synchronized (this) {
			closed = true;
			waiting = List.copyOf(queued);
			queued.clear();
			unanswered = sent;
			sent = null;
		}
		if (unanswered != null) {
			unanswered.getCommand().getFuture().completeExceptionally(
					new TS3UnknownOutcomeException(unanswered.getCommand().getName()));
		}
		for (final Command command : waiting) {
			command.getFuture().completeExceptionally(new TS3QueryShutDownException("The query connection is closed"));
		}
	}
}
