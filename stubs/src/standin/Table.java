/*
 * Stand-in for the real voice server: one kind of thing (channels, bans, groups ...) as rows of
 * properties under a numeric id that the table hands out.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Table {
	final String idKey;
	private final int notFoundId;
	private long nextId = 1;
	private final Map<Long, Map<String, String>> rows = new LinkedHashMap<>();

	Table(String idKey, int notFoundId) {
		this.idKey = idKey;
		this.notFoundId = notFoundId;
	}

	/** Stores a copy of props under a new id, which it also puts under idKey. */
	Map<String, String> add(Map<String, String> props) {
		long id = nextId++;
		Map<String, String> row = new LinkedHashMap<>();
		row.put(idKey, Long.toString(id));
		row.putAll(props);
		rows.put(id, row);
		return row;
	}

	Map<String, String> get(long id) throws QueryFail {
		Map<String, String> row = rows.get(id);
		if (row == null) {
			throw new QueryFail(notFoundId, idKey + " " + id + " not found");
		}
		return row;
	}

	Map<String, String> get(Request request) throws QueryFail {
		return get(request.requireLong(idKey));
	}

	Map<String, String> remove(long id) throws QueryFail {
		Map<String, String> row = get(id);
		rows.remove(id);
		return row;
	}

	List<Map<String, String>> list() {
		return new ArrayList<>(rows.values());
	}

	List<Map<String, String>> find(Predicate<Map<String, String>> filter) {
		return rows.values().stream().filter(filter).toList();
	}

	/** Removes the matching rows, telling whether there were any. */
	boolean removeIf(Predicate<Map<String, String>> filter) {
		return rows.values().removeIf(filter);
	}
}
