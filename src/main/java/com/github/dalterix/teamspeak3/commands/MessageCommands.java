/*
 * Static builders for the offline message commands, each addressing a message by its msgid.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.MessageId;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;

/**
 * Offline message command builders.
 */
public final class MessageCommands {

	private MessageCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param uniqueId unique id of the recipient
	 * @param subject message subject
	 * @param message message text
	 * @return generated command
	 */
	public static Command messageAdd(final String uniqueId, final String subject, final String message) {
		return new CommandBuilder("messageadd")
				.add(new KeyValueParam("cluid", uniqueId))
				.add(new KeyValueParam("subject", subject))
				.add(new KeyValueParam("message", message))
				.build();
	}

	/**
	 * @param messageId message to delete
	 * @return generated command
	 */
	public static Command messageDel(final MessageId messageId) {
		return new CommandBuilder("messagedel")
				.add(new KeyValueParam("msgid", messageId))
				.build();
	}

	/**
	 * @param messageId message to read
	 * @return generated command
	 */
	public static Command messageGet(final MessageId messageId) {
		return new CommandBuilder("messageget")
				.add(new KeyValueParam("msgid", messageId))
				.build();
	}

	/** @return command listing the offline messages */
	public static Command messageList() {
		return new CommandBuilder("messagelist").build();
	}

	/**
	 * @param messageId message to mark
	 * @param read true marks the message read, false unread
	 * @return generated command
	 */
	public static Command messageUpdateFlag(final MessageId messageId, final boolean read) {
		return new CommandBuilder("messageupdateflag")
				.add(new KeyValueParam("msgid", messageId))
				.add(new KeyValueParam("flag", read))
				.build();
	}
}
