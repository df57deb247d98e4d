/*
 * Blocking counterpart of ChannelApiAsync: every method forwards to the same-named async method
 * and returns the value CommandFutures.join gives for its future. Defaults live in the async
 * layer, so delete(channelId) forces deletion and move(channelId, parent) passes no channel to
 * place it after.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ChannelProperty;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.Channel;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelInfo;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class ChannelApi {
	private final ChannelApiAsync async;

	ChannelApi(ChannelApiAsync async) {
		this.async = async;
	}

	public List<Channel> list() {
		return CommandFutures.join(async.list());
	}

	public ChannelInfo info(ChannelId channelId) {
		return CommandFutures.join(async.info(channelId));
	}

	/**
	 * Returns an empty Optional when no channel matches; a null name is rejected before any
	 * request is sent.
	 */
	public Optional<Channel> findByName(String name, boolean ignoreCase) {
		return CommandFutures.join(async.findByName(name, ignoreCase));
	}

	/**
	 * Returns an empty list rather than failing when the server reports no matching channel.
	 */
	public List<Channel> search(String namePart) {
		return CommandFutures.join(async.search(namePart));
	}

	public ChannelId create(String name, Map<ChannelProperty, String> properties) {
		return CommandFutures.join(async.create(name, properties));
	}

	public void edit(ChannelId channelId, Map<ChannelProperty, String> properties) {
		CommandFutures.join(async.edit(channelId, properties));
	}

	public void delete(ChannelId channelId) {
		CommandFutures.join(async.delete(channelId));
	}

	/**
	 * force is passed through unchanged; only the one-argument overload picks true.
	 */
	public void delete(ChannelId channelId, boolean force) {
		CommandFutures.join(async.delete(channelId, force));
	}

	public void move(ChannelId channelId, ChannelId parentChannelId) {
		CommandFutures.join(async.move(channelId, parentChannelId));
	}

	public void move(ChannelId channelId, ChannelId parentChannelId, ChannelId afterChannelId) {
		CommandFutures.join(async.move(channelId, parentChannelId, afterChannelId));
	}
}
