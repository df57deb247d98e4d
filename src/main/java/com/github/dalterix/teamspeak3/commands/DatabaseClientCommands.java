/*
 * Static builders for the client database commands. Each creates a CommandBuilder under the
 * command name and adds either a cldbid, a search pattern or paging values. Optional flags are
 * added only when requested. clientDBEdit merges a caller's property map after the id, and
 * clientDBFind rejects a null or empty pattern before any builder exists.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.OptionParam;

import java.util.Map;

/**
 * Database client commands (clientdb).
 */
public final class DatabaseClientCommands {

	/**
	 * Throwing keeps the class from being instantiated, including through reflection.
	 */
	private DatabaseClientCommands() {
		throw new Error("No instances");
	}

	/**
	 * Removes client(s) from the database
	 *
	 * @param clientDBId ClientDatabaseId of the client to be removed
	 * @return Generated command
	 */
	public static Command clientDBDelete(final ClientDatabaseId clientDBId) {
		return new CommandBuilder("clientdbdelete")
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}

	/**
	 * Changes a clients properties in the database
	 *
	 * @param clientDBId ClientDatabaseId of the client to be changed
	 * @param options    Map of ClientProperty's and the new values to set
	 * @return Generated command
	 */
	public static Command clientDBEdit(final ClientDatabaseId clientDBId, final Map<ClientProperty, String> options) {
		// The cldbid parameter is added before the properties, so it precedes them in the encoded
		// line.
		final CommandBuilder command = new CommandBuilder("clientdbedit");
		command.add(new KeyValueParam("cldbid", clientDBId));
		command.addProperties(options);

		return command.build();
	}

	/**
	 * Finds client databasse entries
	 *
	 * @param pattern Pattern to search for
	 * @param uid     Fetch unique identifier
	 * @return Generated comand
	 */
	public static Command clientDBFind(final String pattern, final boolean uid) {
		// Failing here means an empty pattern is never sent as a command with an empty value.
		if (pattern == null || pattern.isEmpty()) {
			throw new IllegalArgumentException("Pattern must be a non-empty string");
		}

		final CommandBuilder command = new CommandBuilder("clientdbfind");
		command.add(new KeyValueParam("pattern", pattern));
		// The uid option is a bare flag, appended only when uid is true.
		command.addIf(uid, new OptionParam("uid"));

		return command.build();
	}

	/**
	 * Gets additional information of a client database entry
	 *
	 * @param clientDBId ClientDatabaseId of the client to get info
	 * @return Generated command
	 */
	public static Command clientDBInfo(final ClientDatabaseId clientDBId) {
		return new CommandBuilder("clientdbinfo")
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}

	/**
	 * Gets database clients
	 *
	 * @param begin  Offset
	 * @param amount Amount to be returned
	 * @param count  Adds the count option
	 * @return Generated command
	 */
	public static Command clientDBList(final int begin, final int amount, final boolean count) {
		final CommandBuilder command = new CommandBuilder("clientdblist");
		// begin and amount are passed on unchecked, negatives included; begin 25 and amount 25
		// send 25 as both start and duration.
		command.add(new KeyValueParam("start", begin));
		command.add(new KeyValueParam("duration", amount));
		// count only adds a flag and leaves the paging values unchanged.
		command.addIf(count, new OptionParam("count"));

		return command.build();
	}

}
