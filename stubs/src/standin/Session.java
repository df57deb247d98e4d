/*
 * Stand-in for the real voice server: one query connection (RAW or SSH), which is also a client of
 * the virtual server it uses. It sends the two greeting lines, then answers each command line with
 * its rows and an error line; a handler's fault is answered as an invalid parameter. Web Query
 * requests run through a Session without streams.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Session {
	final StandInServer server;
	private final OutputStream out;
	/** The query login name once logged in, else null. */
	String login;
	/** The virtual server in use, else null. */
	VirtualServer virtualServer;
	/** This connection's client row on the virtual server in use, else null. */
	Map<String, String> client;
	String nickname;
	/** Registered event words, each with its channel id (0 for none). */
	final Map<String, Long> events = new LinkedHashMap<>();

	Session(StandInServer server, OutputStream out, String login) {
		this.server = server;
		this.out = out;
		this.login = login;
	}

	/** Serves one connection until it closes or sends quit. */
	void serve(InputStream input) {
		server.opened(this);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
			send("TS3");
			send("Welcome to the stand-in query interface.");
			for (String line; (line = in.readLine()) != null; ) {
				if (line.isBlank()) {
					continue;
				}
				Request request = Wire.parse(line);
				if (request.name().equals("quit")) {
					send(Wire.error(0, "ok"));
					break;
				}
				StringBuilder answer = new StringBuilder();
				try {
					List<Map<String, String>> rows = server.execute(this, request);
					if (!rows.isEmpty()) {
						answer.append(Wire.format(rows)).append('\n');
					}
					answer.append(Wire.error(0, "ok"));
				} catch (QueryFail fail) {
					answer.append(Wire.error(fail.id, fail.getMessage()));
				} catch (RuntimeException fault) {
					answer.append(Wire.error(QueryFail.INVALID_PARAMETER, "invalid parameter"));
				}
				send(answer.toString());
			}
		} catch (IOException e) {
			// The client went away.
		} finally {
			server.closed(this);
		}
	}

	/** Writes one or more lines; notifications come from other sessions' threads. */
	synchronized void send(String lines) {
		if (out == null) {
			return;
		}
		try {
			out.write((lines + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			// The notification is lost with the connection.
		}
	}

	/** Sends a notification if this session registered for the event (on channel cid, or any). */
	void notify(String event, long cid, String line) {
		Long registered = events.get(event);
		if (registered != null && (registered == 0 || cid == 0 || registered == cid)) {
			send(line);
		}
	}
}
