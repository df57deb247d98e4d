/*
 * Checks the advertised resolver. It keeps the given port and takes the first comma-separated
 * host, trimmed. It falls back to the query host when the advertised value is null, blank, an
 * all-zeros wildcard address, or has an empty first entry.
 */
package com.github.dalterix.teamspeak3;

import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FileTransferEndpointResolverTest {

	@Test
	void advertisedPicksTheFirstHostAndFallsBackToTheQueryHost() {
		final FileTransferEndpointResolver resolver = FileTransferEndpointResolver.advertised();
		final String query = "127.0.0.9";
		for (String fallback : new String[] {null, "", "  ", "0.0.0.0", "::", "[::]", "0:0:0:0:0:0:0:0",
				",10.0.0.5", " 0.0.0.0 ,10.0.0.5"}) {
			final InetSocketAddress address = resolver.resolve(query, fallback, 30033);
			// The fallback string serves as the assertion message, so a failure names its case,
			// "null" included.
			assertEquals(query, address.getHostString(), String.valueOf(fallback));
			assertEquals(30033, address.getPort());
		}
		// Only the first of two hosts is used.
		assertEquals("10.0.0.5", resolver.resolve(query, "10.0.0.5,10.0.0.6", 1).getHostString());
		assertEquals("10.0.0.7", resolver.resolve(query, " 10.0.0.7 ", 1).getHostString());
	}
}
