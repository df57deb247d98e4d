/*
 * Checks the HTTP web query against a StandInServer shared by the class. An admin RAW query first
 * creates a one-day API key with MANAGE scope, reads it from the apikey field and exits. Two
 * TS3WebQuery clients then use the server's HTTP port, one with that key and one with a made-up
 * key. Only requests made with the real key succeed.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ApiKeyScope;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.exception.TS3AuthenticationFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.Channel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.List;

class WebQueryTest {
	private static StandInServer server;

	@BeforeAll
	static void start() throws IOException {
		server = StandInFixture.start();
	}

	@AfterAll
	static void stop() throws IOException {
		server.close();
	}

	/**
	 * Builds a client for the plain http URI of the server's HTTP port, with plaintext HTTP
	 * allowed in the config.
	 */
	private static TS3WebQuery webQuery(String key) {
		return new TS3WebQuery(WebQueryConfig.builder(URI.create("http://127.0.0.1:" + server.getHttpPort()), key)
				.setPlaintextHttpAllowed(true).build());
	}

	@Test
	void listsServersAndChannelsWithAnApiKey() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		String key = query.getApi().apiKeys().add(ApiKeyScope.MANAGE, Duration.ofDays(1)).getMap().get("apikey");
		query.exit();
		// Both clients are closed by try-with-resources. Building the client with the bad key does
		// not throw; the key is only rejected once a request is made.
		try (TS3WebQuery web = webQuery(key); TS3WebQuery wrong = webQuery("not-a-key")) {
			assertEquals(List.of("Stand-in Server"),
					web.getApi().servers().list().stream().map(s -> s.getMap().get("virtualserver_name")).toList());
			// getApi with a server id addresses virtual server 1, while getApi without one is used
			// for the server-wide list above.
			assertEquals(List.of("Default Channel", "Lobby", "Games"),
					web.getApi(VirtualServerId.of(1)).channels().list().stream().map(Channel::getName).toList());
			assertThrows(TS3AuthenticationFailedException.class, () -> wrong.getApi().servers().list());
		}
	}
}
