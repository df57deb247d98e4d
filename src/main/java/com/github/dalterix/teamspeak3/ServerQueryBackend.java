/*
 * Adapts a TS3Query and its CommandQueue to QueryBackend. Commands go into the queue, while event
 * subscriptions and file transfer helpers come from the query.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.commands.Command;
import com.github.dalterix.teamspeak3.commands.QueryCommands;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

/** Backend for queries on a TeamSpeak server. */
record ServerQueryBackend(TS3Query query, CommandQueue queue) implements QueryBackend {

	@Override
	public void enqueue(final Command command, final CompletionStage<?> work) {
		queue.enqueueCommand(command, work);
	}

	@Override
	public CompletableFuture<QueryBackend> onVirtualServer(final VirtualServerId serverId) {
		// Sends a select-by-id command with no nickname through a fresh QueryRequests over this
		// backend. Once that command completes, the future yields this same backend.
		return CommandFutures.map(new QueryRequests(this).run(QueryCommands.useId(serverId, null)), v -> this);
	}

	@Override
	public EventSubscription subscribe(final TS3Listener listener) {
		return query.subscribe(listener);
	}

	@Override
	public <T> CompletableFuture<T> withFileTransfers(final Function<FileTransfers, CompletableFuture<T>> transfer) {
		// A new FileTransfers is built on each call, and its command admission depends on whether
		// the queue is global.
		return transfer.apply(new FileTransfers(query.getFileTransferHelper(), query.commandAdmission(queue.isGlobal()), query.callbackExecutor()));
	}

}
