/*
 * Tests the ban calls against a StandInServer that is shared by the class. Admin adds an IP
 * pattern ban and a name ban with a unique id, and bans the connected client 2. The test then
 * checks the list rows and ban ids, and checks that banning an unknown client fails. Last, it
 * deletes one ban and then all of them.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.BanId;
import com.github.dalterix.teamspeak3.api.BanRequest;
import com.github.dalterix.teamspeak3.api.ClientBan;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

class BanTest {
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
	void addsBansClientsListsAndDeletes() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		BanApi bans = query.getApi().bans();
		// Duration.ofHours(1) is sent as 3600 seconds, which the first list row shows as its
		// duration.
		BanId spam = bans.add(BanRequest.ip("10.0.0.%").withDuration(Duration.ofHours(1)).withReason("spam"));
		BanId troll = bans.add(BanRequest.name("troll").withUniqueId("trolluid"));
		// banClients returns one ban id per ban it created, and this single client yields exactly
		// one.
		List<BanId> bob = bans.banClients(ClientBan.of(ClientId.of(2)).withReason("rude"));
		assertEquals(1, bob.size());
		// The banned client is checked to be no longer online once the ban is made.
		assertFalse(query.getApi().clients().isOnline(ClientId.of(2)));
		// Each row joins ip, then name and lastnickname with no separator between them, then
		// duration and reason. Empty fields add nothing, so client 2's ban shows as "|Bob|0|rude".
		assertEquals(List.of("10.0.0.%||3600|spam", "|troll|0|", "|Bob|0|rude"), bans.list().stream()
				.map(b -> b.require("ip") + "|" + b.require("name") + b.require("lastnickname") + "|"
						+ b.require("duration") + "|" + b.require("reason")).toList());
		assertEquals(List.of(spam.value(), troll.value(), bob.getFirst().value()),
				bans.list().stream().map(b -> b.requireLong("banid")).toList());
		// Banning client id 99 must fail with QueryRequests.INVALID_CLIENT_ID.
		assertEquals(QueryRequests.INVALID_CLIENT_ID, assertThrows(TS3CommandFailedException.class,
				() -> bans.banClients(ClientBan.of(ClientId.of(99)))).getError().getId());
		bans.delete(spam);
		assertEquals(List.of(troll.value(), bob.getFirst().value()),
				bans.list().stream().map(b -> b.requireLong("banid")).toList());
		// deleteAll must leave list empty.
		bans.deleteAll();
		assertEquals(List.of(), bans.list());
		query.exit();
	}
}
