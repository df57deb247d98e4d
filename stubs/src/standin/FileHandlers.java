/*
 * Stand-in for the real voice server, used by the tests and the example only: the file commands;
 * register also registers the API key commands of ApiKeyHandlers. Files live in each virtual
 * server's "file" table under their full path per channel (cid 0 holds the server files; an icon
 * "/icon_<id>" is kept in "/icons/"), their bytes Base64 in the row. ftinitupload and
 * ftinitdownload add a row to the instance "filetransfer" table, which FileTransferPort takes by
 * its key.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FileHandlers {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private FileHandlers() {
	}

	static void register(StandInServer server) {
		Map<String, Handler> h = server.handlers;
		h.put("ftgetfilelist", (s, r) -> {
			String dir = path(server, s, r, "path");
			String prefix = dir.endsWith("/") ? dir : dir + "/";
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> f : files(server, s).find(f -> f.get("cid").equals(r.get("cid"))
					&& f.get("file").startsWith(prefix) && f.get("file").indexOf('/', prefix.length()) < 0)) {
				out.add(StandInServer.row("cid", f.get("cid"), "path", prefix, "name",
						f.get("file").substring(prefix.length()), "size", f.get("size"), "datetime",
						f.get("datetime"), "type", f.get("type")));
			}
			return out;
		});
		h.put("ftgetfileinfo", (s, r) -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> row : r.rows()) {
				Map<String, String> f = file(server, s, new Request(r.name(), List.of(row), r.options(), r.words()));
				out.add(StandInServer.row("cid", f.get("cid"), "name", f.get("file"), "size", f.get("size"),
						"datetime", f.get("datetime"), "type", f.get("type")));
			}
			return out;
		});
		h.put("ftcreatedir", (s, r) -> {
			String dir = path(server, s, r, "dirname").replaceAll("/+$", "");
			store(files(server, s), r.get("cid"), dir, "0", "");
			return List.of();
		});
		h.put("ftdeletefile", (s, r) -> {
			for (Map<String, String> row : r.rows()) {
				String name = path(server, s, new Request(r.name(), List.of(row), r.options(), r.words()), "name");
				if (!files(server, s).removeIf(f -> f.get("cid").equals(row.get("cid"))
						&& (f.get("file").equals(name) || f.get("file").startsWith(name + "/")))) {
					throw QueryFail.notFound("file");
				}
			}
			return List.of();
		});
		h.put("ftrenamefile", (s, r) -> {
			Map<String, String> f = file(server, s, r, "oldname");
			String old = f.get("file");
			List<Map<String, String>> moving = new ArrayList<>(files(server, s)
					.find(g -> g.get("cid").equals(f.get("cid")) && g.get("file").startsWith(old + "/")));
			moving.add(f);
			String tcid = r.get("tcid");
			if (tcid != null) {
				channel(server, s, tcid);
			}
			String newName = r.require("newname");
			for (Map<String, String> g : moving) {
				if (tcid != null) {
					g.put("cid", tcid);
				}
				g.put("file", newName + g.get("file").substring(old.length()));
			}
			return List.of();
		});
		h.put("ftinitupload", (s, r) -> {
			String name = path(server, s, r, "name");
			List<Map<String, String>> old = files(server, s)
					.find(f -> f.get("cid").equals(r.get("cid")) && f.get("file").equals(name));
			long seek = r.flag("resume") && !old.isEmpty() ? Long.parseLong(old.getFirst().get("size")) : 0;
			return transfer(server, s, r, name, r.require("size"), seek, "1");
		});
		h.put("ftinitdownload", (s, r) -> {
			Map<String, String> f = file(server, s, r, "name");
			return transfer(server, s, r, f.get("file"), f.get("size"), r.requireLong("seekpos"), "0");
		});
		h.put("ftlist", (s, r) -> {
			String sid = Long.toString(server.server(s).id);
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> t : transfers(server).find(t -> t.get("sid").equals(sid))) {
				Map<String, String> row = new LinkedHashMap<>(t);
				row.keySet().removeAll(List.of("sid", "ftkey", "seekpos", "cid", "file"));
				out.add(row);
			}
			return out;
		});
		h.put("ftstop", (s, r) -> {
			Map<String, String> t = transfers(server).remove(r.requireLong("serverftfid"));
			if (r.flag("delete") && t.get("sender").equals("1")) {
				files(server.servers.get(Long.parseLong(t.get("sid"))))
						.removeIf(f -> f.get("cid").equals(t.get("cid")) && f.get("file").equals(t.get("file")));
			}
			return List.of();
		});
		ApiKeyHandlers.register(server);
	}

	static Table files(VirtualServer vs) {
		return vs.table("file", "fid");
	}

	private static Table files(StandInServer server, Session s) throws QueryFail {
		return files(server.server(s));
	}

	static Table transfers(StandInServer server) {
		return server.global.table("filetransfer", "serverftfid");
	}

	/** The full path under key, checking the channel; a server icon name maps into /icons/. */
	private static String path(StandInServer server, Session s, Request r, String key) throws QueryFail {
		// Only the channel's existence is checked, and any cpw argument is ignored, unlike the
		// real voice server, which refuses file commands on a password-protected channel when the
		// right cpw is not given.
		String cid = r.require("cid");
		channel(server, s, cid);
		String name = r.require(key);
		return cid.equals("0") && name.matches("/icon_\\d+") ? "/icons" + name : name;
	}

	private static void channel(StandInServer server, Session s, String cid) throws QueryFail {
		if (!cid.equals("0")) {
			server.server(s).table("channel", "cid", QueryFail.INVALID_CHANNEL).get(Long.parseLong(cid));
		}
	}

	private static Map<String, String> file(StandInServer server, Session s, Request r) throws QueryFail {
		return file(server, s, r, "name");
	}

	private static Map<String, String> file(StandInServer server, Session s, Request r, String key)
			throws QueryFail {
		String name = path(server, s, r, key);
		return files(server, s).find(f -> f.get("cid").equals(r.get("cid")) && f.get("file").equals(name))
				.stream().findFirst().orElseThrow(() -> QueryFail.notFound("file"));
	}

	/** Puts a file or directory (type 0) in place of any entry with the same path. */
	static void store(Table files, String cid, String file, String type, String data) {
		files.removeIf(f -> f.get("cid").equals(cid) && f.get("file").equals(file));
		files.add(StandInServer.row("cid", cid, "file", file, "type", type, "size",
				Integer.toString(Base64.getDecoder().decode(data).length), "datetime",
				Long.toString(System.currentTimeMillis() / 1000), "data", data));
	}

	private static List<Map<String, String>> transfer(StandInServer server, Session s, Request r, String file,
			String size, long seek, String upload) throws QueryFail {
		StringBuilder key = new StringBuilder();
		while (key.length() < 16) {
			key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
		}
		Map<String, String> t = transfers(server).add(StandInServer.row("clientftfid", r.require("clientftfid"),
				"sid", Long.toString(server.server(s).id), "cid", r.get("cid"), "file", file,
				"clid", s.client == null ? "0" : s.client.get("clid"),
				"path", file.substring(0, file.lastIndexOf('/') + 1), "name", file.substring(file.lastIndexOf('/') + 1),
				"size", size, "sizedone", "0", "seekpos", Long.toString(seek), "sender", upload, "ftkey", key.toString()));
		return StandInServer.rows(StandInServer.row("clientftfid", t.get("clientftfid"), "serverftfid",
				t.get("serverftfid"), "ftkey", t.get("ftkey"), "port", Integer.toString(server.fileTransfer.port()),
				"ip", server.host, "size", size, "seekpos", Long.toString(seek)));
	}
}
