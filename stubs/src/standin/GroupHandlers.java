/*
 * Stand-in for the real voice server, used by the tests and the example only: server groups and
 * channel groups with their members. Seeds virtual server 1 with the default groups.
 */
package standin;

import java.util.Map;

final class GroupHandlers {
	private GroupHandlers() {
	}

	static void register(StandInServer server) {
		VirtualServer first = server.servers.get(1L);
		Table serverGroups = first.table("servergroup", "sgid");
		String[][] seeds = {{"Guest Server Query", "2"}, {"Admin Server Query", "2"}, {"Server Admin", "0"},
				{"Normal", "0"}, {"Guest", "0"}, {"Server Admin", "1"}, {"Normal", "1"}, {"Guest", "1"}};
		for (String[] seed : seeds) {
			serverGroups.add(group(seed[0], seed[1]));
		}
		Table channelGroups = first.table("channelgroup", "cgid");
		for (String name : new String[] {"Channel Admin", "Operator", "Guest"}) {
			channelGroups.add(group(name, "1"));
		}
		Map<String, Handler> h = server.handlers;
	}

	static Map<String, String> group(String name, String type) {
		return StandInServer.row("name", name, "type", type, "iconid", "0", "savedb", "1", "sortid", "0",
				"namemode", "0", "n_modifyp", "0", "n_member_addp", "0", "n_member_removep", "0");
	}
}
