/*
 * Static builders for the online client commands and text messages. Commands on several clients
 * put the clid entries last, so the other parameters sit in the first entry. A null channel
 * password or reason is left out. clientList asks for every optional field group.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.ReasonIdentifier;
import com.github.dalterix.teamspeak3.commands.parameter.ArrayParameter;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.OptionParam;

import java.util.Map;

/**
 * Client command builders.
 */
public final class ClientCommands {

	private ClientCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param clientId client to change
	 * @param properties client properties and their new values
	 * @return generated command
	 */
	public static Command clientEdit(final ClientId clientId, final Map<ClientProperty, String> properties) {
		return new CommandBuilder("clientedit")
				.add(new KeyValueParam("clid", clientId.value()))
				.addProperties(properties)
				.build();
	}

	/**
	 * @param pattern part of the nickname
	 * @return generated command, answered with one clid per match
	 */
	public static Command clientFind(final String pattern) {
		return new CommandBuilder("clientfind")
				.add(new KeyValueParam("pattern", pattern))
				.build();
	}

	/**
	 * @param uniqueId unique id
	 * @return generated command, answered with the clid of each connection of that identity
	 */
	public static Command clientGetIds(final String uniqueId) {
		return new CommandBuilder("clientgetids")
				.add(new KeyValueParam("cluid", uniqueId))
				.build();
	}

	/**
	 * @param clientDBId database id
	 * @return generated command, answered with cluid, cldbid and name
	 */
	public static Command clientGetNameFromDbId(final ClientDatabaseId clientDBId) {
		return new CommandBuilder("clientgetnamefromdbid")
				.add(new KeyValueParam("cldbid", clientDBId))
				.build();
	}

	/**
	 * @param uniqueId unique id
	 * @return generated command, answered with cluid, cldbid and name
	 */
	public static Command clientGetNameFromUId(final String uniqueId) {
		return new CommandBuilder("clientgetnamefromuid")
				.add(new KeyValueParam("cluid", uniqueId))
				.build();
	}

	/**
	 * @param clientId client
	 * @return generated command, answered with cluid
	 */
	public static Command clientGetUIdFromClId(final ClientId clientId) {
		return new CommandBuilder("clientgetuidfromclid")
				.add(new KeyValueParam("clid", clientId.value()))
				.build();
	}

	/**
	 * @param clientId client
	 * @return generated command
	 */
	public static Command clientInfo(final ClientId clientId) {
		return new CommandBuilder("clientinfo")
				.add(new KeyValueParam("clid", clientId.value()))
				.build();
	}

	/**
	 * @param reason kick from the channel or from the server
	 * @param message reason text or null
	 * @param clientIds clients to kick
	 * @return generated command
	 */
	public static Command clientKick(final ReasonIdentifier reason, final String message, final int[] clientIds) {
		return new CommandBuilder("clientkick")
				.add(new KeyValueParam("reasonid", reason.getIndex()))
				.addIf(message != null, new KeyValueParam("reasonmsg", message))
				.add(ArrayParameter.of("clid", clientIds))
				.build();
	}

	/** @return command listing the online clients with all optional fields */
	public static Command clientList() {
		final CommandBuilder command = new CommandBuilder("clientlist");
		for (final String option : new String[] {"uid", "away", "voice", "times", "groups", "info", "icon", "country", "ip"}) {
			command.add(new OptionParam(option));
		}
		return command.build();
	}

	/**
	 * @param clientId client to move
	 * @param channelId target channel
	 * @param channelPassword channel password or null
	 * @return generated command
	 */
	public static Command clientMove(final ClientId clientId, final ChannelId channelId, final String channelPassword) {
		return clientMove(new int[] {clientId.value()}, channelId, channelPassword);
	}

	/**
	 * @param clientIds clients to move
	 * @param channelId target channel
	 * @param channelPassword channel password or null
	 * @return generated command
	 */
	public static Command clientMove(final int[] clientIds, final ChannelId channelId, final String channelPassword) {
		return move(channelId, channelPassword)
				.add(ArrayParameter.of("clid", clientIds))
				.build();
	}

	/**
	 * Without a clid the move applies to the query's own client.
	 *
	 * @param channelId target channel
	 * @param channelPassword channel password or null
	 * @return generated command
	 */
	public static Command clientMoveSelf(final ChannelId channelId, final String channelPassword) {
		return move(channelId, channelPassword).build();
	}

	private static CommandBuilder move(final ChannelId channelId, final String channelPassword) {
		return new CommandBuilder("clientmove")
				.add(new KeyValueParam("cid", channelId))
				.addIf(channelPassword != null, new KeyValueParam("cpw", channelPassword));
	}

	/**
	 * @param clientId client to poke
	 * @param message poke text
	 * @return generated command
	 */
	public static Command clientPoke(final ClientId clientId, final String message) {
		return new CommandBuilder("clientpoke")
				.add(new KeyValueParam("clid", clientId.value()))
				.add(new KeyValueParam("msg", message))
				.build();
	}

	/**
	 * @param loginName new login name of the current query login
	 * @return generated command, answered with client_login_password
	 */
	public static Command clientSetServerQueryLogin(final String loginName) {
		return new CommandBuilder("clientsetserverquerylogin")
				.add(new KeyValueParam("client_login_name", loginName))
				.build();
	}

	/**
	 * @param properties own client properties and their new values
	 * @return generated command
	 */
	public static Command clientUpdate(final Map<ClientProperty, String> properties) {
		return new CommandBuilder("clientupdate")
				.addProperties(properties)
				.build();
	}

	/**
	 * @param targetMode target mode code: client, channel or server
	 * @param targetId client id for client mode, otherwise 0
	 * @param message message text
	 * @return generated command
	 */
	public static Command sendTextMessage(final int targetMode, final int targetId, final String message) {
		return new CommandBuilder("sendtextmessage")
				.add(new KeyValueParam("targetmode", targetMode))
				.add(new KeyValueParam("target", targetId))
				.add(new KeyValueParam("msg", message))
				.build();
	}
}
