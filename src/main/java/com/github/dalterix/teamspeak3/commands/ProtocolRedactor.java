/*
 * Replaces secret values in protocol lines with a fixed marker. redactLine splits a line into
 * tokens and redacts each key=value token whose key isSecret recognises. For a login line, every
 * token after the user name is redacted regardless of form.
 */
package com.github.dalterix.teamspeak3.commands;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Redacts secret values, such as passwords and privilege keys, from protocol
 * lines.
 */
public final class ProtocolRedactor {

	public static final String REDACTED = "<redacted>";

	/**
	 * Space and pipe separate parameters and entries, so each match is a single key=value or bare
	 * word.
	 */
	private static final Pattern TOKEN = Pattern.compile("[^ |]+");

	private static final Set<String> SECRET_KEYS = Set.of(
			"cpw", "tcpw", "pw", "pw_clear", "token", "ftkey", "apikey");

	private ProtocolRedactor() {
	}

	public static boolean isSecret(final String key) {
		final String normalized = key.toLowerCase(Locale.ROOT);
		// Matching ignores case. "client_login_password" is secret, "channel_flag_password" is
		// not, and listed keys such as "token" match only exactly.
		return normalized.endsWith("password") && !normalized.endsWith("flag_password")
				|| SECRET_KEYS.contains(normalized);
	}

	public static String redactLine(final String line) {
		// In "login serveradmin secret", token 0 is the command, token 1 the user name, and
		// "secret" becomes the marker.
		final boolean loginCommand = line.equalsIgnoreCase("login") || line.regionMatches(true, 0, "login ", 0, 6);
		final Matcher matcher = TOKEN.matcher(line);
		final StringBuilder redacted = new StringBuilder(line.length());
		int token = 0;
		while (matcher.find()) {
			// For login, every token after the user name is redacted
			final String replacement = loginCommand && token > 1
					? REDACTED
					: redactProperty(matcher.group());
			// quoteReplacement stops "$" and backslashes, common in escaped values, from being
			// read as group references.
			matcher.appendReplacement(redacted, Matcher.quoteReplacement(replacement));
			token++;
		}
		return matcher.appendTail(redacted).toString();
	}

	public static String redactValue(final String key, final String value) {
		// Empty values stay empty, so a blank secret still shows as blank.
		return !value.isEmpty() && isSecret(key) ? REDACTED : value;
	}

	private static String redactProperty(final String token) {
		final int equals = token.indexOf('=');
		// A token with no equals sign, or with an empty key, is returned unchanged.
		if (equals <= 0) {
			return token;
		}
		final String key = token.substring(0, equals);
		return key + "=" + redactValue(key, token.substring(equals + 1));
	}
}
