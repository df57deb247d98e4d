/*
 * Stand-in for the real voice server, used by the tests and the example only: the online client
 * commands (list, info, find, edit, move, kick, poke) and text messages.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ClientHandlers {
	/** The fields each clientlist option adds to the base fields. */
	private static final Map<String, List<String>> OPTIONS = Map.of("uid", List.of("client_unique_identifier"),
			"away", List.of("client_away", "client_away_message"),
			"voice", List.of("client_input_muted", "client_output_muted", "client_is_talker"),
			"times", List.of("client_created", "client_lastconnected"),
			"groups", List.of("client_servergroups", "client_channel_group_id"),
			"info", List.of("client_version", "client_platform"), "icon", List.of("client_icon_id"),
			"country", List.of("client_country"), "ip", List.of("connection_client_ip"));

	private ClientHandlers() {
	}

	static void register(StandInServer server) {
		Map<String, Handler> h = server.handlers;
		h.put("clientlist", (s, r) -> {
			List<String> keys = new ArrayList<>(List.of("clid", "cid", "client_database_id", "client_nickname",
					"client_type"));
			OPTIONS.forEach((option, fields) -> keys.addAll(r.options().contains(option) ? fields : List.of()));
			return clients(server, s).list().stream()
					.map(c -> ServerHandlers.pick(c, keys.toArray(String[]::new))).toList();
		});
		h.put("clientinfo", (s, r) -> {
			Map<String, String> row = new java.util.LinkedHashMap<>(clients(server, s).get(r));
			row.remove("clid");
			return StandInServer.rows(row);
		});
		h.put("clientedit", (s, r) -> {
			clients(server, s).get(r).putAll(r.propertiesExcept("clid"));
			return List.of();
		});
		h.put("clientupdate", (s, r) -> {
			clients(server, s);
			s.client.putAll(r.propertiesExcept());
			s.nickname = s.client.get("client_nickname");
			return List.of();
		});
		h.put("clientfind", (s, r) -> {
			String pattern = r.require("pattern").toLowerCase();
			List<Map<String, String>> found = clients(server, s)
					.find(c -> c.get("client_nickname").toLowerCase().contains(pattern)).stream()
					.map(c -> ServerHandlers.pick(c, "clid", "client_nickname")).toList();
			if (found.isEmpty()) {
				throw new QueryFail(QueryFail.INVALID_CLIENT, "invalid clientID");
			}
			return found;
		});
		h.put("clientgetids", (s, r) -> clients(server, s)
				.find(c -> r.get("cluid").equals(c.get("client_unique_identifier"))).stream()
				.map(c -> StandInServer.row("cluid", r.get("cluid"), "clid", c.get("clid"),
						"name", c.get("client_nickname"))).toList());
		h.put("clientgetuidfromclid", (s, r) -> {
			Map<String, String> c = clients(server, s).get(r);
			return StandInServer.rows(StandInServer.row("clid", c.get("clid"),
					"cluid", c.get("client_unique_identifier"), "nickname", c.get("client_nickname")));
		});
		// The poke is only checked here: the client must exist and msg must be given, but no
		// notification reaches the poked client, unlike the real voice server, which delivers the
		// poke message to that client.
		h.put("clientpoke", (s, r) -> {
			clients(server, s).get(r);
			r.require("msg");
			return List.of();
		});
		h.put("clientmove", (s, r) -> {
			VirtualServer vs = server.server(s);
			Map<String, String> channel = vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).get(r);
			String password = channel.getOrDefault("channel_password", "");
			if (!password.isEmpty() && !password.equals(r.get("cpw"))) {
				throw new QueryFail(781, "invalid channel password");
			}
			List<Map<String, String>> moving = new ArrayList<>();
			for (Map<String, String> row : r.rows()) {
				moving.add(row.get("clid") == null ? s.client : clients(server, s).get(Long.parseLong(row.get("clid"))));
			}
			for (Map<String, String> c : moving) {
				moved(s, vs, c, channel.get("cid"), "1", null);
			}
			return List.of();
		});
		h.put("clientkick", (s, r) -> {
			VirtualServer vs = server.server(s);
			boolean fromServer = r.requireLong("reasonid") == 5;
			List<Map<String, String>> kicked = new ArrayList<>();
			for (Map<String, String> row : r.rows()) {
				kicked.add(clients(server, s).get(Long.parseLong(row.get("clid"))));
			}
			String home = vs.table("channel", "cid", QueryFail.INVALID_CHANNEL)
					.find(c -> "1".equals(c.get("channel_flag_default"))).getFirst().get("cid");
			for (Map<String, String> c : kicked) {
				if (!fromServer) {
					moved(s, vs, c, home, "4", r.get("reasonmsg"));
					continue;
				}
				clients(server, s).remove(Long.parseLong(c.get("clid")));
				for (Session other : server.sessions) {
					if (other.client == c) {
						other.virtualServer = null;
						other.client = null;
					}
				}
				Map<String, String> event = StandInServer.row("cfid", c.get("cid"), "ctid", "0", "reasonid", "5",
						"reasonmsg", r.get("reasonmsg") == null ? "" : r.get("reasonmsg"), "clid", c.get("clid"));
				event.putAll(ServerHandlers.invoker(s));
				server.notify(vs, "server", 0, "notifyclientleftview", event);
			}
			return List.of();
		});
		h.put("sendtextmessage", (s, r) -> {
			VirtualServer vs = server.server(s);
			int mode = (int) r.requireLong("targetmode");
			String target = r.require("target");
			if (mode == 1) {
				clients(server, s).get(Long.parseLong(target));
			} else if (mode != 2 && mode != 3) {
				throw QueryFail.invalidParameter("targetmode");
			}
			Map<String, String> msg = StandInServer.row("targetmode", Integer.toString(mode), "msg", r.require("msg"),
					"target", target);
			msg.putAll(ServerHandlers.invoker(s));
			String line = "notifytextmessage " + Wire.format(List.of(msg));
			String event = new String[] {"", "textprivate", "textchannel", "textserver"}[mode];
			for (Session other : server.sessions) {
				if (other != s && other.virtualServer == vs && other.client != null
						&& (mode == 3 || mode == 2 && other.client.get("cid").equals(s.client.get("cid"))
						|| mode == 1 && other.client.get("clid").equals(target))) {
					other.notify(event, 0, line);
				}
			}
			return List.of();
		});
	}

	static Table clients(StandInServer server, Session s) throws QueryFail {
		return server.server(s).table("client", "clid", QueryFail.INVALID_CLIENT);
	}

	/**
	 * Puts a client into a channel and tells the sessions registered for channel events, or else for
	 * server events, once each.
	 */
	static void moved(Session s, VirtualServer vs, Map<String, String> client, String cid, String reasonid,
			String reasonmsg) {
		client.put("cid", cid);
		Map<String, String> event = StandInServer.row("ctid", cid, "reasonid", reasonid);
		if (reasonmsg != null) {
			event.put("reasonmsg", reasonmsg);
		}
		event.put("clid", client.get("clid"));
		event.putAll(ServerHandlers.invoker(s));
		String line = "notifyclientmoved " + Wire.format(List.of(event));
		for (Session other : s.server.sessions) {
			if (other.virtualServer == vs) {
				other.notify(other.events.containsKey("channel") ? "channel" : "server", Long.parseLong(cid), line);
			}
		}
	}
}
