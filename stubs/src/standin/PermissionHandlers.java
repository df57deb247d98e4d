/*
 * Stand-in for the real voice server, used by the tests and the example only: a small permission
 * catalogue and the permissions assigned to server groups, channel groups, channels, clients and
 * clients in a channel. Each assignment is a row of the "permission" table under its holder, a
 * key such as "sg:8" or "cc:2:3".
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps permission assignments as rows of each virtual server's permission table, keyed by a
 * holder string that holder builds after looking up the group, channel or database client. For
 * each holder kind it registers addperm, delperm and permlist; grant replaces any earlier row for
 * the same holder and permid, so a holder keeps one value per permission. Permissions resolve
 * against the seven-entry catalogue, where id accepts a permsid or a permid and fails with 2562
 * otherwise. permget answers the highest value held by the session's own database client or its
 * server groups, or 0; permreset removes every row and returns a new token.
 */
final class PermissionHandlers {
	/** Permission names and descriptions; the id is the position plus one. */
	private static final String[][] CATALOGUE = {
			{"b_serverinstance_info_view", "Retrieve global server information"},
			{"b_virtualserver_info_view", "Retrieve virtual server information"},
			{"i_client_talk_power", "Client talk power"},
			{"i_channel_needed_join_power", "Needed channel join power"},
			{"i_icon_id", "Group icon identifier"},
			{"b_client_ignore_bans", "Ignore bans"},
			{"i_group_modify_power", "Group modify power"}};
	/** Holder kinds by command prefix, with their PermissionGroupType index. */
	private static final String[][] HOLDERS = {{"servergroup", "sg", "0"}, {"client", "cl", "1"},
			{"channelclient", "cc", "4"}, {"channel", "c", "2"}, {"channelgroup", "cg", "3"}};
	/** The seeded server group that each server group type code stands for. */
	private static final Map<String, String> AUTO_GROUPS = Map.of("15", "8", "20", "1", "30", "7", "45", "6",
			"50", "2");

	private PermissionHandlers() {
	}

	static void register(StandInServer server) {
		Map<String, Handler> h = server.handlers;
		for (String[] holder : HOLDERS) {
			h.put(holder[0] + "addperm", (s, r) -> {
				String key = holder(server, s, r, holder);
				for (Map<String, String> row : r.rows()) {
					grant(server.server(s), key, holder[2], row);
				}
				return List.of();
			});
			h.put(holder[0] + "delperm", (s, r) -> {
				String key = holder(server, s, r, holder);
				for (Map<String, String> row : r.rows()) {
					String permid = Integer.toString(id(row));
					permissions(server, s).removeIf(p -> p.get("holder").equals(key) && p.get("permid").equals(permid));
				}
				return List.of();
			});
			h.put(holder[0] + "permlist", (s, r) -> {
				String key = holder(server, s, r, holder);
				return permissions(server, s).find(p -> p.get("holder").equals(key)).stream()
						.map(p -> ServerHandlers.pick(p, r.options().contains("permsid") ? "permsid" : "permid",
								"permvalue", "permnegated", "permskip")).toList();
			});
		}
		h.put("servergroupautoaddperm", (s, r) -> {
			String sgid = AUTO_GROUPS.get(r.require("sgtype"));
			if (sgid != null) {
				grant(server.server(s), "sg:" + sgid, "0", r.rows().getFirst());
			}
			return List.of();
		});
		h.put("servergroupautodelperm", (s, r) -> {
			String permid = Integer.toString(id(r.rows().getFirst()));
			String key = "sg:" + AUTO_GROUPS.get(r.require("sgtype"));
			permissions(server, s).removeIf(p -> p.get("holder").equals(key) && p.get("permid").equals(permid));
			return List.of();
		});
		h.put("permissionlist", (s, r) -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (int i = 0; i < CATALOGUE.length; i++) {
				out.add(StandInServer.row("permid", Integer.toString(i + 1), "permname", CATALOGUE[i][0],
						"permdesc", CATALOGUE[i][1]));
			}
			return out;
		});
		h.put("permidgetbyname", (s, r) -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> row : r.rows()) {
				out.add(StandInServer.row("permsid", row.get("permsid"), "permid", Integer.toString(id(row))));
			}
			return out;
		});
		h.put("permget", (s, r) -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> row : r.rows()) {
				String permid = Integer.toString(id(row));
				int value = permissions(server, s).find(p -> p.get("permid").equals(permid) && owns(s, p)).stream()
						.mapToInt(p -> Integer.parseInt(p.get("permvalue"))).max().orElse(0);
				out.add(StandInServer.row("permsid", row.get("permsid"), "permid", permid,
						"permvalue", Integer.toString(value)));
			}
			return out;
		});
		h.put("permfind", (s, r) -> {
			String permid = Integer.toString(id(r.rows().getFirst()));
			return permissions(server, s).find(p -> p.get("permid").equals(permid)).stream()
					.map(PermissionHandlers::source).toList();
		});
		h.put("permoverview", (s, r) -> {
			String cid = r.require("cid");
			String cldbid = r.require("cldbid");
			server.server(s).table("channel", "cid", QueryFail.INVALID_CHANNEL).get(Long.parseLong(cid));
			server.server(s).table("dbclient", "cldbid").get(Long.parseLong(cldbid));
			List<String> holders = new ArrayList<>(List.of("cl:" + cldbid, "c:" + cid, "cc:" + cid + ":" + cldbid));
			for (Map<String, String> m : server.server(s).table("servergroupclient", "id").find(m -> cldbid.equals(m.get("cldbid")))) {
				holders.add("sg:" + m.get("sgid"));
			}
			for (Map<String, String> m : server.server(s).table("channelgroupclient", "id")
					.find(m -> cldbid.equals(m.get("cldbid")) && cid.equals(m.get("cid")))) {
				holders.add("cg:" + m.get("cgid"));
			}
			return permissions(server, s).find(p -> holders.contains(p.get("holder"))).stream().map(p -> {
				Map<String, String> row = source(p);
				row.putAll(StandInServer.row("v", p.get("permvalue"), "n", p.get("permnegated"), "s", p.get("permskip")));
				return row;
			}).toList();
		});
		h.put("permreset", (s, r) -> {
			VirtualServer vs = server.server(s);
			permissions(server, s).removeIf(p -> true);
			String token = AccessHandlers.addToken(vs, "0", "6", "0", "permreset");
			return StandInServer.rows(StandInServer.row("token", token));
		});
	}

	private static Table permissions(StandInServer server, Session s) throws QueryFail {
		return server.server(s).table("permission", "id");
	}

	/** The holder key of a request, after checking that the holder exists. */
	private static String holder(StandInServer server, Session s, Request r, String[] holder) throws QueryFail {
		VirtualServer vs = server.server(s);
		return switch (holder[1]) {
			case "sg" -> "sg:" + vs.table("servergroup", "sgid").get(r).get("sgid");
			case "cg" -> "cg:" + vs.table("channelgroup", "cgid").get(r).get("cgid");
			case "c" -> "c:" + vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).get(r).get("cid");
			case "cl" -> "cl:" + vs.table("dbclient", "cldbid").get(r).get("cldbid");
			default -> "cc:" + vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).get(r).get("cid") + ":"
					+ vs.table("dbclient", "cldbid").get(r).get("cldbid");
		};
	}

	/** The catalogue id of a row's permsid or permid. */
	private static int id(Map<String, String> row) throws QueryFail {
		for (int i = 0; i < CATALOGUE.length; i++) {
			if (CATALOGUE[i][0].equals(row.get("permsid")) || Integer.toString(i + 1).equals(row.get("permid"))) {
				return i + 1;
			}
		}
		throw new QueryFail(2562, "invalid permission ID");
	}

	private static void grant(VirtualServer vs, String key, String type, Map<String, String> row) throws QueryFail {
		int id = id(row);
		if (row.get("permvalue") == null || !row.get("permvalue").matches("-?\\d+")) {
			throw QueryFail.invalidParameter("permvalue");
		}
		Table table = vs.table("permission", "id");
		table.removeIf(p -> p.get("holder").equals(key) && p.get("permid").equals(Integer.toString(id)));
		table.add(StandInServer.row("holder", key, "t", type, "permid", Integer.toString(id),
				"permsid", CATALOGUE[id - 1][0], "permvalue", row.get("permvalue"),
				"permnegated", row.getOrDefault("permnegated", "0"), "permskip", row.getOrDefault("permskip", "0")));
	}

	/** True when the assignment applies to the session's own client. */
	private static boolean owns(Session s, Map<String, String> p) {
		String holder = p.get("holder");
		return s.client != null && (holder.equals("cl:" + s.client.get("client_database_id"))
				|| List.of(s.client.get("client_servergroups").split(",")).stream().anyMatch(g -> holder.equals("sg:" + g)));
	}

	/** The holder's type and ids and the permission id, as permfind and permoverview answer them. */
	private static Map<String, String> source(Map<String, String> p) {
		String[] ids = p.get("holder").split(":");
		return StandInServer.row("t", p.get("t"), "id1", ids[1], "id2", ids.length > 2 ? ids[2] : "0",
				"p", p.get("permid"));
	}
}
