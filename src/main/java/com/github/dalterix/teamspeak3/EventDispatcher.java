/*
 * Turns notify lines into listener calls on the callback executor. Events wait in one bounded
 * queue that a single drain task at a time empties, so listeners get them in arrival order, one
 * after the other. What goes wrong on the way is counted for EventStatistics.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.event.ChannelEvent;
import com.github.dalterix.teamspeak3.api.event.ClientEvent;
import com.github.dalterix.teamspeak3.api.event.TS3Event;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.api.event.TextMessageEvent;
import com.github.dalterix.teamspeak3.api.wrapper.Wrapper;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.LongAdder;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class EventDispatcher {
	/** Events waiting for delivery; more are dropped. */
	private static final int CAPACITY = 1024;

	private static final Logger log = LoggerFactory.getLogger(EventDispatcher.class);

	private final Executor executor;
	/**
	 * A copy-on-write list, so drain iterates a snapshot and listeners may subscribe or
	 * unsubscribe while an event is being delivered.
	 */
	private final List<TS3Listener> listeners = new CopyOnWriteArrayList<>();
	/** Guarded by itself, as is draining. */
	private final Queue<Consumer<TS3Listener>> pending = new ArrayDeque<>();
	private boolean draining;
	private final LongAdder dropped = new LongAdder();
	private final LongAdder unknown = new LongAdder();
	private final LongAdder malformed = new LongAdder();
	private final LongAdder failures = new LongAdder();
	private final LongAdder rejected = new LongAdder();

	EventDispatcher(final Executor executor) {
		this.executor = executor;
	}

	EventSubscription subscribe(final TS3Listener listener) {
		listeners.add(listener);
		// The returned subscription removes the first equal entry, so a listener subscribed twice
		// stays subscribed once after one removal.
		return () -> listeners.remove(listener);
	}

	EventStatistics statistics() {
		// Each counter is summed on its own, so the five values are not read at one single
		// instant.
		return new EventStatistics(dropped.sum(), unknown.sum(), malformed.sum(), failures.sum(), rejected.sum());
	}

	/**
	 * Takes one notify line; each of its '|'-separated entries is one event, and takes the fields
	 * it lacks from the first entry, as rows of an answer do.
	 */
	void dispatch(final String line) {
		// A line with no space, such as a bare "notifyfoo", has no fields and counts once as
		// malformed.
		final int space = line.indexOf(' ');
		if (space < 0) {
			malformed.increment();
			return;
		}
		final String name = line.substring(0, space);
		// The notify name is the same for every row of a line, so each row maps to the same
		// listener method.
		for (final Wrapper row : DefaultArrayResponse.parse(line.substring(space + 1)).getResponses()) {
			final Map<String, String> fields = row.getMap();
			final Consumer<TS3Listener> call = switch (name) {
				case "notifytextmessage" -> call(new TextMessageEvent(fields), TS3Listener::onTextMessage);
				case "notifycliententerview" -> call(new ClientEvent(fields), TS3Listener::onClientJoin);
				case "notifyclientleftview" -> call(new ClientEvent(fields), TS3Listener::onClientLeave);
				case "notifyserveredited" -> call(new TS3Event(fields), TS3Listener::onServerEdit);
				case "notifytokenused" -> call(new TS3Event(fields), TS3Listener::onPrivilegeKeyUsed);
				case "notifyclientmoved" -> call(new ClientEvent(fields), TS3Listener::onClientMoved);
				case "notifychannelcreated" -> call(new ChannelEvent(fields), TS3Listener::onChannelCreate);
				case "notifychanneledited" -> call(new ChannelEvent(fields), TS3Listener::onChannelEdit);
				case "notifychanneldeleted" -> call(new ChannelEvent(fields), TS3Listener::onChannelDeleted);
				case "notifychannelmoved" -> call(new ChannelEvent(fields), TS3Listener::onChannelMoved);
				case "notifychanneldescriptionchanged" ->
						call(new ChannelEvent(fields), TS3Listener::onChannelDescriptionChanged);
				case "notifychannelpasswordchanged" ->
						call(new ChannelEvent(fields), TS3Listener::onChannelPasswordChanged);
				default -> null;
			};
			if (call == null) {
				unknown.increment();
				// An unknown name fails on the first row and returns, so a line counts once as
				// unknown however many rows it has.
				return;
			}
			enqueue(call);
		}
	}

	private static <E> Consumer<TS3Listener> call(final E event, final BiConsumer<TS3Listener, E> method) {
		// The event is made once, and every listener is handed the same object.
		return listener -> method.accept(listener, event);
	}

	private void enqueue(final Consumer<TS3Listener> call) {
		synchronized (pending) {
			// With 1024 calls already waiting, the next one is dropped and counted rather than
			// blocking the reader thread.
			if (pending.size() >= CAPACITY) {
				dropped.increment();
				return;
			}
			pending.add(call);
			// A drain task is already running and will poll this call, so only the caller that
			// sets the flag starts a new task.
			if (draining) {
				return;
			}
			draining = true;
		}
		try {
			executor.execute(this::drain);
		} catch (RejectedExecutionException e) {
			rejected.increment();
			// The call stays in pending; clearing the flag lets the next enqueue try to start a
			// drain task that delivers it.
			synchronized (pending) {
				draining = false;
			}
		}
	}

	private void drain() {
		while (true) {
			final Consumer<TS3Listener> call;
			synchronized (pending) {
				// Clearing the flag under the same lock as the empty check means an enqueue that
				// follows always sees it false and starts a new task, so no call is stranded.
				call = pending.poll();
				if (call == null) {
					draining = false;
					return;
				}
			}
			// Listeners run outside the lock, so slow listeners do not block enqueue on the reader
			// thread.
			for (final TS3Listener listener : listeners) {
				try {
					call.accept(listener);
				} catch (Throwable t) {
					// A failing listener is counted and logged, and the remaining listeners and
					// later events are still delivered.
					failures.increment();
					log.warn("Event listener failed", t);
				}
			}
		}
	}
}
