/*
 * Stand-in for the real voice server: one parsed command line.
 */
package standin;

import java.util.List;
import java.util.Map;
import java.util.Set;

record Request(String name, List<Map<String, String>> rows, Set<String> options, List<String> words) {

	String get(String key) {
		return rows.getFirst().get(key);
	}

	String require(String key) throws QueryFail {
		String value = get(key);
		if (value == null) {
			throw QueryFail.invalidParameter(key);
		}
		return value;
	}

	long requireLong(String key) throws QueryFail {
		try {
			return Long.parseLong(require(key));
		} catch (NumberFormatException e) {
			throw QueryFail.invalidParameter(key);
		}
	}

	boolean flag(String key) {
		return "1".equals(get(key));
	}

	/** The parameters other than the listed keys, as the properties of a create or edit. */
	Map<String, String> propertiesExcept(String... keys) {
		Map<String, String> props = new java.util.LinkedHashMap<>(rows.getFirst());
		for (String key : keys) {
			props.remove(key);
		}
		return props;
	}
}
