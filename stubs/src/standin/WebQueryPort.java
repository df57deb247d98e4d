/*
 * Stand-in for the real voice server, used by the tests and the example only: the Web Query HTTP
 * port. A request to /[<sid>/ | byport/<port>/]<command> with an API key in x-api-key and the
 * parameters as a JSON object (or an array of objects, one per row) runs the command as the key's
 * owner on that virtual server, and answers {"body":[rows],"status":{"code":..,"message":..}}.
 * A missing key answers 401, an unknown one 403.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WebQueryPort {
	private final StandInServer server;
	private final HttpServer http;

	WebQueryPort(StandInServer server, InetAddress address, int port) throws IOException {
		this.server = server;
		http = HttpServer.create(new InetSocketAddress(address, port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	private void serve(HttpExchange exchange) throws IOException {
		int code = 200;
		Map<String, Object> reply = new LinkedHashMap<>();
		try {
			String key = exchange.getRequestHeaders().getFirst("x-api-key");
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
			code = key == null ? 401 : 403;
			synchronized (server) {
				String login = key == null ? null : ApiKeyHandlers.owner(server, key);
				if (login == null) {
					throw new QueryFail(QueryFail.INVALID_LOGIN, key == null ? "api key missing" : "invalid api key");
				}
				code = 400;
				Session session = new Session(server, null, login);
				if (path.length == 2) {
					session.virtualServer = server.server(Long.parseLong(path[0]));
				} else if (path.length == 3) {
					session.virtualServer = server.servers.values().stream()
							.filter(vs -> path[1].equals(vs.props.get("virtualserver_port"))).findFirst()
							.orElseThrow(() -> new QueryFail(QueryFail.INVALID_SERVER, "invalid serverID"));
				}
				reply.put("body", server.execute(session, request(path[path.length - 1], text)));
			}
			code = 200;
			reply.put("status", Map.of("code", 0, "message", "ok"));
		} catch (QueryFail fail) {
			reply.put("status", Map.of("code", fail.id, "message", fail.getMessage()));
		}
		byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/** The JSON rows as a Request; keys "-option" are options, later rows inherit the first's values. */
	private static Request request(String name, String text) {
		List<Map<String, String>> rows = new ArrayList<>();
		Set<String> options = new LinkedHashSet<>();
		JsonElement json = text.isBlank() ? null : JsonParser.parseString(text);
		List<JsonElement> objects = json == null ? List.of() : json.isJsonArray() ? json.getAsJsonArray().asList()
				: List.of(json);
		for (JsonElement object : objects) {
			Map<String, String> row = new LinkedHashMap<>(rows.isEmpty() ? Map.of() : rows.getFirst());
			object.getAsJsonObject().entrySet().forEach(e -> {
				if (e.getKey().startsWith("-")) {
					options.add(e.getKey().substring(1));
				} else {
					row.put(e.getKey(), e.getValue().getAsString());
				}
			});
			rows.add(row);
		}
		if (rows.isEmpty()) {
			rows.add(new LinkedHashMap<>());
		}
		return new Request(name.toLowerCase(), rows, options, List.of());
	}

	int port() {
		return http.getAddress().getPort();
	}

	void close() {
		http.stop(0);
	}
}
