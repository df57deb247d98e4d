/*
 * SSH transport: a session authenticated by password with the query credentials, and one shell
 * channel without a terminal whose streams carry the query lines. A refused password becomes
 * TS3AuthenticationFailedException, as a refused login does over RAW. Host keys are not checked.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.exception.TS3AuthenticationFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.QueryError;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

final class SSHChannel implements QueryTransport {
	private final QueryConfig config;
	private volatile Session session;
	private InputStream in;
	private OutputStream out;

	SSHChannel(final QueryConfig config) {
		this.config = config;
	}

	@Override
	public void connect(final Connected connected) throws IOException {
		final int timeout = (int) config.connectTimeout().toMillis();
		try {
			session = new JSch().getSession(config.username(), config.host(), config.queryPort());
			session.setPassword(config.password());
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect(timeout);
			final ChannelShell shell = (ChannelShell) session.openChannel("shell");
			shell.setPty(false);
			// The streams are taken before connecting, so no early output is lost.
			in = shell.getInputStream();
			out = shell.getOutputStream();
			shell.connect(timeout);
		} catch (JSchException e) {
			// "Auth fail" and "Auth cancel" both mean the credentials were refused.
			if (String.valueOf(e.getMessage()).startsWith("Auth")) {
				throw new TS3AuthenticationFailedException(
						new QueryError(Map.of("id", "520", "msg", "invalid loginname or password")), "login");
			}
			throw new IOException(e.getMessage(), e);
		}
		connected.transportConnected();
	}

	@Override
	public InputStream getInputStream() {
		return in;
	}

	@Override
	public OutputStream getOutputStream() {
		return out;
	}

	@Override
	public void close() {
		final Session current = session;
		if (current != null) {
			current.disconnect();
		}
	}
}
