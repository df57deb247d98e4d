/*
 * Checks the query-login lifecycle against a StandInServer shared by the class, which is started
 * before and closed after all tests. An admin RAW query creates two logins, then lists and
 * searches them. A second RAW query logs in with a created login's password, renames that login
 * through updateOwn, and logs in again under the new name with the password updateOwn returned.
 * Deleting a login by its database id finally leaves only the other one in search results.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.CreatedQueryLogin;
import com.github.dalterix.teamspeak3.api.wrapper.QueryLogin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;

class QueryLoginTest {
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
	void createdLoginsLogInUntilDeleted() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		QueryLoginApi logins = query.getApi().queryLogins();
		// One login is created from a name alone, the other also with client database id 2.
		CreatedQueryLogin bot = logins.create("bot");
		CreatedQueryLogin alice = logins.create("alice", ClientDatabaseId.of(2));
		// The list keeps creation order, after the serveradmin login that already exists on the
		// server.
		assertEquals(List.of("serveradmin", "bot", "alice"),
				logins.list().stream().map(QueryLogin::getQueryClientLoginName).toList());
		assertEquals(List.of("bot"), logins.search("bo").stream().map(QueryLogin::getQueryClientLoginName).toList());
		// Creating a login name that already exists fails with error id 1538.
		assertEquals(1538, assertThrows(TS3CommandFailedException.class, () -> logins.create("bot"))
				.getError().getId());

		TS3Query second = new TS3Query(StandInFixture.config(server, TS3Query.Protocol.RAW));
		second.connect();
		// The generated password of a created login is read from its client_login_password field.
		second.getApi().login("bot", bot.require("client_login_password"));
		assertEquals("bot", second.getApi().whoAmI().getMap().get("client_login_name"));
		// The returned password replaces the old one, so the login under the new name below must
		// use it.
		String password = second.getApi().queryLogins().updateOwn("robot");
		second.exit();
		assertEquals(List.of("robot"), logins.search("ro").stream().map(QueryLogin::getQueryClientLoginName).toList());
		second = new TS3Query(StandInFixture.config(server, TS3Query.Protocol.RAW));
		second.connect();
		second.getApi().login("robot", password);
		second.exit();

		logins.delete(bot.getClientDatabaseId());
		assertEquals(List.of(alice.getClientDatabaseId()),
				logins.search("ali").stream().map(QueryLogin::getClientDatabaseId).toList());
		query.exit();
	}
}
