/*
 * Escapes and unescapes the query text format and splits responses into entries. Backslash, slash,
 * space, pipe and the control characters 7 to 13 become two-character backslash sequences.
 * decodeEntries cuts a response at pipes, decodeEntry cuts each entry at spaces and at the first
 * equals sign, and decode reverses encode on each key and value.
 */
package com.github.dalterix.teamspeak3.commands;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Codec for command strings and response arguments.
 */
public final class CommandEncoding {

	private CommandEncoding() {
	}

	public static String encode(final String param) {
		return encode(param, new StringBuilder(param.length())).toString();
	}

	/**
	 * Appends to the given builder and returns it, so callers can encode straight into a larger
	 * string; "a b|c" becomes "a\sb\pc".
	 */
	public static StringBuilder encode(final String param, final StringBuilder out) {
		for (int i = 0; i < param.length(); i++) {
			final char c = param.charAt(i);

			switch (c) {
				case '\\' -> out.append("\\\\");
				case '/' -> out.append("\\/");
				case ' ' -> out.append("\\s");
				case '|' -> out.append("\\p");
				case (char) 7 -> out.append("\\a"); // bell
				case (char) 8 -> out.append("\\b"); // backspace
				case (char) 9 -> out.append("\\t"); // horizontal tab
				case (char) 10 -> out.append("\\n"); // newline
				case (char) 11 -> out.append("\\v"); // vertical tab
				case (char) 12 -> out.append("\\f"); // formfeed
				case (char) 13 -> out.append("\\r"); // carriage return
				default -> out.append(c);
			}
		}
		return out;
	}

	public static String decode(final String str) {
		final StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);

			// A lone trailing backslash has nothing after it to unescape and is copied unchanged.
			if (c == '\\' && i + 1 != str.length()) {
				c = str.charAt(++i);

				switch (c) {
					case '\\' -> sb.append('\\');
					case '/' -> sb.append('/');
					case 's' -> sb.append(' ');
					case 'p' -> sb.append('|');
					case 'a' -> sb.append((char) 7); // bell
					case 'b' -> sb.append((char) 8); // backspace
					case 't' -> sb.append((char) 9); // horizontal tab
					case 'n' -> sb.append((char) 10); // newline
					case 'v' -> sb.append((char) 11); // vertical tab
					case 'f' -> sb.append((char) 12); // formfeed
					case 'r' -> sb.append((char) 13); // carriage return
					// An unknown escape keeps both characters, so "\x" stays "\x" instead of
					// losing the backslash.
					default -> sb.append('\\').append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes a pipe-delimited response into key-value maps.
	 *
	 * @param response Encoded TeamSpeak array response
	 * @return One map per pipe-delimited entry
	 */
	public static List<Map<String, String>> decodeEntries(final String response) {
		// The -1 limit keeps trailing empty entries, so "a=1|" yields two maps, the second empty.
		final String[] entries = response.split("\\|", -1);
		final List<Map<String, String>> decoded = new ArrayList<>(entries.length);
		for (final String entry : entries) {
			decoded.add(decodeEntry(entry));
		}
		return decoded;
	}

	public static Map<String, String> decodeEntry(final String entry) {
		final Map<String, String> parsedEntry = new LinkedHashMap<>();
		// Empty pieces from repeated or edge spaces are skipped by the check below.
		for (final String parameter : entry.split(" ", -1)) {
			if (parameter.isEmpty()) continue;
			// Only the first equals sign splits, so "k=a=b" maps k to "a=b". A token without one,
			// such as a bare flag, maps to an empty string.
			final int split = parameter.indexOf('=');
			if (split < 0) {
				parsedEntry.put(decode(parameter), "");
			} else {
				parsedEntry.put(decode(parameter.substring(0, split)), decode(parameter.substring(split + 1)));
			}
		}
		return parsedEntry;
	}
}
