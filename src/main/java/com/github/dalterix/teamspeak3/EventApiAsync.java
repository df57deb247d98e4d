/*
 * Sends server-side notification registration commands through the shared QueryRequests and
 * attaches local listeners through its backend. Every register variant ends in the private
 * Optional-based overload, which builds one serverNotifyRegister command. The varargs form sends
 * one command per type and merges their futures into a single void future. Subscribing a listener
 * is separate from these commands and goes straight to the backend.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.event.TS3EventType;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.commands.QueryCommands;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/** Asynchronous event subscription operations. */
public final class EventApiAsync {
    private final QueryRequests requests;

    EventApiAsync(QueryRequests requests) {
        this.requests = requests;
    }

    /** Registers for multiple event types, one command per type. */
    public CompletableFuture<Void> register(TS3EventType... eventTypes) {
        // Types listed here carry no channel id, so each command is built with an empty Optional.
        List<CompletableFuture<Void>> registrations = Arrays.stream(eventTypes)
                .map(type -> register(type, Optional.<ChannelId>empty()))
                .toList();
        return QueryRequests.discard(CommandFutures.all(registrations));
    }

    public CompletableFuture<Void> register(TS3EventType eventType, ChannelId channelId) {
        // Optional.of throws NullPointerException on a null channelId before any command is built.
        return register(eventType, Optional.of(channelId));
    }

    private CompletableFuture<Void> register(TS3EventType eventType, Optional<ChannelId> channelId) {
        return requests.run(QueryCommands.serverNotifyRegister(eventType, channelId));
    }

    public CompletableFuture<Void> registerAll() {
        // Sends one command for every TS3EventType constant, through the varargs overload.
        return register(TS3EventType.values());
    }

    public CompletableFuture<Void> unregisterAll() {
        // A single unregister command is sent, however many register commands preceded it.
        return requests.run(QueryCommands.serverNotifyUnregister());
    }

    public EventSubscription subscribe(TS3Listener listener) {
        return requests.backend().subscribe(listener);
    }
}
