/*
 * Tests the connection and login path. Against the shared server it logs in, selects a virtual
 * server by id and then by port, deselects, and logs out. It also checks that a wrong password
 * makes connect fail. Other tests use scriptedServer, a one-connection socket that answers each
 * line with a fixed reply. They check line splitting and what happens when the server hangs up
 * during login. scriptedServer and scriptedConfig are package-private so EventTest can reuse them.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.exception.TS3AuthenticationFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3ConnectionFailedException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.UnaryOperator;

class QueryConnectionTest {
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
	void logsInSelectsServersAndLogsOut() {
		TS3Query query = new TS3Query(StandInFixture.config(server, TS3Query.Protocol.RAW));
		query.connect();
		TS3Api api = query.getApi();
		api.login(StandInFixture.LOGIN, StandInFixture.PASSWORD);
		// Selecting by id also sets the nickname to "Tester", as whoAmI shows.
		api.selectVirtualServerById(VirtualServerId.of(1), "Tester");
		assertEquals("1", api.whoAmI().getMap().get("virtualserver_id"));
		assertEquals("Tester", api.whoAmI().getMap().get("client_nickname"));
		api.deselectVirtualServer();
		// After deselecting, whoAmI reports virtual server 0.
		assertEquals("0", api.whoAmI().getMap().get("virtualserver_id"));
		api.selectVirtualServerByPort(9987);
		assertEquals("9987", api.whoAmI().getMap().get("virtualserver_port"));
		api.logout();
		// After logout, whoAmI is refused with error id 518.
		assertEquals(518, assertThrows(TS3CommandFailedException.class, api::whoAmI).getError().getId());
		query.exit();
	}

	@Test
	void wrongPasswordIsRefused() {
		TS3Query query = new TS3Query(StandInFixture.config(server, TS3Query.Protocol.RAW)
				.setLoginCredentials(StandInFixture.LOGIN, "wrong"));
		// A refused login during connect surfaces as TS3AuthenticationFailedException with error
		// id 520.
		assertEquals(520, assertThrows(TS3AuthenticationFailedException.class, query::connect).getError().getId());
		query.exit();
	}

	@Test
	void passwordHoldingAnEqualsSignLogsIn() throws IOException {
		// Checks that a password containing "=" still logs in. The property is cleared in the
		// finally block so servers started later in the same JVM do not see it.
		System.setProperty("standin.adminPassword", "ab=cd");
		// A separate server is started here so the shared one keeps its own password.
		try (StandInServer own = StandInFixture.start()) {
			TS3Query query = new TS3Query(StandInFixture.config(own, TS3Query.Protocol.RAW)
					.setLoginCredentials(StandInFixture.LOGIN, "ab=cd"));
			query.connect();
			assertEquals(StandInFixture.LOGIN, query.getApi().whoAmI().getMap().get("client_login_name"));
			query.exit();
		} finally {
			System.clearProperty("standin.adminPassword");
		}
	}

	/**
	 * A server on a free port that sends the greeting, then writes answer(line) for each line it
	 * reads, and closes the connection where answer gives null.
	 */
	static ServerSocket scriptedServer(String greeting, UnaryOperator<String> answer) throws IOException {
		// Port 0 lets the operating system pick a free port; scriptedConfig reads it back with
		// getLocalPort.
		ServerSocket server = new ServerSocket(0);
		// Accepts exactly one connection, on a virtual thread, so the caller can return and
		// connect to it.
		Thread.ofVirtual().start(() -> {
			try (Socket socket = server.accept(); BufferedReader in = new BufferedReader(
					new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				socket.getOutputStream().write(greeting.getBytes(StandardCharsets.UTF_8));
				// The loop ends when the client closes (readLine gives null) or when answer gives
				// null. try-with-resources then closes the socket.
				for (String line, reply; (line = in.readLine()) != null && (reply = answer.apply(line)) != null; ) {
					socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
				}
			} catch (IOException ignored) {
				// the test closed the connection
			}
		});
		return server;
	}

	static TS3Config scriptedConfig(ServerSocket server) {
		return new TS3Config().setHost("127.0.0.1").setQueryPort(server.getLocalPort())
				.setProtocol(TS3Query.Protocol.RAW).setCommandTimeout(Duration.ofSeconds(5));
	}

	@Test
	void linesEndingInNewlineAndCarriageReturnGiveNoEmptyRows() throws IOException {
		// Lines end in "\n\r" rather than "\r\n". The single data row must not be followed by an
		// empty row made from the leftover "\r".
		try (ServerSocket server = scriptedServer("TS3\n\rWelcome\n\r",
				line -> "a=1 b=2\n\rerror id=0 msg=ok\n\r")) {
			TS3Query query = new TS3Query(scriptedConfig(server));
			query.connect();
			assertEquals(1, query.getApi().executeRawCommand("x").getResponses().size());
			query.exit();
		}
	}

	@Test
	void serverClosingOnLoginFailsTheConnection() throws IOException {
		// A null answer closes the connection on the first line the client sends, which, with
		// credentials set, is the login.
		try (ServerSocket server = scriptedServer("TS3\nWelcome\n", line -> null)) {
			TS3Query query = new TS3Query(scriptedConfig(server).setLoginCredentials("a", "b"));
			// The dropped connection is reported as TS3ConnectionFailedException, not as an
			// authentication failure.
			assertThrows(TS3ConnectionFailedException.class, query::connect);
			query.exit();
		}
	}
}
