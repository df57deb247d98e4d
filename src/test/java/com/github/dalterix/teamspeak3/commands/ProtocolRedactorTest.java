/*
 * Checks how ProtocolRedactor hides secrets in query lines. After a login command word, every
 * token past the user name is hidden. Values under known secret keys are hidden wherever they
 * stand. Other text passes through unchanged.
 */
package com.github.dalterix.teamspeak3.commands;

import org.junit.jupiter.api.Test;

import static com.github.dalterix.teamspeak3.commands.ProtocolRedactor.REDACTED;
import static com.github.dalterix.teamspeak3.commands.ProtocolRedactor.redactLine;
import static com.github.dalterix.teamspeak3.commands.ProtocolRedactor.redactValue;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ProtocolRedactorTest {

	@Test
	void loginRedactsEveryTokenAfterTheUserName() {
		// Only the exact command word login, in any letter case, triggers redaction of the whole
		// tail; loginx is another word, and a bare login has nothing to hide.
		assertEquals("login serveradmin " + REDACTED, redactLine("login serveradmin s\\/cr$t"));
		assertEquals("login client_login_name=a " + REDACTED,
				redactLine("login client_login_name=a client_login_password=b"));
		assertEquals("login", redactLine("login"));
		assertEquals("loginx a b", redactLine("loginx a b"));
		assertEquals("LOGIN serveradmin " + REDACTED, redactLine("LOGIN serveradmin pw"));
		// toString() shows the redacted form while encoded() keeps the real password, so only the
		// line sent to the server carries it.
		assertEquals("login client_login_name=serveradmin " + REDACTED,
				QueryCommands.logIn("serveradmin", "pw").toString());
		assertEquals("login client_login_name=serveradmin client_login_password=a=b",
				QueryCommands.logIn("serveradmin", "a=b").encoded());
	}

	@Test
	void secretKeysAreRedactedWhereverTheyStand() {
		// Key matching ignores case (CPW) and also applies after a | row separator, not only after
		// a space.
		assertEquals("x cpw=" + REDACTED + " tcpw=" + REDACTED + " pw=" + REDACTED + " pw_clear=" + REDACTED,
				redactLine("x cpw=a tcpw=b pw=c pw_clear=d"));
		assertEquals("x token=" + REDACTED + " ftkey=" + REDACTED + " apikey=" + REDACTED,
				redactLine("x token=a ftkey=b apikey=c"));
		assertEquals("x CPW=" + REDACTED + " client_login_password=" + REDACTED + "|channel_password=" + REDACTED,
				redactLine("x CPW=a client_login_password=b|channel_password=c"));
	}

	@Test
	void otherTokensStayUnchanged() {
		// Near misses stay as they are: keys that merely contain a secret word, a token with an
		// empty key, an empty cpw value, a double space and a bare token without =.
		final String line = "x  channel_flag_password=1 tokenid1=2 tokendescription=a$1\\sb\\\\ =k cpw= bare|id=0";
		assertEquals(line, redactLine(line));
		assertEquals("", redactValue("cpw", ""));
		assertEquals("v", redactValue("msg", "v"));
		// The key is matched regardless of case, so Virtualserver_Password counts as a secret key.
		assertEquals(REDACTED, redactValue("Virtualserver_Password", "v"));
	}
}
