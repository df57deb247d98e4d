/*
 * Stand-in for the real voice server, used by the tests and the example only: the client database
 * commands and the custom properties of database clients. Database clients live in the virtual
 * server's "dbclient" table, custom properties in its "custom" table as rows {cldbid, ident, value}.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DatabaseClientHandlers {
	private DatabaseClientHandlers() {
	}

	static void register(StandInServer server) {
		Map<String, Handler> h = server.handlers;
		h.put("clientdblist", (s, r) -> {
			List<Map<String, String>> all = dbclients(server.server(s)).list();
			int start = (int) Math.min(Math.max(0, r.requireLong("start")), all.size());
			long duration = r.requireLong("duration");
			int end = duration < 0 ? all.size() : (int) Math.min(all.size(), start + duration);
			List<Map<String, String>> page = all.subList(start, end).stream()
					.<Map<String, String>>map(LinkedHashMap::new).toList();
			if (r.options().contains("count") && !page.isEmpty()) {
				page.getFirst().put("count", Integer.toString(all.size()));
			}
			return page;
		});
		h.put("clientdbinfo", (s, r) -> StandInServer.rows(new LinkedHashMap<>(dbclients(server.server(s)).get(r))));
		h.put("clientdbfind", (s, r) -> {
			String pattern = r.require("pattern");
			boolean uid = r.options().contains("uid");
			return dbclients(server.server(s)).find(c -> uid ? pattern.equals(c.get("client_unique_identifier"))
					: matches(pattern, c.get("client_nickname"))).stream()
					.map(c -> StandInServer.row("cldbid", c.get("cldbid"))).toList();
		});
		h.put("clientgetnamefromuid", (s, r) -> {
			String uid = r.require("cluid");
			return StandInServer.rows(identity(dbclients(server.server(s))
					.find(c -> uid.equals(c.get("client_unique_identifier"))).stream().findFirst()
					.orElseThrow(() -> QueryFail.notFound("client"))));
		});
		h.put("clientgetnamefromdbid", (s, r) -> StandInServer.rows(identity(dbclients(server.server(s)).get(r))));
		h.put("clientdbedit", (s, r) -> {
			dbclients(server.server(s)).get(r).putAll(r.propertiesExcept("cldbid"));
			return List.of();
		});
		h.put("clientdbdelete", (s, r) -> {
			VirtualServer vs = server.server(s);
			String cldbid = dbclients(vs).remove(r.requireLong("cldbid")).get("cldbid");
			custom(vs).removeIf(p -> cldbid.equals(p.get("cldbid")));
			vs.table("servergroupclient", "id").removeIf(m -> cldbid.equals(m.get("cldbid")));
			vs.table("channelgroupclient", "id").removeIf(m -> cldbid.equals(m.get("cldbid")));
			return List.of();
		});

		h.put("customsearch", (s, r) -> {
			String ident = r.require("ident");
			String pattern = r.require("pattern");
			return custom(server.server(s)).find(p -> ident.equals(p.get("ident")) && matches(pattern, p.get("value")))
					.stream().map(p -> ServerHandlers.pick(p, "cldbid", "ident", "value")).toList();
		});
		h.put("custominfo", (s, r) -> {
			VirtualServer vs = server.server(s);
			String cldbid = dbclients(vs).get(r).get("cldbid");
			return custom(vs).find(p -> cldbid.equals(p.get("cldbid"))).stream()
					.map(p -> ServerHandlers.pick(p, "cldbid", "ident", "value")).toList();
		});
		h.put("customset", (s, r) -> {
			VirtualServer vs = server.server(s);
			String cldbid = dbclients(vs).get(r).get("cldbid");
			String ident = r.require("ident");
			String value = r.get("value") == null ? "" : r.get("value");
			custom(vs).find(p -> cldbid.equals(p.get("cldbid")) && ident.equals(p.get("ident"))).stream().findFirst()
					.ifPresentOrElse(p -> p.put("value", value),
							() -> custom(vs).add(StandInServer.row("cldbid", cldbid, "ident", ident, "value", value)));
			return List.of();
		});
		h.put("customdelete", (s, r) -> {
			VirtualServer vs = server.server(s);
			String cldbid = dbclients(vs).get(r).get("cldbid");
			String ident = r.require("ident");
			custom(vs).removeIf(p -> cldbid.equals(p.get("cldbid")) && ident.equals(p.get("ident")));
			return List.of();
		});
	}

	private static Table dbclients(VirtualServer vs) {
		return vs.table("dbclient", "cldbid");
	}

	/** A database client's unique id, database id and nickname, as the name lookups answer them. */
	private static Map<String, String> identity(Map<String, String> c) {
		return StandInServer.row("cluid", c.get("client_unique_identifier"), "cldbid", c.get("cldbid"),
				"name", c.get("client_nickname"));
	}

	private static Table custom(VirtualServer vs) {
		return vs.table("custom", "id");
	}

	/** Case-insensitive substring match, with % as the wildcard the pattern may carry. */
	private static boolean matches(String pattern, String value) {
		String regex = "\\Q" + pattern.toLowerCase(Locale.ROOT).replace("%", "\\E.*\\Q") + "\\E";
		return value != null && value.toLowerCase(Locale.ROOT).matches(".*" + regex + ".*");
	}
}
