/*
 * Turns commands into typed futures for the public API classes: response attaches a mapping to the
 * command's own future and enqueues the command on the backend. The instance methods differ only
 * in how they read the response: all rows, the first row (failing when there is none), an optional
 * first row, or one named field. The static helpers combine futures, covering optional lookups,
 * matching by name, replacing one query error with a fallback value, and joining two lists by key.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.EntityId;
import com.github.dalterix.teamspeak3.api.exception.TS3Exception;
import com.github.dalterix.teamspeak3.api.wrapper.Wrapper;
import com.github.dalterix.teamspeak3.commands.Command;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;
import java.util.function.LongFunction;
import java.util.stream.Collectors;

/**
 * Shared execution and parsing helpers for the public query APIs.
 */
final class QueryRequests {

	static final int INVALID_CLIENT_ID = 512;
	static final int INVALID_CHANNEL_ID = 768;
	static final int INVALID_SERVER_ID = 1024;

	/**
	 * Already completed stage passed as asyncWork with every enqueued command, meaning no extra
	 * pending work.
	 */
	private static final CompletionStage<?> NO_ASYNC_WORK = CompletableFuture.completedStage(null);

	private final QueryBackend backend;

	QueryRequests(QueryBackend backend) {
		this.backend = backend;
	}

	QueryBackend backend() {
		return backend;
	}

	<T> CompletableFuture<T> response(Command command, Function<DefaultArrayResponse, T> map) {
		// The mapping is attached to the command's future before enqueuing, so the result exists
		// before the command can complete.
		CompletableFuture<T> result = CommandFutures.map(command.getFuture(), map);
		backend.enqueue(command, NO_ASYNC_WORK);
		return result;
	}

	CompletableFuture<Void> run(Command command) {
		// Maps any successful response to null, keeping only completion or failure.
		return response(command, response -> null);
	}

	<T> CompletableFuture<List<T>> rows(Command command, Function<Wrapper, T> map) {
		// One element per response row, in row order; a reply with no rows gives an empty list.
		return response(command, response -> response.getResponses().stream()
			.map(map)
			.toList());
	}

	<T> CompletableFuture<List<T>> models(Command command, Function<Map<String, String>, T> model) {
		return rows(command, row -> model.apply(row.getMap()));
	}

	<T> CompletableFuture<T> one(Command command, Function<Wrapper, T> map) {
		// firstRow throws inside the mapping function, so an empty reply fails the returned future
		// rather than the caller's thread.
		return response(command, response -> map.apply(firstRow(command, response)));
	}

	<T> CompletableFuture<T> model(Command command, Function<Map<String, String>, T> model) {
		return one(command, row -> model.apply(row.getMap()));
	}

	<T> CompletableFuture<Optional<T>> optional(Command command, Function<Wrapper, T> map) {
		// Unlike one, an empty reply gives Optional.empty() instead of an exception.
		return response(command, response -> response.getFirstResponse().map(map));
	}

	CompletableFuture<String> string(Command command, String field) {
		return one(command, row -> row.require(field));
	}

	CompletableFuture<Integer> integer(Command command, String field) {
		return one(command, row -> row.requireInt(field));
	}

	/**
	 * Reads the field from every row; the list has as many entries as the reply has rows.
	 */
	CompletableFuture<List<Integer>> integers(Command command, String field) {
		return rows(command, row -> row.requireInt(field));
	}

	<T extends EntityId> CompletableFuture<T> id(Command command, String field, LongFunction<T> wrapper) {
		return one(command, row -> row.requireId(field, wrapper));
	}

	<T extends EntityId> CompletableFuture<List<T>> ids(Command command, String field, LongFunction<T> wrapper) {
		return rows(command, row -> row.requireId(field, wrapper));
	}

	/**
	 * The exception message names the command, for example "<name> returned no result".
	 */
	private static Wrapper firstRow(Command command, DefaultArrayResponse response) {
		return response.getFirstResponse()
			.orElseThrow(() -> new TS3Exception(command.getName() + " returned no result"));
	}

	/**
	 * Chains a lookup after an optional key: an empty Optional completes right away as empty
	 * without calling lookup, and a present key k completes as Optional.of(lookup(k)).
	 */
	static <K, T> CompletableFuture<Optional<T>> thenLookup(
		CompletableFuture<Optional<K>> id, Function<K, CompletableFuture<T>> lookup) {
		return CommandFutures.compose(id, found -> found
			.map(key -> CommandFutures.map(lookup.apply(key), Optional::of))
			.orElseGet(() -> CompletableFuture.completedFuture(Optional.empty())));
	}

	/**
	 * Returns the first item in list order whose name equals expected; with caseInsensitive true,
	 * "Admin" matches "ADMIN" because both sides are lowercased with Locale.ROOT.
	 */
	static <T> Optional<T> firstNamed(
		List<T> items, Function<T, String> name, String expected, boolean caseInsensitive) {
		String wanted = caseInsensitive ? expected.toLowerCase(Locale.ROOT) : expected;
		return items.stream()
			.filter(item -> {
				String actual = name.apply(item);
				return (caseInsensitive ? actual.toLowerCase(Locale.ROOT) : actual).equals(wanted);
			})
			.findFirst();
	}

	/**
	 * Replaces exactly one query error with a fallback value: if source fails with a TS3Exception
	 * matching queryError, the result completes with replacement, and other TS3Exceptions and
	 * other failures still fail it.
	 */
	static <T> CompletableFuture<T> recover(CompletableFuture<T> source, int queryError, T replacement) {
		return CommandFutures.link(source.handle((value, throwable) -> {
			if (throwable == null) {
				return value;
			}
			// The handle callback may receive a wrapping exception, so the cause is unwrapped
			// before the type check.
			Throwable actual = CommandFutures.unwrap(throwable);
			switch (actual) {
				case TS3Exception ts3 when ts3.matchesQueryError(queryError) -> {
					return replacement;
				}
				case TS3Exception ts3 -> throw ts3;
				// Failures other than TS3Exception are wrapped again in CompletionException so
				// they keep failing the future.
				default -> throw new CompletionException(actual);
			}
		}), source);
	}

	/**
	 * Order follows the collection's iteration order.
	 */
	static int[] values(Collection<ClientId> clientIds) {
		return clientIds.stream().mapToInt(ClientId::value).toArray();
	}

	/**
	 * Keeps completion and failure of source but drops its value.
	 */
	static CompletableFuture<Void> discard(CompletableFuture<?> source) {
		return CommandFutures.map(source, value -> null);
	}

	/**
	 * Returns values in the order of their keys. For keys [2, 1, 5] and values keyed 1 and 2, the
	 * result is [value for 2, value for 1]: null keys and keys without a value are dropped.
	 */
	static <K, V> CompletableFuture<List<V>> findByKey(
		CompletableFuture<List<K>> keysFuture, CompletableFuture<List<V>> valuesFuture, Function<? super V, ? extends K> keyExtractor) {
		return CommandFutures.link(
			CommandFutures.compose(keysFuture, keys -> CommandFutures.map(valuesFuture, values -> {
				// The merge function keeps the first value when two values share a key, so
				// duplicate keys cannot make toMap throw.
				var lookup = values.stream().collect(Collectors.toMap(keyExtractor, Function.identity(), (a, b) -> a));
				return keys.stream()
					.filter(Objects::nonNull)
					.map(lookup::get)
					.filter(Objects::nonNull)
					.toList();
			})),
			keysFuture,
			valuesFuture
		);
	}
}
