/*
 * Blocking counterpart of ClientApiAsync: each method forwards to the same-named async method and
 * returns the value CommandFutures.join gives for its future, so lookup fallbacks and defaults
 * belong to the async layer. For instance, search returns an empty list and findByUniqueId an
 * empty Optional when the server reports error 512, and moveAll with no client ids sends nothing.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.Client;
import com.github.dalterix.teamspeak3.api.wrapper.ClientInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class ClientApi {
	private final ClientApiAsync async;

	ClientApi(ClientApiAsync async) {
		this.async = async;
	}

	public List<Client> list() {
		return CommandFutures.join(async.list());
	}

	public ClientInfo info(ClientId clientId) {
		return CommandFutures.join(async.info(clientId));
	}

	public String uniqueId(ClientId clientId) {
		return CommandFutures.join(async.uniqueId(clientId));
	}

	public Optional<Client> findByName(String nickname, boolean ignoreCase) {
		return CommandFutures.join(async.findByName(nickname, ignoreCase));
	}

	public List<Client> search(String nicknamePart) {
		return CommandFutures.join(async.search(nicknamePart));
	}

	public Optional<ClientInfo> findByUniqueId(String uniqueId) {
		return CommandFutures.join(async.findByUniqueId(uniqueId));
	}

	/**
	 * False when the server answers clientinfo with error 512.
	 */
	public boolean isOnline(ClientId clientId) {
		return CommandFutures.join(async.isOnline(clientId));
	}

	/**
	 * True when the lookup by unique id returns at least one row; unlike the ClientId overload,
	 * error 512 is not mapped to false here.
	 */
	public boolean isOnline(String uniqueId) {
		return CommandFutures.join(async.isOnline(uniqueId));
	}

	/**
	 * Moves without a channel password; the async layer passes null.
	 */
	public void move(ClientId clientId, ChannelId channelId) {
		CommandFutures.join(async.move(clientId, channelId));
	}

	public void move(ClientId clientId, ChannelId channelId, String channelPassword) {
		CommandFutures.join(async.move(clientId, channelId, channelPassword));
	}

	public void moveAll(Collection<ClientId> clientIds, ChannelId channelId, String channelPassword) {
		CommandFutures.join(async.moveAll(clientIds, channelId, channelPassword));
	}

	/**
	 * The varargs array is wrapped with List.of, so a null element throws NullPointerException.
	 */
	public void kickFromChannel(String reason, ClientId... clientIds) {
		CommandFutures.join(async.kickFromChannel(reason, clientIds));
	}

	public void kickFromServer(String reason, ClientId... clientIds) {
		CommandFutures.join(async.kickFromServer(reason, clientIds));
	}

	public void poke(ClientId clientId, String message) {
		CommandFutures.join(async.poke(clientId, message));
	}

	public void edit(ClientId clientId, Map<ClientProperty, String> properties) {
		CommandFutures.join(async.edit(clientId, properties));
	}
}
