/*
 * Creates two privilege keys, one for server group 4 and one for channel group 2 in channel 3, and
 * lists both. It uses the first key and checks both the PRIVILEGE_KEY_USED event and the caller's
 * new group list. A key works only once, so using it again fails with error id 1281. Deleting the
 * second key leaves the list empty.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.event.TS3Event;
import com.github.dalterix.teamspeak3.api.event.TS3EventType;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class PrivilegeKeyTest {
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
	void createsListsUsesAndDeletesKeys() throws InterruptedException {
		TS3Query query = StandInFixture.connect(server, "Admin");
		PrivilegeKeyApi keys = query.getApi().privilegeKeys();
		BlockingQueue<String> used = new LinkedBlockingQueue<>();
		// The event type is registered before the key is used, so the listener receives the use.
		query.getApi().events().register(TS3EventType.PRIVILEGE_KEY_USED);
		query.getApi().events().subscribe(new TS3Listener() {
			@Override
			public void onPrivilegeKeyUsed(TS3Event e) {
				used.add(e.require("token") + " " + e.require("token1"));
			}
		});
		String normal = keys.createForServerGroup(ServerGroupId.of(4), "for friends");
		// A null description is listed as an empty token_description, which produces the trailing
		// "|" in the expected row.
		String operator = keys.createForChannelGroup(ChannelGroupId.of(2), ChannelId.of(3), null);
		// Each row joins token, type, both ids and description. The server group key shows type 0
		// with second id 0; the channel group key shows type 1 with group 2 and channel 3.
		assertEquals(List.of(normal + "|0|4|0|for friends", operator + "|1|2|3|"), keys.list().stream()
				.map(k -> String.join("|", k.require("token"), k.require("token_type"), k.require("token_id1"),
						k.require("token_id2"), k.require("token_description"))).toList());

		keys.use(normal);
		// token1 holds 4, the server group of the key that was used.
		assertEquals(normal + " 4", used.poll(5, TimeUnit.SECONDS));
		ClientId me = query.getApi().whoAmI().requireClientId("client_id");
		// Using the key added group 4 to the caller's server groups, giving "2,4".
		assertEquals("2,4", query.getApi().clients().info(me).require("client_servergroups"));
		assertEquals(1281, assertThrows(TS3CommandFailedException.class, () -> keys.use(normal)).getError().getId());
		keys.delete(operator);
		assertEquals(List.of(), keys.list());
		query.exit();
	}
}
