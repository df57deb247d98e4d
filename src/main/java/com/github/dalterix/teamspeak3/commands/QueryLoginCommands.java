/*
 * Static builders for the server query login commands.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;

import java.util.Optional;

/**
 * Server query login command builders.
 */
public final class QueryLoginCommands {

	private QueryLoginCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param loginName login name
	 * @param clientDBId existing client to own the login; empty creates a new one
	 * @return generated command
	 */
	public static Command queryLoginAdd(final String loginName, final Optional<ClientDatabaseId> clientDBId) {
		return new CommandBuilder("queryloginadd")
				.add(new KeyValueParam("client_login_name", loginName))
				.addIfPresent("cldbid", clientDBId)
				.build();
	}

	/**
	 * @param clientDBId owner of the login to delete
	 * @return generated command
	 */
	public static Command queryLoginDel(final ClientDatabaseId clientDBId) {
		return new CommandBuilder("querylogindel")
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}

	/**
	 * @param pattern login name pattern; null lists all logins
	 * @return generated command
	 */
	public static Command queryLoginList(final String pattern) {
		return new CommandBuilder("queryloginlist")
				.addIf(pattern != null, new KeyValueParam("pattern", pattern))
				.build();
	}
}
