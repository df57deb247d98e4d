/*
 * Stand-in for the real voice server: registers every command handler, seeds virtual server 1,
 * and handles the session commands (login, logout, use, whoami, notification registration).
 */
package standin;

import java.util.List;
import java.util.Map;

/**
 * Registers every command handler on the given server, after seeding a first virtual server on
 * port 9987 with a default channel, then passes the rest of registration to the other handler
 * classes. The session handlers change Session fields: login sets session.login once checkLogin
 * accepts the name and password, use leaves the current virtual server and joins the one picked by
 * sid or port, and logout leaves and clears the login. join adds a client row in the first channel
 * and sends an enter notification; leave removes that row, ignoring one already removed, and sends
 * a left notification.
 */
final class Handlers {
	private Handlers() {
	}

	static void registerAll(StandInServer server) {
		VirtualServer first = server.createServer("Stand-in Server", 9987);
		first.table("channel", "cid", QueryFail.INVALID_CHANNEL).add(StandInServer.row(
				"channel_name", "Default Channel", "pid", "0", "channel_order", "0", "channel_flag_default", "1"));
		Map<String, Handler> h = server.handlers;
		h.put("login", (session, request) -> {
			String name = request.words().size() == 2 ? request.words().get(0) : request.require("client_login_name");
			String password = request.words().size() == 2 ? request.words().get(1)
					: request.require("client_login_password");
			if (!server.checkLogin(name, password)) {
				throw new QueryFail(QueryFail.INVALID_LOGIN, "invalid loginname or password");
			}
			session.login = name;
			return List.of();
		});
		h.put("logout", (session, request) -> {
			leave(session, "logout");
			session.login = null;
			return List.of();
		});
		h.put("use", (session, request) -> {
			VirtualServer target;
			if (request.get("sid") != null) {
				target = server.server(request.requireLong("sid"));
			} else if (request.get("port") != null) {
				String port = request.require("port");
				target = server.servers.values().stream()
						.filter(vs -> port.equals(vs.props.get("virtualserver_port"))).findFirst()
						.orElseThrow(() -> new QueryFail(QueryFail.INVALID_SERVER, "invalid serverID"));
			} else {
				target = null;
			}
			leave(session, "use");
			if (request.get("client_nickname") != null) {
				session.nickname = request.get("client_nickname");
			}
			if (target != null) {
				join(session, target);
			}
			return List.of();
		});
		h.put("whoami", (session, request) -> {
			VirtualServer vs = session.virtualServer;
			Map<String, String> client = session.client;
			return StandInServer.rows(StandInServer.row(
					"virtualserver_status", vs == null ? "unknown" : vs.props.get("virtualserver_status"),
					"virtualserver_id", vs == null ? "0" : Long.toString(vs.id),
					"virtualserver_port", vs == null ? "0" : vs.props.get("virtualserver_port"),
					"client_id", client == null ? "0" : client.get("clid"),
					"client_channel_id", client == null ? "0" : client.get("cid"),
					"client_nickname", client == null ? session.login : client.get("client_nickname"),
					"client_login_name", session.login,
					"client_database_id", client == null ? "0" : client.get("client_database_id"),
					"client_unique_identifier",
					client == null ? session.login : client.get("client_unique_identifier")));
		});
		h.put("servernotifyregister", (session, request) -> {
			server.server(session);
			String event = request.require("event");
			if (!List.of("server", "channel", "textserver", "textchannel", "textprivate", "tokenused")
					.contains(event)) {
				throw QueryFail.invalidParameter("event");
			}
			session.events.put(event, request.get("id") == null ? 0L : request.requireLong("id"));
			return List.of();
		});
		h.put("servernotifyunregister", (session, request) -> {
			session.events.clear();
			return List.of();
		});
		ServerHandlers.register(server);
		GroupHandlers.register(server);
		PermissionHandlers.register(server);
		AccessHandlers.register(server);
		DatabaseClientHandlers.register(server);
		FileHandlers.register(server);
	}

	/** Makes the session a query client in the default channel of the server, as its login's database client. */
	static void join(Session session, VirtualServer vs) {
		Table clients = vs.table("client", "clid", QueryFail.INVALID_CLIENT);
		String cid = vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).list().getFirst().get("cid");
		String nickname = session.nickname != null ? session.nickname : session.login;
		String cldbid = session.server.global.table("querylogin", "cldbid")
				.find(l -> l.get("client_login_name").equals(session.login)).getFirst().get("cldbid");
		String uid = vs.table("dbclient", "cldbid").find(c -> cldbid.equals(c.get("cldbid"))).stream()
				.map(c -> c.get("client_unique_identifier")).findFirst().orElse(session.login);
		session.virtualServer = vs;
		session.client = clients.add(StandInServer.row("cid", cid, "client_database_id", cldbid,
				"client_nickname", nickname, "client_type", "1", "client_unique_identifier", uid,
				"client_servergroups", "2", "client_away", "0", "client_input_muted", "0"));
		Map<String, String> event = StandInServer.row("cfid", "0", "ctid", cid, "reasonid", "0");
		event.putAll(session.client);
		session.server.notify(vs, "server", 0, "notifycliententerview", event);
	}

	/** Removes the session's client from the server it uses, telling the others. */
	static void leave(Session session, String reason) {
		VirtualServer vs = session.virtualServer;
		if (vs == null || session.client == null) {
			return;
		}
		session.virtualServer = null;
		try {
			vs.table("client", "clid", QueryFail.INVALID_CLIENT).remove(Long.parseLong(session.client.get("clid")));
		} catch (QueryFail gone) {
			// Kicked from the server already.
		}
		session.server.notify(vs, "server", 0, "notifyclientleftview", StandInServer.row("cfid",
				session.client.get("cid"), "ctid", "0", "reasonmsg", reason, "clid", session.client.get("clid")));
		session.client = null;
	}
}
