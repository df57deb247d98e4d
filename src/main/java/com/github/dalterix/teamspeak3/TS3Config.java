/*
 * Mutable settings for a TS3Query, set through chained setters. The TS3Query constructor takes a
 * snapshot of them as a QueryConfig, so later changes do not affect a query already made. A query
 * port left unset becomes the protocol's default port.
 */
package com.github.dalterix.teamspeak3;

import java.time.Duration;
import java.util.Objects;

/** Configuration of a RAW or SSH query connection. */
public class TS3Config {

	/** Socket timeouts are int milliseconds, so no timeout may be longer. */
	private static final Duration MAX_TIMEOUT = Duration.ofMillis(Integer.MAX_VALUE);

	private String host;
	private int queryPort;
	private TS3Query.Protocol protocol = TS3Query.Protocol.RAW;
	private String username;
	private String password;
	private Duration connectTimeout = Duration.ofSeconds(4);
	private Duration commandTimeout = Duration.ofSeconds(4);
	private FileTransferConfig fileTransferConfig = FileTransferConfig.defaults();

	/**
	 * Checks a timeout setting and returns it: it must be positive and fit in int milliseconds.
	 */
	public static Duration timeout(final Duration timeout) {
		Objects.requireNonNull(timeout, "timeout");
		if (timeout.isNegative() || timeout.isZero() || timeout.compareTo(MAX_TIMEOUT) > 0) {
			throw new IllegalArgumentException("Timeout must be positive and at most " + MAX_TIMEOUT);
		}
		return timeout;
	}

	public TS3Config setHost(final String host) {
		this.host = Objects.requireNonNull(host, "host");
		return this;
	}

	/** Without this, RAW uses port 10011 and SSH port 10022. */
	public TS3Config setQueryPort(final int queryPort) {
		if (queryPort < 1 || queryPort > 65535) {
			throw new IllegalArgumentException("Port must be between 1 and 65535");
		}
		this.queryPort = queryPort;
		return this;
	}

	public TS3Config setProtocol(final TS3Query.Protocol protocol) {
		this.protocol = Objects.requireNonNull(protocol, "protocol");
		return this;
	}

	/**
	 * Required for SSH, which authenticates with them. With RAW, connect logs in with them when
	 * they are set.
	 */
	public TS3Config setLoginCredentials(final String username, final String password) {
		this.username = Objects.requireNonNull(username, "username");
		this.password = Objects.requireNonNull(password, "password");
		return this;
	}

	/** Limits connecting, the greeting and the login together. */
	public TS3Config setConnectTimeout(final Duration timeout) {
		this.connectTimeout = timeout(timeout);
		return this;
	}

	/** Limits each command from being queued to its answer. */
	public TS3Config setCommandTimeout(final Duration timeout) {
		this.commandTimeout = timeout(timeout);
		return this;
	}

	public TS3Config setFileTransferConfig(final FileTransferConfig fileTransferConfig) {
		this.fileTransferConfig = Objects.requireNonNull(fileTransferConfig, "fileTransferConfig");
		return this;
	}

	QueryConfig build() {
		if (host == null) {
			throw new IllegalStateException("No host set");
		}
		final int port = queryPort != 0 ? queryPort : protocol == TS3Query.Protocol.SSH ? 10022 : 10011;
		return new QueryConfig(host, port, protocol, username, password, connectTimeout, commandTimeout,
				fileTransferConfig);
	}
}
