/*
 * Channel operations built on ChannelCommands and QueryRequests. Most methods send one command.
 * findByName and search instead fetch the full channel list and resolve matches locally, and
 * search combines a channelFind id request with that list by channel id. Overloads without force
 * or placement delegate to the fuller ones with fixed defaults.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ChannelProperty;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.Channel;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelBase;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelInfo;
import com.github.dalterix.teamspeak3.commands.ChannelCommands;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class ChannelApiAsync {
	private final QueryRequests requests;

	ChannelApiAsync(QueryRequests requests) {
		this.requests = requests;
	}

	public CompletableFuture<List<Channel>> list() {
		return requests.models(ChannelCommands.channelList(), Channel::new);
	}

	public CompletableFuture<ChannelInfo> info(ChannelId channelId) {
		// The requested channelId is handed to ChannelInfo together with the response map.
		return requests.model(ChannelCommands.channelInfo(channelId), map -> new ChannelInfo(channelId, map));
	}

	public CompletableFuture<Optional<Channel>> findByName(String name, boolean ignoreCase) {
		// Fails fast with NullPointerException before the channel list is requested.
		Objects.requireNonNull(name, "name");
		return CommandFutures.map(list(), channels ->
				QueryRequests.firstNamed(channels, ChannelBase::getName, name, ignoreCase));
	}

	public CompletableFuture<List<Channel>> search(String namePart) {
		// The find request and the list() request below are both started before either completes,
		// and findByKey pairs them using Channel::getId as the key.
		CompletableFuture<List<ChannelId>> ids = requests.ids(ChannelCommands.channelFind(namePart), "cid", ChannelId::of);
		// Error 768 (no matching channel) yields an empty result
		return QueryRequests.recover(QueryRequests.findByKey(ids, list(), Channel::getId),
				QueryRequests.INVALID_CHANNEL_ID, List.of());
	}

	public CompletableFuture<ChannelId> create(String name, Map<ChannelProperty, String> properties) {
		return requests.id(ChannelCommands.channelCreate(name, properties), "cid", ChannelId::of);
	}

	public CompletableFuture<Void> edit(ChannelId channelId, Map<ChannelProperty, String> properties) {
		return requests.run(ChannelCommands.channelEdit(channelId, properties));
	}

	public CompletableFuture<Void> delete(ChannelId channelId) {
		// Defaults to forced deletion.
		return delete(channelId, true);
	}

	public CompletableFuture<Void> delete(ChannelId channelId, boolean force) {
		return requests.run(ChannelCommands.channelDelete(channelId, force));
	}

	public CompletableFuture<Void> move(ChannelId channelId, ChannelId parentChannelId) {
		// The null afterChannelId becomes Optional.empty() in the three-argument overload.
		return move(channelId, parentChannelId, null);
	}

	public CompletableFuture<Void> move(ChannelId channelId, ChannelId parentChannelId, ChannelId afterChannelId) {
		// ofNullable lets callers pass null for either the parent or the after channel, so no
		// further overloads are needed.
		return requests.run(ChannelCommands.channelMove(channelId, Optional.ofNullable(parentChannelId),
				Optional.ofNullable(afterChannelId)));
	}
}
