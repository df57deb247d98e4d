/*
 * Stand-in for the real voice server, used by the tests and the example only: the instance and
 * virtual server commands, logs, complaints and offline messages. Seeds virtual server 1 with the
 * voice clients in stubs/clients.txt; registers ClientHandlers and ChannelHandlers.
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class ServerHandlers {
	private static final String[] LEVELS = {"", "ERROR", "WARNING", "DEBUG", "INFO"};
	private static final String[] LIST_KEYS = {"virtualserver_id", "virtualserver_port", "virtualserver_status",
			"virtualserver_clientsonline", "virtualserver_uptime", "virtualserver_name"};

	private ServerHandlers() {
	}

	static void register(StandInServer server) {
		long boot = System.currentTimeMillis();
		Map<VirtualServer, Long> started = new HashMap<>();
		Map<String, Handler> h = server.handlers;
		server.instance.putAll(StandInServer.row("serverinstance_database_version", "1",
				"serverinstance_serverquery_flood_commands", "10", "serverinstance_serverquery_flood_time", "3"));
		VirtualServer first = server.servers.get(1L);
		Table dbclients = first.table("dbclient", "cldbid");
		dbclients.add(dbclient("serveradmin", "serveradmin"));
		Table channels = first.table("channel", "cid", QueryFail.INVALID_CHANNEL);
		try {
			for (String line : Files.readAllLines(Path.of("stubs", "clients.txt"))) {
				String[] f = line.split(";");
				if (line.startsWith("#") || f.length < 3) {
					continue;
				}
				String cid = channels.find(c -> f[2].equals(c.get("channel_name"))).stream().findFirst()
						.orElseGet(() -> channels.add(StandInServer.row("channel_name", f[2], "pid", "0",
								"channel_order", channels.list().getLast().get("cid")))).get("cid");
				first.table("client", "clid", QueryFail.INVALID_CLIENT).add(StandInServer.row("cid", cid,
						"client_database_id", dbclients.add(dbclient(f[0], f[1])).get("cldbid"),
						"client_nickname", f[0], "client_type", "0", "client_unique_identifier", f[1],
						"client_servergroups", "8", "client_away", "0", "client_input_muted", "0"));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		Function<VirtualServer, Map<String, String>> info = vs -> {
			Map<String, String> row = new LinkedHashMap<>(vs.props);
			row.put("virtualserver_clientsonline",
					Integer.toString(vs.table("client", "clid", QueryFail.INVALID_CLIENT).list().size()));
			row.put("virtualserver_channelsonline",
					Integer.toString(vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).list().size()));
			row.put("virtualserver_uptime", Long.toString(vs.online()
					? (System.currentTimeMillis() - started.getOrDefault(vs, boot)) / 1000 : 0));
			return row;
		};

		// The version is fixed at 1.0.0 here and the build just echoes the instance database
		// version, whereas the real server reports its own release and build.
		h.put("version", (s, r) -> StandInServer.rows(StandInServer.row("version", "1.0.0", "build",
				server.instance.get("serverinstance_database_version"), "platform", System.getProperty("os.name"))));
		// Only uptime, running servers and online clients are answered in this stub; the real
		// server's host info carries many more fields, such as traffic totals.
		h.put("hostinfo", (s, r) -> StandInServer.rows(StandInServer.row(
				"instance_uptime", Long.toString((System.currentTimeMillis() - boot) / 1000),
				"virtualservers_running_total",
				Long.toString(server.servers.values().stream().filter(VirtualServer::online).count()),
				"virtualservers_total_clients_online", Integer.toString(server.servers.values().stream()
						.mapToInt(vs -> vs.table("client", "clid", QueryFail.INVALID_CLIENT).list().size()).sum()))));
		h.put("instanceinfo", (s, r) -> StandInServer.rows(new LinkedHashMap<>(server.instance)));
		h.put("instanceedit", (s, r) -> {
			for (String key : r.rows().getFirst().keySet()) {
				if (!server.instance.containsKey(key)) {
					throw QueryFail.invalidParameter(key);
				}
			}
			server.instance.putAll(r.rows().getFirst());
			return List.of();
		});
		h.put("bindinglist", (s, r) -> StandInServer.rows(StandInServer.row("ip", server.host)));
		h.put("gm", (s, r) -> {
			Map<String, String> msg = StandInServer.row("targetmode", "3", "msg", r.require("msg"));
			msg.putAll(invoker(s));
			String line = "notifytextmessage " + Wire.format(List.of(msg));
			for (Session other : server.sessions) {
				if (other != s && other.virtualServer != null) {
					other.notify("textserver", 0, line);
				}
			}
			return List.of();
		});
		h.put("logadd", (s, r) -> {
			int level = (int) r.requireLong("loglevel");
			if (level < 1 || level >= LEVELS.length) {
				throw QueryFail.invalidParameter("loglevel");
			}
			log(s.virtualServer == null ? server.global : s.virtualServer, level, r.require("logmsg"));
			return List.of();
		});
		h.put("logview", (s, r) -> {
			long lines = r.requireLong("lines");
			if (lines < 1 || lines > 100) {
				throw QueryFail.invalidParameter("lines");
			}
			VirtualServer vs = r.flag("instance") || s.virtualServer == null ? server.global : s.virtualServer;
			List<Map<String, String>> all = vs.table("log", "id").list();
			return all.subList((int) Math.max(0, all.size() - lines), all.size()).stream()
					.map(l -> StandInServer.row("l", l.get("l"))).toList();
		});
		// This stub does nothing and leaves the instance running, unlike the real server, which
		// shuts its process down.
		h.put("serverprocessstop", (s, r) -> List.of());

		h.put("serverlist", (s, r) -> server.servers.values().stream().map(vs -> pick(info.apply(vs), LIST_KEYS))
				.toList());
		h.put("serverinfo", (s, r) -> StandInServer.rows(info.apply(server.server(s))));
		h.put("serveridgetbyport", (s, r) -> {
			String port = r.require("virtualserver_port");
			VirtualServer vs = server.servers.values().stream()
					.filter(v -> port.equals(v.props.get("virtualserver_port"))).findFirst()
					.orElseThrow(() -> new QueryFail(QueryFail.INVALID_SERVER, "invalid serverID"));
			return StandInServer.rows(StandInServer.row("server_id", Long.toString(vs.id)));
		});
		h.put("servercreate", (s, r) -> {
			String name = r.require("virtualserver_name");
			Map<String, String> props = r.propertiesExcept("virtualserver_port");
			String port = r.get("virtualserver_port") != null ? r.get("virtualserver_port")
					: Integer.toString(server.servers.values().stream()
							.mapToInt(vs -> Integer.parseInt(vs.props.get("virtualserver_port"))).max().orElse(9986) + 1);
			if (name.isBlank() || server.servers.values().stream()
					.anyMatch(vs -> port.equals(vs.props.get("virtualserver_port")))) {
				throw QueryFail.invalidParameter(name.isBlank() ? "virtualserver_name" : "virtualserver_port");
			}
			VirtualServer vs = server.createServer(name, Integer.parseInt(port));
			vs.props.putAll(props);
			vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).add(StandInServer.row(
					"channel_name", "Default Channel", "pid", "0", "channel_order", "0", "channel_flag_default", "1"));
			GroupHandlers.seed(vs);
			String token = AccessHandlers.addToken(vs, "0", "6", "0", "");
			started.put(vs, System.currentTimeMillis());
			return StandInServer.rows(StandInServer.row("sid", Long.toString(vs.id), "virtualserver_port", port,
					"token", token));
		});
		h.put("serveredit", (s, r) -> {
			VirtualServer vs = server.server(s);
			vs.props.putAll(r.propertiesExcept("virtualserver_id", "virtualserver_status"));
			Map<String, String> event = StandInServer.row("reasonid", "10");
			event.putAll(invoker(s));
			event.putAll(r.propertiesExcept());
			server.notify(vs, "server", 0, "notifyserveredited", event);
			return List.of();
		});
		// The server is deleted here even while it is online, whereas the real server refuses to
		// delete a virtual server that has not been stopped.
		h.put("serverdelete", (s, r) -> {
			VirtualServer vs = server.server(r.requireLong("sid"));
			for (Session other : server.sessions) {
				if (other.virtualServer == vs) {
					Handlers.leave(other, "server deleted");
				}
			}
			server.servers.remove(vs.id);
			return List.of();
		});
		h.put("serverstart", (s, r) -> state(server, r, "online", started));
		h.put("serverstop", (s, r) -> state(server, r, "offline", started));
		// Byte totals are always zero in this stub and the connected time is just the virtual
		// server's uptime; the real server reports measured traffic.
		h.put("serverrequestconnectioninfo", (s, r) -> {
			return StandInServer.rows(StandInServer.row("connection_connected_time",
					info.apply(server.server(s)).get("virtualserver_uptime"), "connection_bytes_sent_total", "0",
					"connection_bytes_received_total", "0"));
		});
		// The snapshot here is just the server properties, minus id, port and status, followed by
		// the channel rows, while the real server's snapshot also carries groups and permissions.
		h.put("serversnapshotcreate", (s, r) -> {
			VirtualServer vs = server.server(s);
			List<Map<String, String>> rows = new ArrayList<>();
			rows.add(new LinkedHashMap<>(vs.props));
			rows.getFirst().keySet().removeAll(List.of("virtualserver_id", "virtualserver_port", "virtualserver_status"));
			rows.addAll(vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).list());
			return rows;
		});
		// Deploying here only updates channels whose cid already exists and drops the others;
		// channels in the snapshot that are not present are never created, unlike on the real
		// server.
		h.put("serversnapshotdeploy", (s, r) -> {
			VirtualServer vs = server.server(s);
			Table table = vs.table("channel", "cid", QueryFail.INVALID_CHANNEL);
			vs.props.putAll(r.rows().getFirst());
			List<String> kept = new ArrayList<>();
			for (Map<String, String> row : r.rows().subList(1, r.rows().size())) {
				row.keySet().removeIf(k -> k.startsWith("virtualserver_"));
				kept.add(row.get("cid"));
				table.find(c -> c.get("cid").equals(row.get("cid"))).forEach(c -> c.putAll(row));
			}
			table.removeIf(c -> !kept.contains(c.get("cid")));
			String home = table.list().getFirst().get("cid");
			for (Map<String, String> c : vs.table("client", "clid", QueryFail.INVALID_CLIENT).list()) {
				c.put("cid", kept.contains(c.get("cid")) ? c.get("cid") : home);
			}
			return List.of();
		});
		h.put("servertemppasswordadd", (s, r) -> {
			VirtualServer vs = server.server(s);
			if (r.require("pw").isEmpty() || r.requireLong("duration") <= 0) {
				throw QueryFail.invalidParameter(r.get("pw").isEmpty() ? "pw" : "duration");
			}
			if (r.requireLong("tcid") != 0) {
				vs.table("channel", "cid", QueryFail.INVALID_CHANNEL).get(r.requireLong("tcid"));
			}
			long start = Instant.now().getEpochSecond();
			vs.table("temppassword", "id").add(StandInServer.row("nickname", invoker(s).get("invokername"),
					"uid", invoker(s).get("invokeruid"), "desc", r.get("desc") == null ? "" : r.get("desc"),
					"pw_clear", r.get("pw"), "start", Long.toString(start),
					"end", Long.toString(start + r.requireLong("duration")), "tcid", r.get("tcid"),
					"tcpw", r.get("tcpw") == null ? "" : r.get("tcpw")));
			return List.of();
		});
		h.put("servertemppasswordlist", (s, r) -> server.server(s).table("temppassword", "id")
				.find(p -> Long.parseLong(p.get("end")) > Instant.now().getEpochSecond()));
		h.put("servertemppassworddel", (s, r) -> {
			Table table = server.server(s).table("temppassword", "id");
			String pw = r.require("pw");
			if (table.find(p -> pw.equals(p.get("pw_clear"))).isEmpty()) {
				throw QueryFail.notFound("temporary password");
			}
			table.removeIf(p -> pw.equals(p.get("pw_clear")));
			return List.of();
		});

		h.put("complainlist", (s, r) -> server.server(s).table("complaint", "id")
				.find(c -> r.get("tcldbid") == null || r.get("tcldbid").equals(c.get("tcldbid"))).stream()
				.map(c -> pick(c, "tcldbid", "tname", "fcldbid", "fname", "message", "timestamp")).toList());
		h.put("complainadd", (s, r) -> {
			VirtualServer vs = server.server(s);
			Map<String, String> target = vs.table("dbclient", "cldbid").get(r.requireLong("tcldbid"));
			vs.table("complaint", "id").add(StandInServer.row("tcldbid", target.get("cldbid"),
					"tname", target.get("client_nickname"), "fcldbid", s.client.get("client_database_id"),
					"fname", s.client.get("client_nickname"), "message", r.require("message"), "timestamp", now()));
			return List.of();
		});
		h.put("complaindel", (s, r) -> removeComplaints(server.server(s), r.require("tcldbid"), r.require("fcldbid")));
		h.put("complaindelall", (s, r) -> removeComplaints(server.server(s), r.require("tcldbid"), null));

		h.put("messagelist", (s, r) -> server.server(s).table("message", "msgid")
				.find(m -> m.get("to").equals(invoker(s).get("invokeruid"))).stream()
				.map(m -> pick(m, "msgid", "cluid", "subject", "timestamp", "flag_read")).toList());
		h.put("messageadd", (s, r) -> {
			VirtualServer vs = server.server(s);
			String to = r.require("cluid");
			if (vs.table("dbclient", "cldbid").find(c -> to.equals(c.get("client_unique_identifier"))).isEmpty()) {
				throw new QueryFail(QueryFail.INVALID_CLIENT, "invalid clientID");
			}
			vs.table("message", "msgid").add(StandInServer.row("to", to, "cluid", invoker(s).get("invokeruid"),
					"subject", r.require("subject"), "message", r.require("message"), "timestamp", now(),
					"flag_read", "0"));
			return List.of();
		});
		h.put("messageget", (s, r) -> {
			List<Map<String, String>> found = server.server(s).table("message", "msgid")
					.find(m -> m.get("msgid").equals(r.get("msgid")) && m.get("to").equals(invoker(s).get("invokeruid")));
			found.forEach(m -> m.put("flag_read", "1"));
			return found.stream().map(m -> pick(m, "msgid", "cluid", "subject", "message", "timestamp")).toList();
		});
		h.put("messageupdateflag", (s, r) -> {
			server.server(s).table("message", "msgid").get(r).put("flag_read", r.flag("flag") ? "1" : "0");
			return List.of();
		});
		h.put("messagedel", (s, r) -> {
			server.server(s).table("message", "msgid").remove(r.requireLong("msgid"));
			return List.of();
		});
		ClientHandlers.register(server);
		ChannelHandlers.register(server);
	}

	private static List<Map<String, String>> state(StandInServer server, Request r, String status,
			Map<VirtualServer, Long> started) throws QueryFail {
		VirtualServer vs = server.server(r.requireLong("sid"));
		vs.props.put("virtualserver_status", status);
		started.put(vs, System.currentTimeMillis());
		log(server.global, 4, "virtual server " + vs.id + " " + status
				+ (r.get("reasonmsg") == null ? "" : ": " + r.get("reasonmsg")));
		return List.of();
	}

	private static List<Map<String, String>> removeComplaints(VirtualServer vs, String target, String from)
			throws QueryFail {
		Table table = vs.table("complaint", "id");
		java.util.function.Predicate<Map<String, String>> match = c -> target.equals(c.get("tcldbid"))
				&& (from == null || from.equals(c.get("fcldbid")));
		if (table.find(match).isEmpty()) {
			throw QueryFail.notFound("complaint");
		}
		table.removeIf(match);
		return List.of();
	}

	private static Map<String, String> dbclient(String nickname, String uid) {
		return StandInServer.row("client_unique_identifier", uid, "client_nickname", nickname,
				"client_created", now(), "client_lastconnected", now(), "client_totalconnections", "1",
				"client_description", "");
	}

	static void log(VirtualServer vs, int level, String message) {
		vs.table("log", "id").add(StandInServer.row("l", Instant.now() + "|" + LEVELS[level] + "|" + message));
	}

	static String now() {
		return Long.toString(Instant.now().getEpochSecond());
	}

	/** The client that sends a command, as the invoker fields of a notification. */
	static Map<String, String> invoker(Session s) {
		return StandInServer.row("invokerid", s.client == null ? "0" : s.client.get("clid"),
				"invokername", s.client == null ? s.login : s.client.get("client_nickname"),
				"invokeruid", s.client == null ? s.login : s.client.get("client_unique_identifier"));
	}

	/** The listed keys of a row, in that order; missing ones are empty. */
	static Map<String, String> pick(Map<String, String> row, String... keys) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String key : keys) {
			out.put(key, row.getOrDefault(key, ""));
		}
		return out;
	}
}
