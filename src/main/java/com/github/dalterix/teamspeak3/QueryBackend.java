/*
 * Operations the API layers need from the connection: queueing commands, registering event
 * listeners, switching to a virtual server and borrowing file transfer support.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.commands.Command;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

/**
 * Transport-agnostic services needed by the public API layers.
 */
interface QueryBackend {

	/**
	 * QueryRequests always passes an already completed stage as asyncWork, so its commands carry
	 * no extra pending work.
	 */
	void enqueue(Command command, CompletionStage<?> asyncWork);

	EventSubscription subscribe(TS3Listener listener);

	/**
	 * Completes with a backend for the given virtual server.
	 */
	CompletableFuture<QueryBackend> onVirtualServer(VirtualServerId virtualServerId);

	<T> CompletableFuture<T> withFileTransfers(Function<FileTransfers, CompletableFuture<T>> usage);
}
