/*
 * Turns a raw '|'-separated response line, or a list of field maps, into Wrapper rows in which
 * each later row inherits missing fields from the first row. The raw text is kept for
 * getRawResponse, and toString passes it through ProtocolRedactor. parseError separately checks
 * and wraps error lines.
 */
package com.github.dalterix.teamspeak3.commands.response;

import com.github.dalterix.teamspeak3.api.wrapper.QueryError;
import com.github.dalterix.teamspeak3.api.wrapper.Wrapper;
import com.github.dalterix.teamspeak3.commands.CommandEncoding;
import com.github.dalterix.teamspeak3.commands.ProtocolRedactor;
import com.github.dalterix.teamspeak3.commands.parameter.ArrayParameter;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.Parameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DefaultArrayResponse {
	public static DefaultArrayResponse parse(String rawResponse) {
		// Null and empty input both return the shared EMPTY instance with no rows.
		if (rawResponse == null || rawResponse.isEmpty()) {
			return EMPTY;
		}
		return new DefaultArrayResponse(inherit(CommandEncoding.decodeEntries(rawResponse)), rawResponse);
	}

	public static DefaultArrayResponse fromRows(List<Map<String, String>> rows) {
		// Needed because inherit reads the first row and would fail on an empty list.
		if (rows.isEmpty()) {
			return EMPTY;
		}
		// The rows are re-encoded so that getRawResponse has a text form; field order follows each
		// map's iteration order.
		final String encoded = new ArrayParameter(rows.stream()
				.map(row -> row.entrySet().stream()
						.<Parameter>map(field -> new KeyValueParam(field.getKey(), field.getValue()))
						.toList())
				.toList())
				.encoded();
		return new DefaultArrayResponse(inherit(rows), encoded);
	}

	// Every row after the first starts from the first row's fields and overrides them with its own
	private static List<Wrapper> inherit(List<Map<String, String>> rows) {
		final Map<String, String> shared = rows.getFirst();
		final List<Wrapper> wrappers = new ArrayList<>(rows.size());
		wrappers.add(new Wrapper(shared));
		for (Map<String, String> fields : rows.subList(1, rows.size())) {
			// The first row's keys come first and later values win; first {a=1,b=2} and second
			// {b=3} give {a=1,b=3}.
			final Map<String, String> row = new LinkedHashMap<>(shared);
			row.putAll(fields);
			wrappers.add(new Wrapper(row));
		}
		return wrappers;
	}

	public static QueryError parseError(String rawError) {
		// Only lines beginning with "error " are accepted; anything else, including null, throws.
		if (rawError != null && rawError.startsWith("error ")) {
			final Map<String, String> errorMap = CommandEncoding.decodeEntry(
					rawError.substring("error ".length()));
			final String id = errorMap.get("id");
			try {
				// The id must be present and parse as a non-negative int; "id=-1" and "id=abc"
				// both throw IllegalArgumentException, and the latter keeps the
				// NumberFormatException as its cause.
				if (id == null || Integer.parseInt(id) < 0) {
					throw new IllegalArgumentException("Error line requires a nonnegative integer id");
				}
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Error line requires a nonnegative integer id", e);
			}
			return new QueryError(errorMap);
		}
		throw new IllegalArgumentException("Expected an error line");
	}

	/**
	 * Shared result with no rows and empty raw text.
	 */
	private static final DefaultArrayResponse EMPTY = new DefaultArrayResponse(List.of(), "");
	private final List<Wrapper> responses;
	private final String rawResponse;

	private DefaultArrayResponse(List<Wrapper> responses, String rawResponse) {
		// The copy makes the list unmodifiable, so callers of getResponses cannot change it.
		this.responses = List.copyOf(responses);
		this.rawResponse = rawResponse;
	}

	public List<Wrapper> getResponses() {
		return responses;
	}

	public Optional<Wrapper> getFirstResponse() {
		return responses.stream().findFirst();
	}

	public String getRawResponse() {
		return rawResponse;
	}

	@Override
	public String toString() {
		return ProtocolRedactor.redactLine(rawResponse);
	}
}
