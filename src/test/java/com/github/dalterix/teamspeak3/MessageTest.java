/*
 * Sends server, channel, private and broadcast text from one query to another that registered for
 * the three text event types. It checks the order and content of what the receiver's listener
 * gets. It then takes an offline message through sending, listing, reading, marking unread and
 * deleting. Reading with getOffline marks the message read, and the hasBeenRead check after it
 * depends on that. Errors are checked for an unknown recipient name and for deleting a missing
 * message id.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.MessageId;
import com.github.dalterix.teamspeak3.api.event.TS3EventType;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.api.event.TextMessageEvent;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.Message;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class MessageTest {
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
	void sendsTextAndOfflineMessages() throws InterruptedException {
		TS3Query sender = StandInFixture.connect(server, "Sender");
		TS3Query receiver = StandInFixture.connect(server, "Receiver");
		BlockingQueue<String> received = new LinkedBlockingQueue<>();
		// Only the three text event types are registered; broadcast text still arrives through
		// TEXT_SERVER.
		receiver.getApi().events().register(TS3EventType.TEXT_SERVER, TS3EventType.TEXT_CHANNEL,
				TS3EventType.TEXT_PRIVATE);
		receiver.getApi().events().subscribe(new TS3Listener() {
			@Override
			public void onTextMessage(TextMessageEvent e) {
				// The target mode prints as a number; the expected lines use 3 for server, 2 for
				// channel and 1 for private text.
				received.add(e.getTargetMode() + " " + e.getInvokerName() + " " + e.getMessage());
			}
		});
		MessageApi messages = sender.getApi().messages();
		messages.sendServer("to all");
		messages.sendChannel("to the channel");
		// The receiver's client id is parsed from the client_id field of its own whoAmI reply.
		messages.sendPrivate(ClientId.of(Integer.parseInt(receiver.getApi().whoAmI().getMap().get("client_id"))),
				"to you");
		messages.broadcast("to every server");
		// Order matters, because each poll takes the next event in arrival order. A broadcast
		// shows up with mode 3, like server text.
		for (String expected : List.of("3 Sender to all", "2 Sender to the channel", "1 Sender to you",
				"3 Sender to every server")) {
			assertEquals(expected, received.poll(5, TimeUnit.SECONDS));
		}

		// The recipient is given by name; an unknown name fails below with INVALID_CLIENT_ID.
		messages.sendOffline("serveradmin", "Hello", "read me later");
		Message stored = messages.listOffline().getFirst();
		assertEquals("Hello", stored.getSubject());
		// A freshly sent message is listed as unread.
		assertFalse(stored.hasBeenRead());
		// getOffline returns the body in an Optional, which is empty once the message has been
		// deleted.
		assertEquals(Optional.of("read me later"), messages.getOffline(stored.getId()));
		assertTrue(messages.listOffline().getFirst().hasBeenRead());
		// Passing false marks the message unread again.
		messages.setOfflineRead(stored.getId(), false);
		assertFalse(messages.listOffline().getFirst().hasBeenRead());
		messages.deleteOffline(stored.getId());
		assertEquals(List.of(), messages.listOffline());
		assertEquals(Optional.empty(), messages.getOffline(stored.getId()));
		assertEquals(QueryRequests.INVALID_CLIENT_ID, assertThrows(TS3CommandFailedException.class,
				() -> messages.sendOffline("unknown", "Hi", "nobody")).getError().getId());
		// No message with id 99 exists, so deleting it fails with error id 1281.
		assertEquals(1281, assertThrows(TS3CommandFailedException.class,
				() -> messages.deleteOffline(MessageId.of(99))).getError().getId());
		sender.exit();
		receiver.exit();
	}
}
