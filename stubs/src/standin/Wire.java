/*
 * Stand-in for the real voice server, used by the tests and the example only. Wire holds the
 * line format the stand-in speaks: escaping, parsing one command line into a Request, and
 * writing rows back as key=value pairs joined by spaces and '|'.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Wire {
	private Wire() {
	}

	static String escape(String s) {
		StringBuilder out = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
				case '\\' -> out.append("\\\\");
				case '/' -> out.append("\\/");
				case ' ' -> out.append("\\s");
				case '|' -> out.append("\\p");
				case '\n' -> out.append("\\n");
				case '\r' -> out.append("\\r");
				case '\t' -> out.append("\\t");
				default -> out.append(c);
			}
		}
		return out.toString();
	}

	static String unescape(String s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 == s.length()) {
				out.append(c);
				continue;
			}
			char next = s.charAt(++i);
			out.append(switch (next) {
				case 's' -> ' ';
				case 'p' -> '|';
				case 'n' -> '\n';
				case 'r' -> '\r';
				case 't' -> '\t';
				case 'a' -> (char) 7;
				case 'b' -> (char) 8;
				case 'v' -> (char) 11;
				case 'f' -> (char) 12;
				default -> next;
			});
		}
		return out.toString();
	}

	/**
	 * Splits "name a=1 -opt b=2|b=3 word" into the name, rows of parameters (later rows take the
	 * first row's values for keys they lack), options and bare words.
	 */
	static Request parse(String line) {
		String[] segments = line.trim().split("\\|", -1);
		List<Map<String, String>> rows = new ArrayList<>();
		Set<String> options = new LinkedHashSet<>();
		List<String> words = new ArrayList<>();
		String name = null;
		for (String segment : segments) {
			Map<String, String> row = new LinkedHashMap<>(rows.isEmpty() ? Map.of() : rows.getFirst());
			for (String token : segment.trim().split(" +")) {
				if (token.isEmpty()) {
					continue;
				}
				if (name == null) {
					name = token.toLowerCase();
				} else if (token.startsWith("-")) {
					options.add(token.substring(1));
				} else if (token.contains("=")) {
					int eq = token.indexOf('=');
					row.put(token.substring(0, eq), unescape(token.substring(eq + 1)));
				} else {
					words.add(unescape(token));
				}
			}
			rows.add(row);
		}
		return new Request(name == null ? "" : name, rows, options, words);
	}

	static String format(List<Map<String, String>> rows) {
		List<String> out = new ArrayList<>();
		for (Map<String, String> row : rows) {
			List<String> pairs = new ArrayList<>();
			row.forEach((k, v) -> pairs.add(v.isEmpty() ? k : k + "=" + escape(v)));
			out.add(String.join(" ", pairs));
		}
		return String.join("|", out);
	}

	static String error(int id, String msg) {
		return "error id=" + id + " msg=" + escape(msg);
	}
}
