/*
 * Checks how raw query responses become rows of key-value maps and back. parse splits on | and
 * spaces and decodes escapes, and fromRows builds the raw text from maps. parseError reads an
 * error line, and ResponseBuilder joins appended lines into one response. Rows after the first
 * inherit the first row's keys and values unless they override them.
 */
package com.github.dalterix.teamspeak3.commands.response;

import com.github.dalterix.teamspeak3.api.wrapper.QueryError;
import com.github.dalterix.teamspeak3.commands.ProtocolRedactor;
import com.github.dalterix.teamspeak3.commands.QueryCommands;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultArrayResponseTest {

	/**
	 * Unwraps each row to its map, so a whole response can be compared with a List of Map.of
	 * values.
	 */
	private static List<Map<String, String>> rows(DefaultArrayResponse response) {
		return response.getResponses().stream().map(w -> w.getMap()).toList();
	}

	@Test
	void parseSplitsRowsAndTokens() {
		// The trailing | yields a third, empty row that copies the first row entirely. The double
		// space adds no empty key, a key without = gets an empty value, and only the first =
		// splits, giving k=x=y.
		final DefaultArrayResponse response =
				DefaultArrayResponse.parse("clid=1 client_nickname=a\\sb\\pc flag  k=x=y|clid=2 flag=1|");
		assertEquals(List.of(
				Map.of("clid", "1", "client_nickname", "a b|c", "flag", "", "k", "x=y"),
				Map.of("clid", "2", "client_nickname", "a b|c", "flag", "1", "k", "x=y"),
				Map.of("clid", "1", "client_nickname", "a b|c", "flag", "", "k", "x=y")), rows(response));
		// Later rows keep the first row's key order and only override values.
		assertEquals(List.of("clid", "client_nickname", "flag", "k"),
				List.copyOf(response.getResponses().get(1).getMap().keySet()));
		// Empty and null input both give no rows rather than one empty row.
		assertTrue(DefaultArrayResponse.parse("").getResponses().isEmpty());
		assertTrue(DefaultArrayResponse.parse(null).getResponses().isEmpty());
		// toString hides the cpw value and keeps the other pairs in their order.
		assertEquals("cpw=" + ProtocolRedactor.REDACTED + " a=1", DefaultArrayResponse.parse("cpw=x a=1").toString());
	}

	@Test
	void fromRowsEncodesRawTextAndInherits() {
		final Map<String, String> first = new LinkedHashMap<>();
		first.put("a", "x y");
		first.put("b", "1");
		// The second row sets only b, so its map also carries a=x y from the first row, while the
		// raw text holds just what each row gave, with the space escaped.
		final DefaultArrayResponse response = DefaultArrayResponse.fromRows(List.of(first, Map.of("b", "2")));
		assertEquals("a=x\\sy b=1|b=2", response.getRawResponse());
		assertEquals(Map.of("a", "x y", "b", "2"), response.getResponses().get(1).getMap());
		assertTrue(DefaultArrayResponse.fromRows(List.of()).getResponses().isEmpty());
	}

	@Test
	void parseErrorAcceptsOnlyErrorLinesWithNonNegativeId() {
		// Pairs besides id and msg stay readable through require, and msg comes back decoded.
		final QueryError error = DefaultArrayResponse.parseError("error id=2568 msg=insufficient\\sclient\\spermissions failed_permid=4");
		assertEquals(2568, error.getId());
		assertEquals("insufficient client permissions", error.getMessage());
		assertEquals("4", error.require("failed_permid"));
		assertTrue(DefaultArrayResponse.parseError("error id=0 msg=ok").isSuccessful());
		// Rejected inputs: null, a line that does not start with the error word and a space, an
		// error line without an id, and a negative id.
		for (String bad : new String[] {null, "clid=1", "errorid=0", "error msg=ok", "error id=-1 msg=x"}) {
			assertThrows(IllegalArgumentException.class, () -> DefaultArrayResponse.parseError(bad), bad);
		}
		// A non-numeric id surfaces as IllegalArgumentException, with the NumberFormatException as
		// its cause.
		assertInstanceOf(NumberFormatException.class, assertThrows(IllegalArgumentException.class,
				() -> DefaultArrayResponse.parseError("error id=abc msg=x")).getCause());
	}

	@Test
	void responseBuilderJoinsLinesAsRows() {
		final ResponseBuilder builder = new ResponseBuilder(QueryCommands.whoAmI());
		// Before any line is appended, the built response has no rows.
		assertTrue(builder.buildResponse().getResponses().isEmpty());
		builder.appendResponse("a=1 b=2");
		builder.appendResponse("a=3");
		// Each appended line becomes one row, joined by |, so the second row inherits b=2 from the
		// first.
		assertEquals("a=1 b=2|a=3", builder.buildResponse().getRawResponse());
		assertEquals(Map.of("a", "3", "b", "2"), builder.buildResponse().getResponses().get(1).getMap());
	}
}
