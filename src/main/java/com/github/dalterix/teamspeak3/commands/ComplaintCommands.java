/*
 * Static builders for the complaint commands. tcldbid names the client complained about, fcldbid
 * the client who complained.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;

import java.util.Optional;

/**
 * Complaint command builders.
 */
public final class ComplaintCommands {

	private ComplaintCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param targetId client complained about
	 * @param message complaint text
	 * @return generated command
	 */
	public static Command complainAdd(final ClientDatabaseId targetId, final String message) {
		return new CommandBuilder("complainadd")
				.add(new KeyValueParam("tcldbid", targetId))
				.add(new KeyValueParam("message", message))
				.build();
	}

	/**
	 * @param targetId client complained about
	 * @param fromId client who complained
	 * @return generated command
	 */
	public static Command complainDel(final ClientDatabaseId targetId, final ClientDatabaseId fromId) {
		return new CommandBuilder("complaindel")
				.add(new KeyValueParam("tcldbid", targetId))
				.add(new KeyValueParam("fcldbid", fromId))
				.build();
	}

	/**
	 * @param targetId client whose complaints are deleted
	 * @return generated command
	 */
	public static Command complainDelAll(final ClientDatabaseId targetId) {
		return new CommandBuilder("complaindelall")
				.add(new KeyValueParam("tcldbid", targetId))
				.build();
	}

	/**
	 * @param targetId client complained about; empty lists all complaints
	 * @return generated command
	 */
	public static Command complainList(final Optional<ClientDatabaseId> targetId) {
		return new CommandBuilder("complainlist")
				.addIfPresent("tcldbid", targetId)
				.build();
	}
}
