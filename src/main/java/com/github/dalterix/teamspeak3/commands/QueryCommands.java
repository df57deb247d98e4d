/*
 * Static builders for the session commands: login, logout, server selection, whoami,
 * notification registration and raw command lines. login sends the user name and password as
 * client_login_name and client_login_password, so a value holding "=" stays one value; ProtocolRedactor
 * recognises this form.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.event.TS3EventType;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.RawParam;

import java.util.Optional;

/**
 * Query session command builders.
 */
public final class QueryCommands {

	private QueryCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param username login name
	 * @param password login password
	 * @return generated command
	 */
	public static Command logIn(final String username, final String password) {
		return new CommandBuilder("login")
				.add(new KeyValueParam("client_login_name", username))
				.add(new KeyValueParam("client_login_password", password))
				.build();
	}

	public static Command logOut() {
		return new CommandBuilder("logout").build();
	}

	/**
	 * The first word becomes the command name, which decides the traits; the rest is sent as is.
	 *
	 * @param line complete command line, already encoded
	 * @return generated command
	 */
	public static Command rawCommand(final String line) {
		final int space = line.indexOf(' ');
		return new CommandBuilder(space < 0 ? line : line.substring(0, space))
				.addIf(space >= 0, new RawParam(line.substring(space + 1)))
				.build();
	}

	/**
	 * @param eventType event to register for
	 * @param channelId channel of a channel event; empty sends id=0
	 * @return generated command
	 */
	public static Command serverNotifyRegister(final TS3EventType eventType, final Optional<ChannelId> channelId) {
		return new CommandBuilder("servernotifyregister")
				.add(new KeyValueParam("event", eventType.getName()))
				.add(KeyValueParam.idOrZero("id", channelId))
				.build();
	}

	public static Command serverNotifyUnregister() {
		return new CommandBuilder("servernotifyunregister").build();
	}

	/**
	 * @param serverId server to select
	 * @param nickname nickname on that server, or null
	 * @return generated command
	 */
	public static Command useId(final VirtualServerId serverId, final String nickname) {
		return new CommandBuilder("use")
				.add(new KeyValueParam("sid", serverId))
				.addIf(nickname != null, new KeyValueParam("client_nickname", nickname))
				.build();
	}

	/**
	 * Without parameters, use leaves the selected virtual server.
	 */
	public static Command useInstance() {
		return new CommandBuilder("use").build();
	}

	/**
	 * @param port port of the server to select
	 * @param nickname nickname on that server, or null
	 * @return generated command
	 */
	public static Command usePort(final int port, final String nickname) {
		return new CommandBuilder("use")
				.add(new KeyValueParam("port", port))
				.addIf(nickname != null, new KeyValueParam("client_nickname", nickname))
				.build();
	}

	public static Command whoAmI() {
		return new CommandBuilder("whoami").build();
	}
}
