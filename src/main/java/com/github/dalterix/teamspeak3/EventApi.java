/*
 * Blocking wrapper over EventApiAsync for event registration. register, registerAll and
 * unregisterAll pass their futures to CommandFutures.join, while subscribe forwards straight
 * through.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.event.TS3EventType;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;

public final class EventApi {

    private final EventApiAsync async;

    EventApi(EventApiAsync async) {
        this.async = async;
    }

    public void register(TS3EventType... eventTypes) {
        CommandFutures.join(async.register(eventTypes));
    }

    public void register(TS3EventType eventType, ChannelId channelId) {
        CommandFutures.join(async.register(eventType, channelId));
    }

    public void registerAll() {
        CommandFutures.join(async.registerAll());
    }

    public void unregisterAll() {
        CommandFutures.join(async.unregisterAll());
    }

    /**
     * No join is needed here, because the async subscribe already returns an EventSubscription,
     * not a future.
     */
    public EventSubscription subscribe(TS3Listener listener) {
        return async.subscribe(listener);
    }
}
