/*
 * Client operations built on ClientCommands and QueryRequests. Plain commands go out as one
 * request, while search, findByUniqueId and findByName combine requests. search joins a clientfind
 * id request with the full client list, and findByUniqueId resolves a unique id to a client id
 * before fetching its info. search, findByUniqueId and isOnline(ClientId) treat error 512 as "no
 * such client" and turn it into an empty or false result.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.ReasonIdentifier;
import com.github.dalterix.teamspeak3.api.wrapper.Client;
import com.github.dalterix.teamspeak3.api.wrapper.ClientInfo;
import com.github.dalterix.teamspeak3.commands.ClientCommands;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class ClientApiAsync {
	private final QueryRequests requests;

	ClientApiAsync(QueryRequests requests) {
		this.requests = requests;
	}

	public CompletableFuture<List<Client>> list() {
		return requests.models(ClientCommands.clientList(), Client::new);
	}

	public CompletableFuture<ClientInfo> info(ClientId clientId) {
		return requests.model(ClientCommands.clientInfo(clientId), map -> new ClientInfo(clientId, map));
	}

	public CompletableFuture<String> uniqueId(ClientId clientId) {
		return requests.string(ClientCommands.clientGetUIdFromClId(clientId), "cluid");
	}

	public CompletableFuture<Optional<Client>> findByName(String nickname, boolean ignoreCase) {
		// Fails fast with NullPointerException before the client list is requested.
		Objects.requireNonNull(nickname, "nickname");
		return CommandFutures.map(list(), clients ->
				QueryRequests.firstNamed(clients, Client::getNickname, nickname, ignoreCase));
	}

	public CompletableFuture<List<Client>> search(String nicknamePart) {
		// The clientfind request and the list() request are both started here, and findByKey then
		// pairs them by Client::getId.
		CompletableFuture<List<ClientId>> ids = requests.rows(ClientCommands.clientFind(nicknamePart),
				row -> row.requireClientId("clid"));
		// Error 512 (no matching client) yields an empty result
		return QueryRequests.recover(QueryRequests.findByKey(ids, list(), Client::getId),
				QueryRequests.INVALID_CLIENT_ID, List.of());
	}

	public CompletableFuture<Optional<ClientInfo>> findByUniqueId(String uniqueId) {
		// The client id is read from the "clid" field, and thenLookup feeds it to info to obtain
		// the full ClientInfo.
		CompletableFuture<Optional<ClientId>> id = requests.optional(ClientCommands.clientGetIds(uniqueId),
				row -> row.requireClientId("clid"));
		// recover is applied to the chained future from thenLookup rather than to the id request
		// alone.
		return QueryRequests.recover(QueryRequests.thenLookup(id, this::info),
				QueryRequests.INVALID_CLIENT_ID, Optional.empty());
	}

	public CompletableFuture<Boolean> isOnline(ClientId clientId) {
		// Any successful clientinfo reply counts as online and the response body is ignored; error
		// 512 becomes false.
		return QueryRequests.recover(requests.response(ClientCommands.clientInfo(clientId), response -> true),
				QueryRequests.INVALID_CLIENT_ID, false);
	}

	public CompletableFuture<Boolean> isOnline(String uniqueId) {
		// Unlike the ClientId overload, no error is recovered here; online means the id lookup
		// returned at least one row.
		return requests.response(ClientCommands.clientGetIds(uniqueId), response -> !response.getResponses().isEmpty());
	}

	public CompletableFuture<Void> move(ClientId clientId, ChannelId channelId) {
		// Passes a null password, which clientMove receives as is.
		return move(clientId, channelId, null);
	}

	public CompletableFuture<Void> move(ClientId clientId, ChannelId channelId, String channelPassword) {
		return requests.run(ClientCommands.clientMove(clientId, channelId, channelPassword));
	}

	public CompletableFuture<Void> moveAll(Collection<ClientId> clientIds, ChannelId channelId, String channelPassword) {
		int[] ids = QueryRequests.values(clientIds);
		// With no client ids nothing is sent and an already completed future is returned, as for
		// moveAll(List.of(), channel, null).
		if (ids.length == 0) return CompletableFuture.completedFuture(null);
		return requests.run(ClientCommands.clientMove(ids, channelId, channelPassword));
	}

	public CompletableFuture<Void> kickFromChannel(String reason, ClientId... clientIds) {
		// List.of rejects null elements with NullPointerException before any request is made;
		// unlike in moveAll, an empty array is not short-circuited.
		return requests.run(ClientCommands.clientKick(ReasonIdentifier.REASON_KICK_CHANNEL, reason,
				QueryRequests.values(List.of(clientIds))));
	}

	public CompletableFuture<Void> kickFromServer(String reason, ClientId... clientIds) {
		// Same as kickFromChannel except for the REASON_KICK_SERVER identifier.
		return requests.run(ClientCommands.clientKick(ReasonIdentifier.REASON_KICK_SERVER, reason,
				QueryRequests.values(List.of(clientIds))));
	}

	public CompletableFuture<Void> poke(ClientId clientId, String message) {
		return requests.run(ClientCommands.clientPoke(clientId, message));
	}

	public CompletableFuture<Void> edit(ClientId clientId, Map<ClientProperty, String> properties) {
		return requests.run(ClientCommands.clientEdit(clientId, properties));
	}
}
