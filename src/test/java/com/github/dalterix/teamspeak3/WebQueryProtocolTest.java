/*
 * Unit tests of WebQueryProtocol's static helpers, run without any server. response turns an HTTP
 * status and a JSON body into rows, a command failure, or a TS3HttpException for replies that do
 * not fit the expected shape. unsupported names the first reason a command cannot be sent over the
 * web query. body turns a command's parameters into JSON, and target joins a base URI, a server
 * prefix and the command name into the request URI.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.ReasonIdentifier;
import com.github.dalterix.teamspeak3.api.event.TS3EventType;
import com.github.dalterix.teamspeak3.api.exception.TS3AuthenticationFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3HttpException;
import com.github.dalterix.teamspeak3.api.wrapper.QueryError;
import com.github.dalterix.teamspeak3.commands.ClientCommands;
import com.github.dalterix.teamspeak3.commands.CustomPropertyCommands;
import com.github.dalterix.teamspeak3.commands.DatabaseClientCommands;
import com.github.dalterix.teamspeak3.commands.FileCommands;
import com.github.dalterix.teamspeak3.commands.QueryCommands;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebQueryProtocolTest {

	/**
	 * A status object with code 0, spliced into bodies that should count as successful.
	 */
	private static final String OK = "\"status\":{\"code\":0,\"message\":\"ok\"}";

	/**
	 * The command name is fixed to clientlist, which also appears in error messages.
	 */
	private static DefaultArrayResponse response(int http, String body) {
		return WebQueryProtocol.response("clientlist", http, body);
	}

	/**
	 * The exact class is compared because TS3AuthenticationFailedException also passes
	 * assertThrows for TS3CommandFailedException, so a plain failure and an authentication failure
	 * are told apart.
	 */
	private static QueryError failed(Class<? extends TS3CommandFailedException> type, int http, String body) {
		final TS3CommandFailedException e = assertThrows(TS3CommandFailedException.class, () -> response(http, body));
		assertEquals(type, e.getClass());
		return e.getError();
	}

	@Test
	void successfulStatusGivesRowsWithInheritance() {
		// The second row has no client_nickname or x, yet it gets both from the first row. JSON
		// null becomes an empty string, and space and pipe pass through unescaped.
		final DefaultArrayResponse rows = response(200,
				"{\"body\":[{\"clid\":\"1\",\"client_nickname\":\"a b|c\",\"x\":null},{\"clid\":\"2\"}]," + OK + "}");
		assertEquals(List.of(Map.of("clid", "1", "client_nickname", "a b|c", "x", ""),
				Map.of("clid", "2", "client_nickname", "a b|c", "x", "")),
				rows.getResponses().stream().map(w -> w.getMap()).toList());
		// A 204 reply carrying only the status gives zero rows.
		assertTrue(response(204, "{" + OK + "}").getResponses().isEmpty());
	}

	@Test
	void failedStatusIsRenamedAndMappedByHttpStatus() {
		// The JSON key extra_message is read back as extra_msg, and the message keeps its pipe.
		final String body = "{\"status\":{\"code\":1281,\"message\":\"empty result|set\",\"extra_message\":\"more info\"}}";
		final QueryError error = failed(TS3CommandFailedException.class, 200, body);
		assertEquals(1281, error.getId());
		assertEquals("empty result|set", error.getMessage());
		assertEquals("more info", error.require("extra_msg"));
		// A failed status is a command failure under HTTP 500 too. HTTP 401 and 403 turn it into
		// TS3AuthenticationFailedException, and a missing message becomes an empty string.
		failed(TS3CommandFailedException.class, 500, body);
		failed(TS3AuthenticationFailedException.class, 401, body);
		assertEquals("", failed(TS3AuthenticationFailedException.class, 403, "{\"status\":{\"code\":5122}}").getMessage());
	}

	@Test
	void malformedRepliesBecomeHttpExceptions() {
		// An HTTP error status next to a success code is contradictory and becomes
		// TS3HttpException, and so does a 302 redirect.
		assertEquals("clientlist got HTTP 500 but a successful status with an HTTP error",
				assertThrows(TS3HttpException.class, () -> response(500, "{" + OK + "}")).getMessage());
		assertThrows(TS3HttpException.class, () -> response(302, "{" + OK + "}"));
		// Each body is rejected: an empty or non-JSON body, an unquoted key, a missing status or
		// code, a non-numeric or negative code, a null row, a body that is an object instead of an
		// array, and trailing text.
		for (String body : new String[] {"", "not json", "{body:[]," + OK + "}", "{\"body\":[]}",
				"{\"status\":{\"message\":\"ok\"}}", "{\"status\":{\"code\":\"x\"}}", "{\"status\":{\"code\":-1}}",
				"{\"body\":[null]," + OK + "}", "{\"body\":{\"a\":\"1\"}," + OK + "}", "{" + OK + "} trailing"}) {
			assertThrows(TS3HttpException.class, () -> response(200, body), body);
		}
		// A missing status is reported with an IllegalArgumentException as the cause.
		assertInstanceOf(IllegalArgumentException.class,
				assertThrows(TS3HttpException.class, () -> response(200, "{\"body\":[]}")).getCause());
	}

	@Test
	void unsupportedNamesTheFirstDisallowedTrait() {
		// clientlist and clientupdate may be sent. The message has the form "name is unsupported:
		// reason", and for raw commands only the first word is used as the name, so "help
		// clientlist" reports help.
		assertEquals(Optional.empty(), WebQueryProtocol.unsupported(ClientCommands.clientList()));
		assertEquals(Optional.empty(), WebQueryProtocol.unsupported(ClientCommands.clientUpdate(Map.of())));
		assertEquals(Optional.of("login is unsupported: " + WebQueryProtocol.NO_CONNECTION),
				WebQueryProtocol.unsupported(QueryCommands.logIn("a", "b")));
		assertEquals(Optional.of("quit is unsupported: " + WebQueryProtocol.NO_CONNECTION),
				WebQueryProtocol.unsupported(QueryCommands.rawCommand("quit")));
		assertEquals(Optional.of("servernotifyregister is unsupported: " + WebQueryProtocol.NO_EVENTS),
				WebQueryProtocol.unsupported(QueryCommands.serverNotifyRegister(TS3EventType.SERVER, Optional.empty())));
		assertEquals(Optional.of("ftlist is unsupported: " + WebQueryProtocol.NO_FILES),
				WebQueryProtocol.unsupported(FileCommands.ftList()));
		assertEquals(Optional.of("help is unsupported: " + WebQueryProtocol.NO_HELP),
				WebQueryProtocol.unsupported(QueryCommands.rawCommand("help clientlist")));
	}

	@Test
	void bodyAndTarget() {
		// Parameters become JSON string fields in order, with =, <, > and | left as they are. A
		// flag such as -uid becomes a key with an empty value.
		assertEquals("{\"cldbid\":\"3\",\"ident\":\"a=b\",\"value\":\"<x> y|z\"}",
				WebQueryProtocol.body(CustomPropertyCommands.customSet(ClientDatabaseId.of(3), "a=b", "<x> y|z")));
		assertEquals("{\"pattern\":\"n\",\"-uid\":\"\"}", WebQueryProtocol.body(DatabaseClientCommands.clientDBFind("n", true)));
		// Two client ids become a JSON array: the shared reason fields sit in the first object
		// only, and each clid gets its own object.
		assertEquals("[{\"reasonid\":\"5\",\"reasonmsg\":\"bye now\",\"clid\":\"1\"},{\"clid\":\"2\"}]",
				WebQueryProtocol.body(ClientCommands.clientKick(ReasonIdentifier.REASON_KICK_SERVER, "bye now", new int[] {1, 2})));
		// In a raw command the name is dropped, \s is decoded to a space, and each pipe starts a
		// new object.
		assertEquals("[{\"a\":\"b c\",\"-uid\":\"\"},{\"a\":\"d\"}]",
				WebQueryProtocol.body(QueryCommands.rawCommand("x a=b\\sc -uid|a=d")));
		// A command without parameters gives an empty object.
		assertEquals("{}", WebQueryProtocol.body(QueryCommands.whoAmI()));
		// The prefix is 1/ to address a server, or empty for server-wide commands; it is inserted
		// between the base path and the command name.
		assertEquals(URI.create("http://h:10080/1/clientlist"),
				WebQueryProtocol.target(URI.create("http://h:10080/"), "1/", "clientlist"));
		assertEquals(URI.create("https://h/api/serverlist"),
				WebQueryProtocol.target(URI.create("https://h/api/"), "", "serverlist"));
	}
}
