/*
 * Stand-in for the real voice server: one virtual server's state, its properties and one Table per
 * kind of thing it holds, made on first use.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

final class VirtualServer {
	final long id;
	final Map<String, String> props = new LinkedHashMap<>();
	private final Map<String, Table> tables = new LinkedHashMap<>();

	VirtualServer(long id, String name, int port) {
		this.id = id;
		props.put("virtualserver_id", Long.toString(id));
		props.put("virtualserver_name", name);
		props.put("virtualserver_port", Integer.toString(port));
		props.put("virtualserver_status", "online");
	}

	boolean online() {
		return "online".equals(props.get("virtualserver_status"));
	}

	/** The table of one kind, for example table("channel", "cid", QueryFail.INVALID_CHANNEL). */
	Table table(String kind, String idKey, int notFoundId) {
		return tables.computeIfAbsent(kind, _ -> new Table(idKey, notFoundId));
	}

	Table table(String kind, String idKey) {
		return table(kind, idKey, QueryFail.NOT_FOUND);
	}
}
