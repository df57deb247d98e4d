/*
 * Stand-in for the real voice server, used by the tests and the example only: the channel
 * commands (list, info, find, create, edit, delete, move), telling the sessions registered for
 * channel events.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChannelHandlers {
	/** Properties a channel has until it is given others. */
	private static final Map<String, String> DEFAULTS = StandInServer.row("channel_topic", "",
			"channel_description", "", "channel_password", "", "channel_flag_default", "0", "channel_flag_password", "0",
			"channel_flag_permanent", "1", "channel_codec", "4", "channel_needed_talk_power", "0", "channel_maxclients", "-1",
			"channel_maxfamilyclients", "-1", "channel_icon_id", "0");
	/** The fields each channellist option adds to the base fields. */
	private static final Map<String, List<String>> OPTIONS = Map.of("topic", List.of("channel_topic"),
			"flags", List.of("channel_flag_default", "channel_flag_password", "channel_flag_permanent"),
			"voice", List.of("channel_codec", "channel_needed_talk_power"),
			"limits", List.of("total_clients_family", "channel_maxclients", "channel_maxfamilyclients"),
			"icon", List.of("channel_icon_id"));

	private ChannelHandlers() {
	}

	static void register(StandInServer server) {
		Map<String, Handler> h = server.handlers;
		h.put("channellist", (s, r) -> {
			List<String> keys = new ArrayList<>(List.of("cid", "pid", "channel_order", "channel_name", "total_clients"));
			// Only these five options are read, so -secondsempty is silently ignored here, whereas
			// the real server adds seconds_empty for it.
			OPTIONS.forEach((option, fields) -> keys.addAll(r.options().contains(option) ? fields : List.of()));
			VirtualServer vs = server.server(s);
			return channels(vs).list().stream().map(c -> ServerHandlers.pick(full(vs, c), keys.toArray(String[]::new)))
					.toList();
		});
		h.put("channelinfo", (s, r) -> {
			VirtualServer vs = server.server(s);
			Map<String, String> row = full(vs, channels(vs).get(r));
			row.remove("cid");
			return StandInServer.rows(row);
		});
		h.put("channelfind", (s, r) -> {
			String pattern = r.require("pattern").toLowerCase();
			List<Map<String, String>> found = channels(server.server(s))
					.find(c -> c.get("channel_name").toLowerCase().contains(pattern)).stream()
					.map(c -> ServerHandlers.pick(c, "cid", "channel_name")).toList();
			if (found.isEmpty()) {
				throw new QueryFail(QueryFail.INVALID_CHANNEL, "invalid channelID");
			}
			return found;
		});
		h.put("channelcreate", (s, r) -> {
			VirtualServer vs = server.server(s);
			Map<String, String> props = r.propertiesExcept("cpid");
			String pid = r.get("cpid") == null ? "0" : r.get("cpid");
			checkName(vs, props, pid, null);
			if (!pid.equals("0")) {
				channels(vs).get(Long.parseLong(pid));
			}
			props.put("pid", pid);
			props.put("channel_order", last(vs, pid));
			Map<String, String> channel = channels(vs).add(props);
			tell(s, vs, channel, "notifychannelcreated", channel);
			return StandInServer.rows(StandInServer.row("cid", channel.get("cid")));
		});
		h.put("channeledit", (s, r) -> {
			VirtualServer vs = server.server(s);
			Map<String, String> channel = channels(vs).get(r);
			Map<String, String> props = r.propertiesExcept("cid");
			checkName(vs, props, channel.get("pid"), channel.get("cid"));
			if (props.containsKey("channel_password")) {
				props.put("channel_flag_password", props.get("channel_password").isEmpty() ? "0" : "1");
			}
			channel.putAll(props);
			props.put("reasonid", "10");
			String cid = channel.get("cid");
			if (props.remove("channel_password") != null) {
				server.notify(vs, "channel", Long.parseLong(cid), "notifychannelpasswordchanged",
						StandInServer.row("cid", cid));
			}
			if (props.containsKey("channel_description")) {
				server.notify(vs, "channel", Long.parseLong(cid), "notifychanneldescriptionchanged",
						StandInServer.row("cid", cid));
			}
			tell(s, vs, channel, "notifychanneledited", props);
			return List.of();
		});
		h.put("channeldelete", (s, r) -> {
			VirtualServer vs = server.server(s);
			Map<String, String> channel = channels(vs).get(r);
			List<String> doomed = family(vs, channel.get("cid"));
			List<Map<String, String>> inside = ClientHandlers.clients(server, s)
					.find(c -> doomed.contains(c.get("cid")));
			if (!inside.isEmpty() && !r.flag("force")) {
				throw new QueryFail(772, "channel not empty");
			}
			String home = channels(vs).find(c -> "1".equals(c.get("channel_flag_default"))).getFirst().get("cid");
			if (doomed.contains(home)) {
				throw QueryFail.invalidParameter("cid");
			}
			channels(vs).removeIf(c -> doomed.contains(c.get("cid")));
			for (Map<String, String> client : new ArrayList<>(inside)) {
				ClientHandlers.moved(s, vs, client, home, "4", "channel deleted");
			}
			tell(s, vs, channel, "notifychanneldeleted", StandInServer.row());
			return List.of();
		});
		h.put("channelmove", (s, r) -> {
			VirtualServer vs = server.server(s);
			Map<String, String> channel = channels(vs).get(r);
			String pid = r.require("cpid");
			for (String up = pid; !up.equals("0"); up = channels(vs).get(Long.parseLong(up)).get("pid")) {
				if (up.equals(channel.get("cid"))) {
					throw QueryFail.invalidParameter("cpid");
				}
			}
			String order = r.get("order") == null ? last(vs, pid) : r.get("order");
			channel.put("pid", pid);
			channel.put("channel_order", order);
			tell(s, vs, channel, "notifychannelmoved",
					StandInServer.row("cpid", pid, "order", channel.get("channel_order")));
			return List.of();
		});
	}

	private static Table channels(VirtualServer vs) {
		return vs.table("channel", "cid", QueryFail.INVALID_CHANNEL);
	}

	/** A channel's stored properties over the defaults, with its client counts. */
	private static Map<String, String> full(VirtualServer vs, Map<String, String> channel) {
		Map<String, String> row = new LinkedHashMap<>(DEFAULTS);
		row.putAll(channel);
		Table clients = vs.table("client", "clid", QueryFail.INVALID_CLIENT);
		row.put("total_clients", Integer.toString(clients.find(c -> channel.get("cid").equals(c.get("cid"))).size()));
		List<String> family = family(vs, channel.get("cid"));
		row.put("total_clients_family", Integer.toString(clients.find(c -> family.contains(c.get("cid"))).size()));
		return row;
	}

	/** The channel and all channels below it. */
	private static List<String> family(VirtualServer vs, String cid) {
		List<String> family = new ArrayList<>(List.of(cid));
		for (int i = 0; i < family.size(); i++) {
			String parent = family.get(i);
			channels(vs).find(c -> parent.equals(c.get("pid"))).forEach(c -> family.add(c.get("cid")));
		}
		return family;
	}

	/** The cid of the last channel under the parent, or 0, as the channel_order of one placed last. */
	private static String last(VirtualServer vs, String pid) {
		List<Map<String, String>> siblings = channels(vs).find(c -> pid.equals(c.get("pid")));
		return siblings.isEmpty() ? "0" : siblings.getLast().get("cid");
	}

	/** A new channel name must be given and unused among its siblings. */
	private static void checkName(VirtualServer vs, Map<String, String> props, String pid, String cid)
			throws QueryFail {
		String name = props.get("channel_name");
		if (name == null && cid != null) {
			return;
		}
		if (name == null || name.isBlank()) {
			throw QueryFail.invalidParameter("channel_name");
		}
		if (!channels(vs).find(c -> name.equals(c.get("channel_name")) && pid.equals(c.get("pid"))
				&& !c.get("cid").equals(cid)).isEmpty()) {
			throw new QueryFail(771, "channel name is already in use");
		}
	}

	private static void tell(Session s, VirtualServer vs, Map<String, String> channel, String name,
			Map<String, String> values) {
		Map<String, String> event = StandInServer.row("cid", channel.get("cid"));
		event.putAll(values);
		event.putAll(ServerHandlers.invoker(s));
		s.server.notify(vs, "channel", Long.parseLong(channel.get("cid")), name, event);
	}
}
