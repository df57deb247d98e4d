/*
 * Static builders for the custom client property commands; ident is the property key.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;

/**
 * Custom property command builders.
 */
public final class CustomPropertyCommands {

	private CustomPropertyCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param clientDBId client
	 * @param key property key
	 * @return generated command
	 */
	public static Command customDelete(final ClientDatabaseId clientDBId, final String key) {
		return new CommandBuilder("customdelete")
				.add(new KeyValueParam("cldbid", clientDBId))
				.add(new KeyValueParam("ident", key))
				.build();
	}

	/**
	 * @param clientDBId client
	 * @return generated command
	 */
	public static Command customInfo(final ClientDatabaseId clientDBId) {
		return new CommandBuilder("custominfo")
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}

	/**
	 * @param key property key
	 * @param pattern value pattern
	 * @return generated command
	 */
	public static Command customSearch(final String key, final String pattern) {
		return new CommandBuilder("customsearch")
				.add(new KeyValueParam("ident", key))
				.add(new KeyValueParam("pattern", pattern))
				.build();
	}

	/**
	 * @param clientDBId client
	 * @param key property key
	 * @param value new value
	 * @return generated command
	 */
	public static Command customSet(final ClientDatabaseId clientDBId, final String key, final String value) {
		return new CommandBuilder("customset")
				.add(new KeyValueParam("cldbid", clientDBId))
				.add(new KeyValueParam("ident", key))
				.add(new KeyValueParam("value", value))
				.build();
	}
}
