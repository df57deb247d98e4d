/*
 * Checks event delivery. One query registers for all events and subscribes a listener, while a
 * second query sends a message and moves a client. The listener writes lines into a BlockingQueue,
 * which is polled with timeouts. Closing the EventSubscription stops delivery. The second test
 * uses scriptedServer to send one notifyclientmoved line with two "|"-separated entries. It checks
 * that the second entry, which carries only clid, takes ctid from the first.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.event.ClientEvent;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.api.event.TextMessageEvent;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class EventTest {
	private static StandInServer server;

	@BeforeAll
	static void start() throws IOException {
		server = StandInFixture.start();
	}

	@AfterAll
	static void stop() throws IOException {
		server.close();
	}

	@Test
	void listenerGetsEventsUntilItsSubscriptionCloses() throws InterruptedException {
		TS3Query listening = StandInFixture.connect(server, "Listener");
		TS3Query acting = StandInFixture.connect(server, "Actor");
		BlockingQueue<String> events = new LinkedBlockingQueue<>();
		// The listening query registers before the actor does anything, so both following actions
		// produce notifications for it.
		listening.getApi().events().registerAll();
		// The anonymous listener overrides only the two callbacks this test needs.
		EventSubscription subscription = listening.getApi().events().subscribe(new TS3Listener() {
			@Override
			public void onTextMessage(TextMessageEvent e) {
				events.add("text " + e.getInvokerName() + " " + e.getMessage());
			}

			@Override
			public void onClientMoved(ClientEvent e) {
				events.add("moved " + e.getClientId().value() + " " + e.getTargetChannelId().value());
			}
		});
		acting.getApi().messages().sendServer("hello");
		// Moving client 2 to channel 3 is reported by the listener as "moved 2 3".
		acting.getApi().clients().move(ClientId.of(2), ChannelId.of(3));
		// poll returns null if nothing arrives within five seconds, which fails the comparison
		// instead of hanging.
		assertEquals("text Actor hello", events.poll(5, TimeUnit.SECONDS));
		assertEquals("moved 2 3", events.poll(5, TimeUnit.SECONDS));

		subscription.close();
		acting.getApi().messages().sendServer("unheard");
		// Running a command on the listening connection lets it read past any "unheard"
		// notification before the short poll checks that nothing was delivered.
		listening.getApi().whoAmI();
		assertNull(events.poll(200, TimeUnit.MILLISECONDS));

		// A private message to unknown client 99 fails, and the error carries both
		// INVALID_CLIENT_ID and the text "clid 99 not found".
		TS3CommandFailedException e = assertThrows(TS3CommandFailedException.class,
				() -> acting.getApi().messages().sendPrivate(ClientId.of(99), "lost"));
		assertEquals(QueryRequests.INVALID_CLIENT_ID, e.getError().getId());
		assertEquals("clid 99 not found", e.getError().getMessage());
		listening.exit();
		acting.exit();
	}

	@Test
	void laterEntriesOfANotificationTakeTheFieldsOfTheFirst() throws Exception {
		try (ServerSocket fake = QueryConnectionTest.scriptedServer("TS3\nWelcome\n",
				line -> "notifyclientmoved ctid=3 reasonid=0 clid=5|clid=6\nerror id=0 msg=ok\n")) {
			TS3Query query = new TS3Query(QueryConnectionTest.scriptedConfig(fake));
			query.connect();
			BlockingQueue<String> events = new LinkedBlockingQueue<>();
			query.getApi().events().subscribe(new TS3Listener() {
				@Override
				public void onClientMoved(ClientEvent e) {
					events.add(e.getClientId().value() + " to " + e.getTargetChannelId().value());
				}
			});
			// The command text is irrelevant, because the scripted answer ignores the line it
			// reads.
			query.getApi().executeRawCommand("x");
			assertEquals("5 to 3", events.poll(5, TimeUnit.SECONDS));
			// The entry clid=6 has no ctid of its own, yet it reports channel 3, copied from the
			// first entry.
			assertEquals("6 to 3", events.poll(5, TimeUnit.SECONDS));
			query.exit();
		}
	}
}
