package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.exception.TS3AuthenticationFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;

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
		api.selectVirtualServerById(VirtualServerId.of(1), "Tester");
		assertEquals("1", api.whoAmI().getMap().get("virtualserver_id"));
		assertEquals("Tester", api.whoAmI().getMap().get("client_nickname"));
		api.deselectVirtualServer();
		assertEquals("0", api.whoAmI().getMap().get("virtualserver_id"));
		api.selectVirtualServerByPort(9987);
		assertEquals("9987", api.whoAmI().getMap().get("virtualserver_port"));
		api.logout();
		assertEquals(518, assertThrows(TS3CommandFailedException.class, api::whoAmI).getError().getId());
		query.exit();
	}

	@Test
	void wrongPasswordIsRefused() {
		TS3Query query = new TS3Query(StandInFixture.config(server, TS3Query.Protocol.RAW)
				.setLoginCredentials(StandInFixture.LOGIN, "wrong"));
		assertEquals(520, assertThrows(TS3AuthenticationFailedException.class, query::connect).getError().getId());
		query.exit();
	}
}
