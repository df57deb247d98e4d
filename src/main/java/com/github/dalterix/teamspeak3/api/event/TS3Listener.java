/*
 * Receives the notifications of the registered event types. Every method does nothing by default,
 * so a listener overrides only what it needs. Calls come on the query's callback executor, one
 * event after the other in arrival order.
 */
package com.github.dalterix.teamspeak3.api.event;

/** Listener for server notifications. */
public interface TS3Listener {

	/** TEXT_SERVER, TEXT_CHANNEL and TEXT_PRIVATE. */
	default void onTextMessage(TextMessageEvent e) {
	}

	/** SERVER. */
	default void onClientJoin(ClientEvent e) {
	}

	/** SERVER. */
	default void onClientLeave(ClientEvent e) {
	}

	/** SERVER. */
	default void onServerEdit(TS3Event e) {
	}

	/** CHANNEL. */
	default void onClientMoved(ClientEvent e) {
	}

	/** CHANNEL. */
	default void onChannelCreate(ChannelEvent e) {
	}

	/** CHANNEL. */
	default void onChannelEdit(ChannelEvent e) {
	}

	/** CHANNEL. */
	default void onChannelDeleted(ChannelEvent e) {
	}

	/** CHANNEL. */
	default void onChannelMoved(ChannelEvent e) {
	}

	/** CHANNEL. */
	default void onChannelDescriptionChanged(ChannelEvent e) {
	}

	/** CHANNEL. */
	default void onChannelPasswordChanged(ChannelEvent e) {
	}

	/** PRIVILEGE_KEY_USED. */
	default void onPrivilegeKeyUsed(TS3Event e) {
	}
}
