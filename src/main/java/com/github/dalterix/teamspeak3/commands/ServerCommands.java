/*
 * Static builders for the instance-wide commands: instance and host info, instance settings,
 * version, bindings, logs, broadcasts and stopping the server process.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.LogLevel;
import com.github.dalterix.teamspeak3.api.ServerInstanceProperty;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;

import java.util.Map;

/**
 * Server instance command builders.
 */
public final class ServerCommands {

	private ServerCommands() {
		throw new Error("No instances");
	}

	/** @return command listing the bound IP addresses */
	public static Command bindingList() {
		return new CommandBuilder("bindinglist").build();
	}

	/**
	 * @param message text sent to every client on every virtual server
	 * @return generated command
	 */
	public static Command gm(final String message) {
		return new CommandBuilder("gm")
				.add(new KeyValueParam("msg", message))
				.build();
	}

	/** @return command reading host statistics */
	public static Command hostInfo() {
		return new CommandBuilder("hostinfo").build();
	}

	/**
	 * @param properties instance properties and their new values
	 * @return generated command
	 */
	public static Command instanceEdit(final Map<ServerInstanceProperty, String> properties) {
		return new CommandBuilder("instanceedit")
				.addProperties(properties)
				.build();
	}

	/** @return command reading the instance settings */
	public static Command instanceInfo() {
		return new CommandBuilder("instanceinfo").build();
	}

	/**
	 * @param level log level
	 * @param message log message
	 * @return generated command
	 */
	public static Command logAdd(final LogLevel level, final String message) {
		return new CommandBuilder("logadd")
				.add(new KeyValueParam("loglevel", level.getIndex()))
				.add(new KeyValueParam("logmsg", message))
				.build();
	}

	/**
	 * @param lines number of lines to read
	 * @param instance true for the instance log, false for the selected virtual server's log
	 * @return generated command
	 */
	public static Command logView(final int lines, final boolean instance) {
		return new CommandBuilder("logview")
				.add(new KeyValueParam("lines", lines))
				.add(new KeyValueParam("instance", instance))
				.build();
	}

	/**
	 * @param reason optional reason; null leaves it out
	 * @return generated command
	 */
	public static Command serverProcessStop(final String reason) {
		return new CommandBuilder("serverprocessstop")
				.addIf(reason != null, new KeyValueParam("reasonmsg", reason))
				.build();
	}

	/** @return command reading the server version */
	public static Command version() {
		return new CommandBuilder("version").build();
	}
}
