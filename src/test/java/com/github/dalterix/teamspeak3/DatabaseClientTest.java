/*
 * Exercises DatabaseClientApi on five seeded database clients. It covers listing with and without
 * paging, nickname search, lookup by unique id, editing, custom properties and deletion. Custom
 * properties set on Alice and Bob are read back per client and searched by key, and deleting Bob
 * also removes his assignment. Afterwards info on Bob fails with error id 1281. The nicknames
 * helper reduces any Wrapper list to its client_nickname values.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.ClientIdentity;
import com.github.dalterix.teamspeak3.api.wrapper.CustomPropertyAssignment;
import com.github.dalterix.teamspeak3.api.wrapper.Wrapper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DatabaseClientTest {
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
	void listsFindsEditsAndDeletesDatabaseClientsWithCustomProperties() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		DatabaseClientApi db = query.getApi().databaseClients();
		ClientDatabaseId alice = ClientDatabaseId.of(2);
		ClientDatabaseId bob = ClientDatabaseId.of(3);
		assertEquals(List.of("serveradmin", "Alice", "Bob", "Carol", "Dave"), nicknames(db.list()));
		// With 1 and 2, the page starts after serveradmin and holds two entries, Alice and Bob.
		assertEquals(List.of("Alice", "Bob"), nicknames(db.list(1, 2)));
		// "o" matches inside both "Bob" and "Carol"; no other seeded nickname contains it.
		assertEquals(List.of("Bob", "Carol"), nicknames(db.search("o")));
		String daveUid = db.info(ClientDatabaseId.of(5)).getMap().get("client_unique_identifier");
		assertEquals("Dave", db.findByUniqueId(daveUid).orElseThrow().getMap().get("client_nickname"));
		// An unknown unique id gives an empty Optional instead of an error.
		assertEquals(true, db.findByUniqueId("nobody=").isEmpty());
		// The identity bundles the unique id, database id 5 and nickname, and compares equal field
		// by field.
		assertEquals(new ClientIdentity(daveUid, ClientDatabaseId.of(5), "Dave"),
				db.findIdentityByUniqueId(daveUid).orElseThrow());

		db.edit(bob, Map.of(ClientProperty.CLIENT_NICKNAME, "Robert"));
		// Editing the nickname through the database changes what info reports for Bob.
		assertEquals("Robert", db.info(bob).getMap().get("client_nickname"));

		Map<String, String> props = new LinkedHashMap<>();
		props.put("team", "red");
		props.put("rank", "5");
		db.setCustomProperties(alice, props);
		db.setCustomProperty(bob, "team", "blue");
		assertEquals(props, db.customProperties(alice));
		// The pattern "%" matches every "team" value. The expected order puts Alice (2) before Bob
		// (3).
		assertEquals(List.of(new CustomPropertyAssignment(alice, "team", "red"),
				new CustomPropertyAssignment(bob, "team", "blue")), db.searchCustomProperty("team", "%"));
		db.deleteCustomProperty(alice, "team");
		// Deleting only "team" leaves "rank" on Alice.
		assertEquals(Map.of("rank", "5"), db.customProperties(alice));

		db.delete(bob);
		// Deleting Bob drops his "team" assignment. Alice's was removed above, so the search comes
		// back empty.
		assertEquals(List.of(), db.searchCustomProperty("team", "%"));
		assertEquals(List.of("serveradmin", "Alice", "Carol", "Dave"), nicknames(db.list()));
		assertEquals(1281, assertThrows(TS3CommandFailedException.class, () -> db.info(bob)).getError().getId());
		query.exit();
	}

	/**
	 * A wrapper without client_nickname contributes null, because Map.get returns null and
	 * Stream.toList accepts it.
	 */
	private static List<String> nicknames(List<? extends Wrapper> clients) {
		return clients.stream().map(c -> c.getMap().get("client_nickname")).toList();
	}
}
