/*
 * The settings of one TS3Query, fixed when the query is made from its TS3Config. Transports read
 * the address, the timeouts and, for SSH, the credentials from it.
 */
package com.github.dalterix.teamspeak3;

import java.time.Duration;

/**
 * Complete query configuration.
 *
 * @param username login name, or null when none is set
 * @param password login password, or null when none is set
 */
public record QueryConfig(String host, int queryPort, TS3Query.Protocol protocol, String username,
		String password, Duration connectTimeout, Duration commandTimeout,
		FileTransferConfig fileTransferConfig) {

	@Override
	public String toString() {
		// The credentials stay out of logs built from this string.
		return "QueryConfig[" + protocol + " " + host + ":" + queryPort + "]";
	}
}
