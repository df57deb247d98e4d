/*
 * Maps a command name to a shared immutable set of traits: session state, connection,
 * notifications, files or help. Names not listed get an empty set, unless they start with "ft",
 * which marks them as file commands.
 */
package com.github.dalterix.teamspeak3.commands;

import java.util.Set;

/**
 * Traits of a command.
 */
public enum CommandTrait {
	SESSION_STATE, CONNECTION, ENDS_CONNECTION, NOTIFICATIONS, FILES, HELP;

	/**
	 * Precomputed sets let of() return the same instance on every call instead of allocating.
	 */
	private static final Set<CommandTrait> SESSION_CONNECTION = Set.of(SESSION_STATE, CONNECTION);
	private static final Set<CommandTrait> QUIT = Set.of(CONNECTION, ENDS_CONNECTION);
	private static final Set<CommandTrait> SESSION = Set.of(SESSION_STATE);
	private static final Set<CommandTrait> SESSION_NOTIFICATIONS = Set.of(SESSION_STATE, NOTIFICATIONS);
	private static final Set<CommandTrait> HELP_ONLY = Set.of(HELP);
	private static final Set<CommandTrait> FILES_ONLY = Set.of(FILES);

	/**
	 * @param commandName Name of command
	 * @return Set of command traits based on the specified TeamSpeak command name
	 */
	static Set<CommandTrait> of(final String commandName) {
		return switch (commandName) {
			case "login", "logout", "use" -> SESSION_CONNECTION;

			case "quit" -> QUIT;

			case "clientupdate" -> SESSION;

			case "servernotifyregister", "servernotifyunregister" -> SESSION_NOTIFICATIONS;

			case "help" -> HELP_ONLY;

			// "clientlist" gets an empty set, while "ftinitupload" falls to FILES_ONLY.
			default -> commandName.startsWith("ft") ? FILES_ONLY : Set.of();
		};
	}

}
