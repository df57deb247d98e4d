/*
 * Static builders for the privilege key commands: add, delete, list and use. privilegeKeyAdd turns
 * a grant into a token type plus two ids. The second id is zero for a server-group grant and a
 * channel id for a channel-group grant. delete and use reject null or empty tokens before
 * building.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.PrivilegeKeyGrant;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;

/**
 * Token command builders.
 */
public final class PrivilegeKeyCommands {

	private PrivilegeKeyCommands() {
		throw new Error("No instances");
	}

	/**
	 * Creates a token key for the specified group or group/channel combination.
	 *
	 * @param grant Server-group or channel-group token grant
	 * @param tokenDescription Optional custom token description
	 * @return generated command
	 */
	public static Command privilegeKeyAdd(final PrivilegeKeyGrant grant,
			final String tokenDescription) {
		final CommandBuilder command = new CommandBuilder("privilegekeyadd");
		// A grant type with a negative index makes require throw, so no command is built.
		command.add(new KeyValueParam("tokentype", KnownCodes.require(grant.type().getIndex())));
		// A server-group grant has no channel, so tokenid2 is sent as zero. A channel-group grant
		// sends the group as tokenid1 and the channel as tokenid2.
		switch (grant) {
			case PrivilegeKeyGrant.ServerGroupGrant(ServerGroupId id) -> {
				command.add(new KeyValueParam("tokenid1", id));
				command.add(new KeyValueParam("tokenid2", 0));
			}
			case PrivilegeKeyGrant.ChannelGroupGrant(ChannelGroupId group, ChannelId channel) -> {
				command.add(new KeyValueParam("tokenid1", group));
				command.add(new KeyValueParam("tokenid2", channel));
			}
		}
		// A null description leaves the parameter out, but an empty string is still sent.
		command.addIf(tokenDescription != null, new KeyValueParam("tokendescription", tokenDescription));
		return command.build();
	}

	/**
	 * Delete a custom token.
	 *
	 * @param token the custom token to delete
	 * @return Command
	 */
	public static Command privilegeKeyDelete(final String token) {
		// Null and empty tokens both fail here instead of producing a command with an empty token.
		if (token == null || token.isEmpty()) {
			throw new IllegalArgumentException("Privilege key must be a non-empty string");
		}
		return new CommandBuilder("privilegekeydelete")
				.add(new KeyValueParam("token", token))
				.build();
	}

	/**
	 * Lists all tokens the client have access to.
	 *
	 * @return Command
	 */
	public static Command privilegeKeyList() {
		// Without parameters, the encoded line is just the command name.
		return new CommandBuilder("privilegekeylist")
				.build();
	}

	/**
	 * @param token Privilege key to use
	 * @return Command
	 */
	public static Command privilegeKeyUse(final String token) {
		if (token == null || token.isEmpty()) {
			throw new IllegalArgumentException("Privilege key must be a non-empty string");
		}
		return new CommandBuilder("privilegekeyuse")
				.add(new KeyValueParam("token", token))
				.build();
	}
}
