package com.github.dalterix.teamspeak3.commands;

import org.junit.jupiter.api.Test;

import static com.github.dalterix.teamspeak3.commands.CommandEncoding.decode;
import static com.github.dalterix.teamspeak3.commands.CommandEncoding.encode;
import static org.junit.jupiter.api.Assertions.assertEquals;

class CommandEncodingTest {

	private static final String SPECIAL = "\\/ |\u0007\b\t\n\u000b\f\r";
	private static final String ESCAPED = "\\\\\\/\\s\\p\\a\\b\\t\\n\\v\\f\\r";

	@Test
	void encodeEscapesEverySpecialCharacter() {
		assertEquals(ESCAPED, encode(SPECIAL));
		assertEquals("a\\sb\\pc=d\u00e4", encode("a b|c=d\u00e4"));
		assertEquals("x:a\\sb", encode("a b", new StringBuilder("x:")).toString());
	}

	@Test
	void decodeReversesEncode() {
		assertEquals(SPECIAL, decode(ESCAPED));
		final String text = "path/to\\file |x|\tend\\";
		assertEquals(text, decode(encode(text)));
		// Escaped backslash followed by 's' is a backslash and an 's', not a space.
		assertEquals("\\s", decode("\\\\s"));
	}

	@Test
	void decodeKeepsLoneTrailingBackslashAndUnknownEscapes() {
		assertEquals("abc\\", decode("abc\\"));
		assertEquals("\\", decode("\\"));
		assertEquals("\\x y", decode("\\x\\sy"));
	}
}
