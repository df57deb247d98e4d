/*
 * Static helpers that combine command futures. map, compose and all pass cancellation of their
 * result back to the futures they were built from, as link does for any set of futures. join waits
 * for a future and rethrows its failure as the original exception instead of a wrapper.
 */
package com.github.dalterix.teamspeak3.api;

import com.github.dalterix.teamspeak3.api.exception.TS3Exception;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;

public final class CommandFutures {

	private CommandFutures() {
	}

	/**
	 * Waits for the future. A failure is unwrapped and rethrown as it is when unchecked; a checked
	 * cause is wrapped in a TS3Exception. Cancellation throws CancellationException.
	 */
	public static <T> T join(CompletableFuture<T> future) {
		try {
			return future.join();
		} catch (CompletionException e) {
			Throwable cause = unwrap(e);
			if (cause instanceof RuntimeException runtime) {
				throw runtime;
			}
			if (cause instanceof Error error) {
				throw error;
			}
			throw new TS3Exception(String.valueOf(cause.getMessage()), cause);
		}
	}

	/** Strips CompletionException and ExecutionException wrappers that have a cause. */
	public static Throwable unwrap(Throwable failure) {
		while ((failure instanceof CompletionException || failure instanceof ExecutionException)
				&& failure.getCause() != null) {
			failure = failure.getCause();
		}
		return failure;
	}

	public static <T, R> CompletableFuture<R> map(CompletableFuture<T> source, Function<? super T, ? extends R> map) {
		return link(source.thenApply(map), source);
	}

	public static <T, R> CompletableFuture<R> compose(
			CompletableFuture<T> source, Function<? super T, ? extends CompletionStage<R>> next) {
		return link(source.thenCompose(next), source);
	}

	/**
	 * Completes with the values in list order once every future has completed, or fails with the
	 * failure of one of them.
	 */
	public static <T> CompletableFuture<List<T>> all(List<CompletableFuture<T>> futures) {
		CompletableFuture<?>[] parts = futures.toArray(CompletableFuture<?>[]::new);
		return link(CompletableFuture.allOf(parts)
				.thenApply(v -> futures.stream().map(CompletableFuture::join).toList()), parts);
	}

	/** Returns result; cancelling it cancels each linked future that is still pending. */
	public static <T> CompletableFuture<T> link(CompletableFuture<T> result, CompletableFuture<?>... linked) {
		result.whenComplete((value, failure) -> {
			if (result.isCancelled()) {
				for (CompletableFuture<?> future : linked) {
					future.cancel(false);
				}
			}
		});
		return result;
	}
}
