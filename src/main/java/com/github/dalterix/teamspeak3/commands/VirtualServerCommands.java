/*
 * Static builders for the virtual server commands. Those taking a VirtualServerId address that
 * server by sid, the others act on the selected server. Snapshot data is sent back exactly as it
 * was received.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.VirtualServerProperty;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.RawParam;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;

/**
 * Virtual server command builders.
 */
public final class VirtualServerCommands {

	private VirtualServerCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param name server name
	 * @param properties further server properties
	 * @return generated command
	 */
	public static Command serverCreate(final String name, final Map<VirtualServerProperty, String> properties) {
		return new CommandBuilder("servercreate")
				.add(new KeyValueParam("virtualserver_name", name))
				.addProperties(properties)
				.build();
	}

	public static Command serverDelete(final VirtualServerId serverId) {
		return new CommandBuilder("serverdelete")
				.add(new KeyValueParam("sid", serverId))
				.build();
	}

	/** @return command changing the selected server */
	public static Command serverEdit(final Map<VirtualServerProperty, String> properties) {
		return new CommandBuilder("serveredit")
				.addProperties(properties)
				.build();
	}

	/**
	 * @param port virtual server port
	 * @return generated command, answered with server_id
	 */
	public static Command serverIdGetByPort(final int port) {
		return new CommandBuilder("serveridgetbyport")
				.add(new KeyValueParam("virtualserver_port", port))
				.build();
	}

	public static Command serverInfo() {
		return new CommandBuilder("serverinfo").build();
	}

	public static Command serverList() {
		return new CommandBuilder("serverlist").build();
	}

	public static Command serverRequestConnectionInfo() {
		return new CommandBuilder("serverrequestconnectioninfo").build();
	}

	public static Command serverSnapshotCreate() {
		return new CommandBuilder("serversnapshotcreate").build();
	}

	/**
	 * @param snapshot raw reply of serversnapshotcreate, already encoded
	 * @return generated command
	 */
	public static Command serverSnapshotDeploy(final String snapshot) {
		return new CommandBuilder("serversnapshotdeploy")
				.add(new RawParam(snapshot))
				.build();
	}

	public static Command serverStart(final VirtualServerId serverId) {
		return new CommandBuilder("serverstart")
				.add(new KeyValueParam("sid", serverId))
				.build();
	}

	/**
	 * @param serverId server to stop
	 * @param reason reason or null
	 * @return generated command
	 */
	public static Command serverStop(final VirtualServerId serverId, final String reason) {
		return new CommandBuilder("serverstop")
				.add(new KeyValueParam("sid", serverId))
				.addIf(reason != null, new KeyValueParam("reasonmsg", reason))
				.build();
	}

	/**
	 * @param password temporary password
	 * @param description description
	 * @param lifetime lifetime, sent in whole seconds
	 * @param channelId target channel; empty sends tcid=0, the default channel
	 * @param channelPassword target channel password; empty sends an empty tcpw
	 * @return generated command
	 */
	public static Command serverTempPasswordAdd(final String password, final String description, final Duration lifetime,
			final Optional<ChannelId> channelId, final Optional<String> channelPassword) {
		return new CommandBuilder("servertemppasswordadd")
				.add(new KeyValueParam("pw", password))
				.add(new KeyValueParam("desc", description))
				.add(new KeyValueParam("duration", lifetime.toSeconds()))
				.add(KeyValueParam.idOrZero("tcid", channelId))
				.add(new KeyValueParam("tcpw", channelPassword.orElse("")))
				.build();
	}

	public static Command serverTempPasswordDelete(final String password) {
		return new CommandBuilder("servertemppassworddel")
				.add(new KeyValueParam("pw", password))
				.build();
	}

	public static Command serverTempPasswordList() {
		return new CommandBuilder("servertemppasswordlist").build();
	}
}
