/*
 * Tests timeout phases against a scripted socket server whose reply function returns an empty
 * string for every line. A two-line greeting lets connect finish, after which a blocking command
 * times out in the RESPONSE phase. A command queued behind it then times out in the QUEUE phase.
 * Sending only the first greeting line makes connect time out in the CONNECT phase and leaves the
 * query without an API.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.exception.TS3TimeoutException;
import com.github.dalterix.teamspeak3.api.exception.TS3TimeoutException.Phase;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A silent server: it accepts, optionally sends the greeting, and never answers. */
class TimeoutTest {

	private static ServerSocket silentServer(String greeting) throws IOException {
		return QueryConnectionTest.scriptedServer(greeting, line -> "");
	}

	private static TS3Config config(ServerSocket server) {
		// Short timeouts keep the test quick: 300 ms per command and 500 ms for connecting.
		return new TS3Config().setHost("127.0.0.1").setQueryPort(server.getLocalPort())
				.setProtocol(TS3Query.Protocol.RAW).setCommandTimeout(Duration.ofMillis(300))
				.setConnectTimeout(Duration.ofMillis(500));
	}

	@Test
	void unansweredCommandsTimeOutInResponseAndQueuePhases() throws Exception {
		try (ServerSocket server = silentServer("TS3\nWelcome\n")) {
			final TS3Query query = new TS3Query(config(server));
			query.connect();
			try {
				final long start = System.nanoTime();
				assertEquals(Phase.RESPONSE, assertThrows(TS3TimeoutException.class,
						() -> query.getApi().whoAmI()).getPhase());
				// 3 000 000 000 ns is 3 seconds, so this fails if the timeout took ten times the
				// 300 ms command timeout.
				assertTrue(System.nanoTime() - start < 3_000_000_000L);
				// The unanswered command still holds the line, so the next one never leaves the queue.
				final CompletableFuture<?> queued = query.getAsyncApi().whoAmI();
				// CommandFutures.join rethrows the future's TS3TimeoutException unwrapped, which
				// lets its phase be read directly.
				assertEquals(Phase.QUEUE, assertThrows(TS3TimeoutException.class,
						() -> CommandFutures.join(queued)).getPhase());
			} finally {
				// exit runs in finally so the connection is closed even when an assertion fails.
				query.exit();
			}
		}
	}

	@Test
	void missingGreetingTimesOutInConnectPhase() throws Exception {
		// Only the first greeting line is sent, so the greeting never completes within the connect
		// timeout.
		try (ServerSocket server = silentServer("TS3\n")) {
			final TS3Query query = new TS3Query(config(server));
			assertEquals(Phase.CONNECT, assertThrows(TS3TimeoutException.class, query::connect).getPhase());
			// After a failed connect, getApi refuses with IllegalStateException.
			assertThrows(IllegalStateException.class, query::getApi);
		}
	}
}
