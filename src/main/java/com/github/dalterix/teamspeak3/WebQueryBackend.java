/*
 * Adapts a TS3WebQuery to QueryBackend: commands are sent with a scope string that selects the
 * instance or a virtual server. Switching server only builds a new backend with a server scope.
 * Events and file transfers are rejected.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.api.exception.TS3UnsupportedOperationException;
import com.github.dalterix.teamspeak3.commands.Command;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

record WebQueryBackend(TS3WebQuery query, String scope) implements QueryBackend {

    @Override
    public void enqueue(Command command, CompletionStage<?> completion) {
        query.send(scope, command, completion);
    }

    @Override
    public CompletableFuture<QueryBackend> onVirtualServer(VirtualServerId serverId) {
        // No request is made, so the future is already complete and only the scope differs.
        return CompletableFuture.completedFuture(
                new WebQueryBackend(query, TS3WebQuery.serverScope(serverId)));
    }

    @Override
    public EventSubscription subscribe(TS3Listener listener) {
        // Throws at once instead of returning a failed subscription.
        throw new TS3UnsupportedOperationException(WebQueryProtocol.NO_EVENTS);
    }

    @Override
    public <T> CompletableFuture<T> withFileTransfers(
            Function<FileTransfers, CompletableFuture<T>> use) {
        // Unlike subscribe, this fails through the returned future rather than by throwing.
        return CompletableFuture
                .failedFuture(new TS3UnsupportedOperationException(WebQueryProtocol.NO_FILES));
    }

}
