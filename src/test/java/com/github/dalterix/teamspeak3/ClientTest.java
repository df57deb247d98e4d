/*
 * Drives ClientApi against one StandInServer shared by the class. A query logged in as "Admin"
 * lists, finds, moves, kicks, pokes and edits connected clients, and checks each change by reading
 * the client back with info. The steps act on shared server state in order. Bob's channel checks
 * rely on the move coming before the kick, and Carol has to be edited before she is kicked off the
 * server.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.Client;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class ClientTest {
	/**
	 * Shared by the whole class: created once in start and closed once in stop, so every step sees
	 * the changes made before it.
	 */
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
	void findsMovesKicksAndEditsClients() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		TS3Api api = query.getApi();
		ClientApi clients = api.clients();
		// The seeded clients come first, and the query's own client, connected last as "Admin", is
		// listed at the end.
		assertEquals(List.of("Alice", "Bob", "Carol", "Dave", "Admin"),
				clients.list().stream().map(Client::getNickname).toList());
		// Passing true with the lowercase "bob" still finds "Bob".
		Client bob = clients.findByName("bob", true).orElseThrow();
		assertEquals("2", clients.info(bob.getId()).getMap().get("cid"));
		// "aro" matches inside "Carol". A search with no match gives an empty list rather than an
		// exception.
		Client carol = clients.search("aro").getFirst();
		assertEquals("Carol", carol.getNickname());
		assertEquals(List.of(), clients.search("nobody"));

		clients.move(bob.getId(), ChannelId.of(3));
		assertEquals("3", clients.info(bob.getId()).getMap().get("cid"));
		clients.kickFromChannel("behave", bob.getId());
		// Kicking from the channel returns Bob from channel 3 to channel 1.
		assertEquals("1", clients.info(bob.getId()).getMap().get("cid"));
		clients.poke(carol.getId(), "wake up");
		clients.edit(carol.getId(), Map.of(ClientProperty.CLIENT_NICKNAME, "Caroline"));
		assertEquals("Caroline", clients.info(carol.getId()).getNickname());
		clients.kickFromServer("bye", carol.getId());
		// After kickFromServer, isOnline reports false instead of throwing.
		assertFalse(clients.isOnline(carol.getId()));

		// setNickname and moveQuery act on the query's own client, so it is then found as "Robot"
		// in channel 2.
		api.setNickname("Robot");
		api.moveQuery(ChannelId.of(2));
		assertEquals("2", clients.findByName("Robot", false).orElseThrow().getMap().get("cid"));
		// Checks uniqueId against the cluid field of the raw clientgetuidfromclid reply; require
		// fails if that field is missing.
		assertEquals(clients.uniqueId(bob.getId()), api.executeRawCommand("clientgetuidfromclid clid="
				+ bob.getId().value()).getFirstResponse().orElseThrow().require("cluid"));
		// No client with id 99 is connected, so info fails with error id
		// QueryRequests.INVALID_CLIENT_ID.
		assertEquals(QueryRequests.INVALID_CLIENT_ID, assertThrows(TS3CommandFailedException.class, () -> clients.info(ClientId.of(99)))
				.getError().getId());
		query.exit();
	}
}
