package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.VirtualServerId;
import standin.StandInServer;

import java.io.IOException;
import java.time.Duration;

/** Starts a fresh stand-in server on free ports and connects queries to it. */
final class StandInFixture {
	static final String LOGIN = "serveradmin";
	static final String PASSWORD = "secret";

	private StandInFixture() {
	}

	static StandInServer start() throws IOException {
		for (String port : new String[] {"queryPort", "sshPort", "httpPort", "filePort"}) {
			System.setProperty("standin." + port, "0");
		}
		StandInServer server = new StandInServer();
		server.start();
		return server;
	}

	static TS3Config config(StandInServer server, TS3Query.Protocol protocol) {
		return new TS3Config().setHost("127.0.0.1").setProtocol(protocol)
				.setQueryPort(protocol == TS3Query.Protocol.SSH ? server.getSshPort() : server.getQueryPort())
				.setCommandTimeout(Duration.ofSeconds(10));
	}

	/** A RAW query, logged in and using virtual server 1 under the given nickname. */
	static TS3Query connect(StandInServer server, String nickname) {
		TS3Query query = new TS3Query(config(server, TS3Query.Protocol.RAW));
		query.connect();
		query.getApi().login(LOGIN, PASSWORD);
		query.getApi().selectVirtualServerById(VirtualServerId.of(1), nickname);
		return query;
	}
}
