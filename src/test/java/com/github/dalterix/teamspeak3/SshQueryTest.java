/*
 * Runs query commands over the SSH protocol against a StandInServer shared by the class. Over SSH
 * the credentials are set on the config before connect instead of being sent with a login call, so
 * connect itself performs authentication. With the right credentials, whoAmI and the channel list
 * work as over RAW. With a wrong password, connect throws TS3AuthenticationFailedException.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.exception.TS3AuthenticationFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.Channel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;

class SshQueryTest {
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
	void runsCommandsOverSsh() {
		// StandInFixture.config picks the SSH port because the protocol is SSH.
		TS3Query query = new TS3Query(StandInFixture.config(server, TS3Query.Protocol.SSH)
				.setLoginCredentials(StandInFixture.LOGIN, StandInFixture.PASSWORD));
		query.connect();
		query.getApi().selectVirtualServerById(VirtualServerId.of(1), "Shell");
		var me = query.getApi().whoAmI().getMap();
		// whoAmI reports the selected server id, the nickname passed to selectVirtualServerById,
		// and the login name.
		assertEquals(List.of("1", "Shell", StandInFixture.LOGIN),
				List.of(me.get("virtualserver_id"), me.get("client_nickname"), me.get("client_login_name")));
		assertEquals(List.of("Default Channel", "Lobby", "Games"), query.getApi().channels().list().stream().map(Channel::getName).toList());
		query.exit();
		TS3Query refused = new TS3Query(StandInFixture.config(server, TS3Query.Protocol.SSH)
				.setLoginCredentials(StandInFixture.LOGIN, "wrong"));
		// The failure surfaces from connect, before any command is issued.
		assertThrows(TS3AuthenticationFailedException.class, refused::connect);
	}
}
