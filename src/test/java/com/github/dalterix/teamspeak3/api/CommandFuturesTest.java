/*
 * Unit tests of CommandFutures.join and unwrap, using futures that are already complete. join
 * returns a completed value and rethrows an unchecked failure as the same instance, however many
 * CompletionException and ExecutionException layers wrap it. A checked failure is wrapped in
 * TS3Exception instead. unwrap strips these wrapper layers until it reaches one that has no cause.
 */
package com.github.dalterix.teamspeak3.api;

import com.github.dalterix.teamspeak3.api.exception.TS3Exception;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CommandFuturesTest {

	/**
	 * Joins a future that has already failed with the given throwable.
	 */
	private static <T extends Throwable> T joinFails(Class<T> type, Throwable failure) {
		return assertThrows(type, () -> CommandFutures.join(CompletableFuture.failedFuture(failure)));
	}

	@Test
	void joinRethrowsUncheckedFailuresUnwrapped() {
		assertEquals("v", CommandFutures.join(CompletableFuture.completedFuture("v")));
		final TS3Exception ts3 = new TS3Exception("ts3");
		assertSame(ts3, joinFails(TS3Exception.class, ts3));
		final IllegalStateException state = new IllegalStateException();
		// Three wrapper layers around the exception are peeled off, and the exact instance is
		// rethrown.
		assertSame(state, joinFails(IllegalStateException.class,
				new CompletionException(new ExecutionException(new CompletionException(state)))));
		final AssertionError error = new AssertionError("e");
		// Errors are rethrown just like runtime exceptions.
		assertSame(error, joinFails(AssertionError.class, error));
		// A dependent stage stores the failure wrapped in a CompletionException, and join still
		// reaches the original exception.
		final CompletableFuture<String> dependent = CompletableFuture.<String>failedFuture(ts3).thenApply(s -> s);
		assertSame(ts3, assertThrows(TS3Exception.class, () -> CommandFutures.join(dependent)));
		final CompletableFuture<String> cancelled = new CompletableFuture<>();
		cancelled.cancel(false);
		// Cancellation surfaces as CancellationException and is not wrapped.
		assertThrows(CancellationException.class, () -> CommandFutures.join(cancelled));
	}

	@Test
	void joinWrapsCheckedFailuresInTS3Exception() {
		final IOException io = new IOException("io");
		// An IOException is checked, so it comes back wrapped in a TS3Exception that carries it as
		// the cause and copies its message.
		final TS3Exception wrapped = joinFails(TS3Exception.class, new ExecutionException(io));
		assertSame(io, wrapped.getCause());
		assertEquals("io", wrapped.getMessage());
		// A checked exception without a message gives the message "null".
		assertEquals("null", joinFails(TS3Exception.class, new Exception()).getMessage());
	}

	@Test
	void unwrapStopsAtWrappersWithoutCause() {
		final ExecutionException bare = new ExecutionException(null);
		// A wrapper with a null cause is returned itself, since there is nothing left to unwrap.
		assertSame(bare, CommandFutures.unwrap(new CompletionException(bare)));
		final IOException io = new IOException();
		assertSame(io, CommandFutures.unwrap(new ExecutionException(new CompletionException(io))));
		// A throwable that is no wrapper is returned as it is.
		assertSame(io, CommandFutures.unwrap(io));
	}
}
