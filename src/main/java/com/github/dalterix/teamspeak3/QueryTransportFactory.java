/*
 * Builds a transport for each connection from a QueryConfig, and reports which protocols it
 * handles and whether it uses the username and password itself.
 */
package com.github.dalterix.teamspeak3;

/**
 * Creates one-connection synchronous transports from a complete query configuration.
 */
@FunctionalInterface
public interface QueryTransportFactory {

	QueryTransport create(QueryConfig config);

	/**
	 * Accepts every protocol unless overridden.
	 */
	default boolean supports(TS3Query.Protocol protocol) {
		return true;
	}

	/**
	 * Whether username/password are used by the transport layer, making credentials mandatory.
	 */
	default boolean authenticates() {
		return false;
	}
}
