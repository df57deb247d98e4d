/*
 * Stand-in for the real voice server, used by the tests and the example only: the API key
 * commands. Keys live in the instance "apikey" table, each owned by a query login's cldbid; the
 * Web Query port runs requests as the owner of the key they carry.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ApiKeyHandlers {
	private ApiKeyHandlers() {
	}

	static void register(StandInServer server) {
		Map<String, Handler> h = server.handlers;
		h.put("apikeyadd", (s, r) -> {
			long now = System.currentTimeMillis() / 1000;
			long days = r.requireLong("lifetime");
			return StandInServer.rows(keys(server).add(StandInServer.row("apikey", UUID.randomUUID().toString()
					.replace("-", ""), "scope", r.require("scope"), "sid", s.virtualServer == null ? "0"
					: Long.toString(s.virtualServer.id), "cldbid", r.get("cldbid") != null ? r.get("cldbid")
					: cldbid(server, s), "created_at", Long.toString(now), "expires_at",
					Long.toString(days == 0 ? 0 : now + days * 86400))));
		});
		h.put("apikeylist", (s, r) -> {
			String owner = r.get("cldbid") != null ? r.get("cldbid") : cldbid(server, s);
			return keys(server).find(k -> owner.equals("*") || owner.equals(k.get("cldbid"))).stream()
					.map(k -> {
						Map<String, String> row = new LinkedHashMap<>(k);
						row.remove("apikey");
						return row;
					}).toList();
		});
		h.put("apikeydel", (s, r) -> {
			keys(server).remove(r.requireLong("id"));
			return List.of();
		});
	}

	private static Table keys(StandInServer server) {
		return server.global.table("apikey", "id");
	}

	private static Table logins(StandInServer server) {
		return server.global.table("querylogin", "cldbid");
	}

	private static String cldbid(StandInServer server, Session s) {
		return logins(server).find(l -> l.get("client_login_name").equals(s.login)).getFirst().get("cldbid");
	}

	/** The login name owning the key, or null for an unknown key. */
	static String owner(StandInServer server, String key) {
		return keys(server).find(k -> k.get("apikey").equals(key)).stream().findFirst()
				.flatMap(k -> logins(server).find(l -> l.get("cldbid").equals(k.get("cldbid"))).stream().findFirst())
				.map(l -> l.get("client_login_name")).orElse(null);
	}
}
