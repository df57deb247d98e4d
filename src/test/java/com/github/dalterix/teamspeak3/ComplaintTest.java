/*
 * Files complaints against database clients 2 and 3, then checks the full listing and the listing
 * filtered to one target. It deletes one complaint by target and author, and the rest with
 * deleteAll. A second deleteAll on a client with no complaints left must fail with error id 1281.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;

class ComplaintTest {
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
	void addsListsAndDeletesComplaints() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		ComplaintApi complaints = query.getApi().complaints();
		ClientDatabaseId alice = ClientDatabaseId.of(2);
		ClientDatabaseId bob = ClientDatabaseId.of(3);
		complaints.add(alice, "spams the channel");
		complaints.add(bob, "shouts");
		// tname carries each target's nickname, in the order the complaints were added.
		assertEquals(List.of("Alice", "Bob"), complaints.list().stream().map(c -> c.getMap().get("tname")).toList());
		// fcldbid is 1, the same author id that delete passes below to remove Bob's complaint.
		assertEquals(List.of("shouts|1"), complaints.about(bob).stream()
				.map(c -> c.getMap().get("message") + "|" + c.getMap().get("fcldbid")).toList());
		complaints.delete(bob, ClientDatabaseId.of(1));
		complaints.deleteAll(alice);
		// After delete and deleteAll together, list returns an empty list rather than failing.
		assertEquals(List.of(), complaints.list());
		assertEquals(1281, assertThrows(TS3CommandFailedException.class, () -> complaints.deleteAll(alice))
				.getError().getId());
		query.exit();
	}
}
