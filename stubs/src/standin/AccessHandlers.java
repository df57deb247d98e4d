/*
 * Stand-in for the real voice server, used by the tests and the example only: bans, privilege keys
 * and query logins. Bans and privilege keys belong to a virtual server; query logins live in the
 * instance "querylogin" table that login checks.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccessHandlers {
	private static final String[] BAN_KEYS = {"banid", "ip", "name", "uid", "mytsid", "lastnickname", "created",
			"duration", "invokername", "invokercldbid", "invokeruid", "reason", "enforcements"};
	private static final String[] TOKEN_KEYS = {"token", "token_type", "token_id1", "token_id2", "token_created",
			"token_description"};

	private AccessHandlers() {
	}

	static void register(StandInServer server) {
		Map<String, Handler> h = server.handlers;
		// An empty ban table gives an empty list here, whereas the real server answers with its
		// empty-result error instead.
		h.put("banlist", (s, r) -> bans(server, s).list().stream().map(b -> ServerHandlers.pick(b, BAN_KEYS))
				.toList());
		h.put("banadd", (s, r) -> {
			if (r.get("ip") == null && r.get("name") == null && r.get("uid") == null && r.get("mytsid") == null) {
				throw QueryFail.invalidParameter("ip");
			}
			Map<String, String> ban = ban(s, r, r.get("ip"), r.get("name"), r.get("uid"), r.get("mytsid"), "");
			return StandInServer.rows(StandInServer.row("banid", bans(server, s).add(ban).get("banid")));
		});
		h.put("banclient", (s, r) -> {
			VirtualServer vs = server.server(s);
			Table clients = ClientHandlers.clients(server, s);
			List<Map<String, String>> banned = new ArrayList<>();
			for (Map<String, String> row : r.rows()) {
				List<Map<String, String>> found = clients.find(c -> c.get("clid").equals(row.get("clid")));
				if (found.isEmpty() && !r.options().contains("continueonerror")) {
					throw new QueryFail(QueryFail.INVALID_CLIENT, "invalid clientID");
				}
				banned.addAll(found);
			}
			if (banned.isEmpty()) {
				throw new QueryFail(QueryFail.INVALID_CLIENT, "invalid clientID");
			}
			List<Map<String, String>> ids = new ArrayList<>();
			for (Map<String, String> c : banned) {
				ids.add(StandInServer.row("banid", bans(server, s).add(ban(s, r, c.get("connection_client_ip"), null,
						c.get("client_unique_identifier"), null, c.get("client_nickname"))).get("banid")));
				clients.remove(Long.parseLong(c.get("clid")));
				for (Session other : server.sessions) {
					if (other.client == c) {
						other.virtualServer = null;
						other.client = null;
					}
				}
				Map<String, String> event = StandInServer.row("cfid", c.get("cid"), "ctid", "0", "reasonid", "6",
						"reasonmsg", r.get("banreason") == null ? "" : r.get("banreason"), "bantime",
						r.require("time"), "clid", c.get("clid"));
				event.putAll(ServerHandlers.invoker(s));
				server.notify(vs, "server", 0, "notifyclientleftview", event);
			}
			return ids;
		});
		h.put("bandel", (s, r) -> {
			bans(server, s).remove(r.requireLong("banid"));
			return List.of();
		});
		h.put("bandelall", (s, r) -> {
			bans(server, s).removeIf(b -> true);
			return List.of();
		});

		h.put("privilegekeylist", (s, r) -> tokens(server, s).list().stream()
				.map(t -> ServerHandlers.pick(t, TOKEN_KEYS)).toList());
		h.put("privilegekeyadd", (s, r) -> {
			VirtualServer vs = server.server(s);
			String type = r.require("tokentype");
			if (type.equals("0")) {
				vs.table("servergroup", "sgid").get(r.requireLong("tokenid1"));
			} else if (type.equals("1")) {
				vs.table("channelgroup", "cgid").get(r.requireLong("tokenid1"));
				vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).get(r.requireLong("tokenid2"));
			} else {
				throw QueryFail.invalidParameter("tokentype");
			}
			String token = addToken(vs, type, r.require("tokenid1"), r.require("tokenid2"),
					r.get("tokendescription") == null ? "" : r.get("tokendescription"));
			return StandInServer.rows(StandInServer.row("token", token));
		});
		h.put("privilegekeydelete", (s, r) -> {
			tokens(server, s).remove(Long.parseLong(token(server, s, r).get("id")));
			return List.of();
		});
		h.put("privilegekeyuse", (s, r) -> {
			VirtualServer vs = server.server(s);
			Map<String, String> token = token(server, s, r);
			if (s.client == null) {
				throw new QueryFail(QueryFail.INVALID_CLIENT, "invalid clientID");
			}
			String cldbid = s.client.get("client_database_id");
			String group = token.get("token_id1");
			if (token.get("token_type").equals("0")) {
				if (vs.table("servergroupclient", "id")
						.find(m -> m.get("sgid").equals(group) && m.get("cldbid").equals(cldbid)).isEmpty()) {
					vs.table("servergroupclient", "id").add(StandInServer.row("sgid", group, "cldbid", cldbid));
				}
				for (Map<String, String> c : ClientHandlers.clients(server, s).find(c -> cldbid.equals(c.get(
						"client_database_id")) && !List.of(c.get("client_servergroups").split(",")).contains(group))) {
					c.put("client_servergroups", c.get("client_servergroups") + "," + group);
				}
			} else {
				String cid = token.get("token_id2");
				Table members = vs.table("channelgroupclient", "id");
				members.removeIf(m -> m.get("cid").equals(cid) && m.get("cldbid").equals(cldbid));
				members.add(StandInServer.row("cid", cid, "cldbid", cldbid, "cgid", group));
			}
			tokens(server, s).remove(Long.parseLong(token.get("id")));
			server.notify(vs, "tokenused", 0, "notifytokenused", StandInServer.row("clid", s.client.get("clid"),
					"cldbid", cldbid, "cluid", s.client.get("client_unique_identifier"), "token", token.get("token"),
					"tokencustomset", "", "token1", group, "token2", token.get("token_id2")));
			return List.of();
		});

		h.put("queryloginlist", (s, r) -> {
			String pattern = r.get("pattern") == null ? "" : r.get("pattern").replace("%", "").toLowerCase();
			return logins(server).find(l -> l.get("client_login_name").toLowerCase().contains(pattern)).stream()
					.map(l -> StandInServer.row("cldbid", l.get("cldbid"), "sid", l.getOrDefault("sid", "0"),
							"client_login_name", l.get("client_login_name"))).toList();
		});
		h.put("queryloginadd", (s, r) -> {
			String name = r.require("client_login_name");
			if (name.isBlank() || !logins(server).find(l -> l.get("client_login_name").equals(name)).isEmpty()) {
				throw QueryFail.invalidParameter("client_login_name");
			}
			VirtualServer vs = s.virtualServer;
			Map<String, String> login = StandInServer.row("client_login_name", name, "client_login_password",
					UUID.randomUUID().toString().substring(0, 8), "sid", vs == null ? "0" : Long.toString(vs.id));
			if (r.get("cldbid") != null) {
				server.server(s).table("dbclient", "cldbid").get(r.requireLong("cldbid"));
				if (!logins(server).find(l -> l.get("cldbid").equals(r.get("cldbid"))).isEmpty()) {
					throw QueryFail.invalidParameter("cldbid");
				}
				login.put("cldbid", r.get("cldbid"));
			} else if (vs != null) {
				login.put("cldbid", vs.table("dbclient", "cldbid").add(StandInServer.row("client_unique_identifier",
						UUID.randomUUID().toString(), "client_nickname", name, "client_created", ServerHandlers.now(),
						"client_lastconnected", ServerHandlers.now(), "client_totalconnections", "0",
						"client_description", "")).get("cldbid"));
			}
			Map<String, String> row = logins(server).add(login);
			return StandInServer.rows(ServerHandlers.pick(row, "cldbid", "sid", "client_login_name",
					"client_login_password"));
		});
		h.put("clientsetserverquerylogin", (s, r) -> {
			String name = r.require("client_login_name");
			if (name.isBlank() || !logins(server).find(l -> l.get("client_login_name").equals(name)).isEmpty()) {
				throw QueryFail.invalidParameter("client_login_name");
			}
			Map<String, String> own = logins(server).find(l -> l.get("client_login_name").equals(s.login)).getFirst();
			own.put("client_login_name", name);
			own.put("client_login_password", UUID.randomUUID().toString().substring(0, 8));
			s.login = name;
			return StandInServer.rows(ServerHandlers.pick(own, "client_login_password"));
		});
		h.put("querylogindel", (s, r) -> {
			String cldbid = Long.toString(r.requireLong("cldbid"));
			if (logins(server).find(l -> l.get("cldbid").equals(cldbid)).isEmpty()) {
				throw QueryFail.notFound("query login");
			}
			logins(server).removeIf(l -> l.get("cldbid").equals(cldbid));
			return List.of();
		});
	}

	private static Table bans(StandInServer server, Session s) throws QueryFail {
		return server.server(s).table("ban", "banid");
	}

	/** A ban row for the given patterns, with the duration, reason and invoker of the request. */
	private static Map<String, String> ban(Session s, Request r, String ip, String name, String uid, String mytsid,
			String lastNickname) throws QueryFail {
		Map<String, String> invoker = ServerHandlers.invoker(s);
		return StandInServer.row("ip", ip == null ? "" : ip, "name", name == null ? "" : name, "uid",
				uid == null ? "" : uid, "mytsid", mytsid == null ? "" : mytsid, "lastnickname", lastNickname,
				"created", ServerHandlers.now(), "duration", Long.toString(r.requireLong("time")), "invokername",
				invoker.get("invokername"), "invokercldbid",
				s.client == null ? "1" : s.client.get("client_database_id"),
				"invokeruid", invoker.get("invokeruid"), "reason", r.get("banreason") == null ? "" : r.get("banreason"),
				"enforcements", "0");
	}

	private static Table tokens(StandInServer server, Session s) throws QueryFail {
		return server.server(s).table("privilegekey", "id");
	}

	/** Stores a new privilege key of the given type and ids on the server, giving back its token. */
	static String addToken(VirtualServer vs, String type, String id1, String id2, String description) {
		String token = UUID.randomUUID().toString().replace("-", "");
		vs.table("privilegekey", "id").add(StandInServer.row("token", token, "token_type", type, "token_id1", id1,
				"token_id2", id2, "token_created", ServerHandlers.now(), "token_description", description));
		return token;
	}

	/** The stored privilege key named by the token parameter. */
	private static Map<String, String> token(StandInServer server, Session s, Request r) throws QueryFail {
		String token = r.require("token");
		return tokens(server, s).find(t -> t.get("token").equals(token)).stream().findFirst()
				.orElseThrow(() -> QueryFail.notFound("privilege key"));
	}

	private static Table logins(StandInServer server) {
		return server.global.table("querylogin", "cldbid");
	}
}
