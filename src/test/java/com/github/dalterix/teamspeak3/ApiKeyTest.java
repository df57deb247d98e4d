/*
 * Tests the API key calls against a StandInServer that is started once before all tests and closed
 * after them. The test logs in as Admin and adds a read key and a manage key. It lists the keys,
 * deletes the read key, and checks that a second delete of the same id fails.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ApiKeyId;
import com.github.dalterix.teamspeak3.api.ApiKeyScope;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.ApiKey;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

class ApiKeyTest {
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
	void addsListsAndDeletesKeys() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		ApiKeyApi keys = query.getApi().apiKeys();
		ApiKey read = keys.add(ApiKeyScope.READ, Duration.ofDays(2));
		ApiKey manage = keys.add(ApiKeyScope.MANAGE, Duration.ZERO);
		// The generated key string in the reply map is expected to be 32 characters long.
		assertEquals(32, read.getMap().get("apikey").length());
		// list returns the keys in the order they were created, and both carry cldbid 1.
		assertEquals(List.of("read|1", "manage|1"),
				keys.list().stream().map(k -> k.getMap().get("scope") + "|" + k.getMap().get("cldbid")).toList());
		// The id comes back as a string in the key's map, so it is parsed to a long to build the
		// ApiKeyId.
		ApiKeyId id = ApiKeyId.of(Long.parseLong(read.getMap().get("id")));
		keys.delete(id);
		assertEquals(List.of(manage.getMap().get("id")), keys.listAll().stream().map(k -> k.getMap().get("id")).toList());
		// The key was already removed, so deleting it again must fail with error id 1281.
		assertEquals(1281, assertThrows(TS3CommandFailedException.class, () -> keys.delete(id)).getError().getId());
		query.exit();
	}
}
