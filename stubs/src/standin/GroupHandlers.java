/*
 * Stand-in for the real voice server, used by the tests and the example only: server groups and
 * channel groups with their members. Seeds virtual server 1, and each new one, with the default
 * groups.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class GroupHandlers {
	private GroupHandlers() {
	}

	static void register(StandInServer server) {
		VirtualServer first = server.servers.get(1L);
		seed(first);
		Table members = first.table("servergroupclient", "id");
		members.add(StandInServer.row("sgid", "2", "cldbid", "1"));
		for (Map<String, String> client : first.table("client", "clid", QueryFail.INVALID_CLIENT).list()) {
			for (String sgid : client.get("client_servergroups").split(",")) {
				members.add(StandInServer.row("sgid", sgid, "cldbid", client.get("client_database_id")));
			}
		}
		Map<String, Handler> h = server.handlers;
		common(server, "servergroup", "sgid", "ssgid", "tsgid");
		common(server, "channelgroup", "cgid", "scgid", "tcgid");
		h.put("servergroupaddclient", (s, r) -> {
			VirtualServer vs = server.server(s);
			String sgid = vs.table("servergroup", "sgid").get(r).get("sgid");
			String cldbid = vs.table("dbclient", "cldbid").get(r).get("cldbid");
			if (!membership(vs, sgid, cldbid).isEmpty()) {
				throw new QueryFail(1282, "database duplicate entry");
			}
			vs.table("servergroupclient", "id").add(StandInServer.row("sgid", sgid, "cldbid", cldbid));
			sync(vs, cldbid);
			return List.of();
		});
		h.put("servergroupdelclient", (s, r) -> {
			VirtualServer vs = server.server(s);
			String sgid = vs.table("servergroup", "sgid").get(r).get("sgid");
			String cldbid = r.require("cldbid");
			if (membership(vs, sgid, cldbid).isEmpty()) {
				throw QueryFail.notFound("membership");
			}
			vs.table("servergroupclient", "id").removeIf(m -> sgid.equals(m.get("sgid")) && cldbid.equals(m.get("cldbid")));
			sync(vs, cldbid);
			return List.of();
		});
		h.put("servergroupclientlist", (s, r) -> {
			VirtualServer vs = server.server(s);
			String sgid = vs.table("servergroup", "sgid").get(r).get("sgid");
			Table dbclients = vs.table("dbclient", "cldbid");
			return vs.table("servergroupclient", "id").find(m -> sgid.equals(m.get("sgid"))).stream().map(m -> {
				Map<String, String> row = StandInServer.row("cldbid", m.get("cldbid"));
				if (r.options().contains("names")) {
					Map<String, String> client = dbclients.find(c -> m.get("cldbid").equals(c.get("cldbid"))).stream()
							.findFirst().orElse(Map.of());
					row.putAll(ServerHandlers.pick(client, "client_nickname", "client_unique_identifier"));
				}
				return row;
			}).toList();
		});
		h.put("servergroupsbyclientid", (s, r) -> {
			VirtualServer vs = server.server(s);
			String cldbid = vs.table("dbclient", "cldbid").get(r).get("cldbid");
			Table groups = vs.table("servergroup", "sgid");
			List<Map<String, String>> rows = new java.util.ArrayList<>();
			for (Map<String, String> m : vs.table("servergroupclient", "id").find(m -> cldbid.equals(m.get("cldbid")))) {
				rows.add(StandInServer.row("name", groups.get(Long.parseLong(m.get("sgid"))).get("name"),
						"sgid", m.get("sgid"), "cldbid", cldbid));
			}
			return rows;
		});
		h.put("channelgroupclientlist", (s, r) -> server.server(s).table("channelgroupclient", "id")
				.find(m -> List.of("cid", "cldbid", "cgid").stream().allMatch(k -> r.get(k) == null || r.get(k).equals(m.get(k))))
				.stream().map(m -> ServerHandlers.pick(m, "cid", "cldbid", "cgid")).toList());
		h.put("setclientchannelgroup", (s, r) -> {
			VirtualServer vs = server.server(s);
			String cgid = vs.table("channelgroup", "cgid").get(r).get("cgid");
			String cid = vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).get(r).get("cid");
			String cldbid = vs.table("dbclient", "cldbid").get(r).get("cldbid");
			Table assignments = vs.table("channelgroupclient", "id");
			assignments.removeIf(m -> cid.equals(m.get("cid")) && cldbid.equals(m.get("cldbid")));
			assignments.add(StandInServer.row("cid", cid, "cldbid", cldbid, "cgid", cgid));
			vs.table("client", "clid", QueryFail.INVALID_CLIENT)
					.find(c -> cldbid.equals(c.get("client_database_id")) && cid.equals(c.get("cid")))
					.forEach(c -> c.put("client_channel_group_id", cgid));
			return List.of();
		});
	}

	/** Gives a virtual server the default server groups (the regular Server Admin is sgid 6) and channel groups. */
	static void seed(VirtualServer vs) {
		Table serverGroups = vs.table("servergroup", "sgid");
		String[][] seeds = {{"Guest Server Query", "2"}, {"Admin Server Query", "2"}, {"Server Admin", "0"},
				{"Normal", "0"}, {"Guest", "0"}, {"Server Admin", "1"}, {"Normal", "1"}, {"Guest", "1"}};
		for (String[] seed : seeds) {
			serverGroups.add(group(seed[0], seed[1]));
		}
		Table channelGroups = vs.table("channelgroup", "cgid");
		for (String name : new String[] {"Channel Admin", "Operator", "Guest"}) {
			channelGroups.add(group(name, "1"));
		}
	}

	/** The list, add, del, copy and rename commands, alike for server and channel groups. */
	private static void common(StandInServer server, String kind, String idKey, String sourceKey, String targetKey) {
		Map<String, Handler> h = server.handlers;
		h.put(kind + "list", (s, r) -> server.server(s).table(kind, idKey).list());
		h.put(kind + "add", (s, r) -> {
			Table groups = server.server(s).table(kind, idKey);
			String type = type(r.get("type") == null ? "1" : r.get("type"));
			checkName(groups, r.get("name"), type, null);
			return StandInServer.rows(StandInServer.row(idKey, groups.add(group(r.get("name"), type)).get(idKey)));
		});
		h.put(kind + "del", (s, r) -> {
			VirtualServer vs = server.server(s);
			String id = vs.table(kind, idKey).get(r).get(idKey);
			Table members = vs.table(kind + "client", "id");
			List<Map<String, String>> gone = members.find(m -> id.equals(m.get(idKey)));
			if (!gone.isEmpty() && !r.flag("force")) {
				throw QueryFail.invalidParameter("force");
			}
			vs.table(kind, idKey).remove(Long.parseLong(id));
			members.removeIf(m -> id.equals(m.get(idKey)));
			if (kind.equals("servergroup")) {
				gone.forEach(m -> sync(vs, m.get("cldbid")));
			}
			return List.of();
		});
		h.put(kind + "copy", (s, r) -> {
			VirtualServer vs = server.server(s);
			Table groups = vs.table(kind, idKey);
			Map<String, String> source = groups.get(r.requireLong(sourceKey));
			String type = type(r.require("type"));
			Map<String, String> props = new LinkedHashMap<>(source);
			props.remove(idKey);
			props.put("type", type);
			long target = r.requireLong(targetKey);
			if (target != 0) {
				Map<String, String> existing = groups.get(target);
				props.put("name", existing.get("name"));
				checkName(groups, existing.get("name"), type, existing.get(idKey));
				existing.putAll(props);
				copyPermissions(vs, kind, source.get(idKey), existing.get(idKey));
				return List.of();
			}
			checkName(groups, r.get("name"), type, null);
			props.put("name", r.get("name"));
			String id = groups.add(props).get(idKey);
			copyPermissions(vs, kind, source.get(idKey), id);
			return StandInServer.rows(StandInServer.row(idKey, id));
		});
		h.put(kind + "rename", (s, r) -> {
			Table groups = server.server(s).table(kind, idKey);
			Map<String, String> group = groups.get(r);
			checkName(groups, r.get("name"), group.get("type"), group.get(idKey));
			group.put("name", r.get("name"));
			return List.of();
		});
	}

	/** Replaces the target group's permission assignments with copies of the source group's. */
	private static void copyPermissions(VirtualServer vs, String kind, String source, String target) {
		String prefix = kind.equals("servergroup") ? "sg:" : "cg:";
		Table permissions = vs.table("permission", "id");
		List<Map<String, String>> copied = permissions.find(p -> p.get("holder").equals(prefix + source));
		permissions.removeIf(p -> p.get("holder").equals(prefix + target));
		for (Map<String, String> p : copied) {
			Map<String, String> copy = new LinkedHashMap<>(p);
			copy.remove("id");
			copy.put("holder", prefix + target);
			permissions.add(copy);
		}
	}

	/** A group database type code, 0 to 2. */
	private static String type(String type) throws QueryFail {
		if (!List.of("0", "1", "2").contains(type)) {
			throw QueryFail.invalidParameter("type");
		}
		return type;
	}

	/** A group name must be given and unused among the other groups of its type. */
	private static void checkName(Table groups, String name, String type, String id) throws QueryFail {
		if (name == null || name.isBlank()) {
			throw QueryFail.invalidParameter("name");
		}
		if (!groups.find(g -> name.equals(g.get("name")) && type.equals(g.get("type"))
				&& !g.get(groups.idKey).equals(id)).isEmpty()) {
			throw new QueryFail(1282, "database duplicate entry");
		}
	}

	private static List<Map<String, String>> membership(VirtualServer vs, String sgid, String cldbid) {
		return vs.table("servergroupclient", "id").find(m -> sgid.equals(m.get("sgid")) && cldbid.equals(m.get("cldbid")));
	}

	/** Puts a client's server groups into client_servergroups of its online clients. */
	private static void sync(VirtualServer vs, String cldbid) {
		String groups = vs.table("servergroupclient", "id").find(m -> cldbid.equals(m.get("cldbid"))).stream()
				.map(m -> m.get("sgid")).collect(Collectors.joining(","));
		vs.table("client", "clid", QueryFail.INVALID_CLIENT).find(c -> cldbid.equals(c.get("client_database_id")))
				.forEach(c -> c.put("client_servergroups", groups));
	}

	static Map<String, String> group(String name, String type) {
		return StandInServer.row("name", name, "type", type, "iconid", "0", "savedb", "1", "sortid", "0",
				"namemode", "0", "n_modifyp", "0", "n_member_addp", "0", "n_member_removep", "0");
	}
}
