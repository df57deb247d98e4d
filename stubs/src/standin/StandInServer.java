/*
 * Stand-in for the real voice server, which cannot be had on these machines: it serves the Server
 * Query over TCP (RAW) and SSH, the Web Query over HTTP and a file-transfer port, keeps all state
 * in memory and computes every answer from it. Used by the tests and the example only.
 *
 * Settings are system properties or key=value arguments: standin.host (127.0.0.1),
 * standin.queryPort (10011), standin.sshPort (10022), standin.httpPort (10080),
 * standin.filePort (30033), standin.adminLogin (serveradmin), standin.adminPassword (secret).
 * Port 0 picks a free port; the getters tell which.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public final class StandInServer implements AutoCloseable {
	/** Commands that run before login. */
	private static final Set<String> OPEN = Set.of("login", "version");

	final String host;
	private final int[] requestedPorts;
	final String adminLogin;
	final String adminPassword;

	/** Instance properties, the virtual servers by id, and the instance-wide tables. */
	final Map<String, String> instance = new LinkedHashMap<>();
	final Map<Long, VirtualServer> servers = new TreeMap<>();
	final VirtualServer global = new VirtualServer(Long.MAX_VALUE, "instance", 0);
	long nextServerId = 1;
	final List<Session> sessions = new CopyOnWriteArrayList<>();
	final Map<String, Handler> handlers = new HashMap<>();
	private long nextClientId = 1;

	private ServerSocket queryServer;
	private SshServer sshServer;
	private WebQueryPort webQuery;
	final FileTransferPort fileTransfer;

	public StandInServer() {
		host = setting("host", "127.0.0.1");
		requestedPorts = new int[] {Integer.parseInt(setting("queryPort", "10011")),
				Integer.parseInt(setting("sshPort", "10022")), Integer.parseInt(setting("httpPort", "10080"))};
		adminLogin = setting("adminLogin", "serveradmin");
		adminPassword = setting("adminPassword", "secret");
		fileTransfer = new FileTransferPort(this, Integer.parseInt(setting("filePort", "30033")));
		Map<String, String> login = new LinkedHashMap<>();
		login.put("client_login_name", adminLogin);
		login.put("client_login_password", adminPassword);
		global.table("querylogin", "cldbid").add(login);
		Handlers.registerAll(this);
	}

	private static String setting(String name, String fallback) {
		return System.getProperty("standin." + name, fallback);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		for (String arg : args) {
			int eq = arg.indexOf('=');
			System.setProperty("standin." + arg.substring(0, eq), arg.substring(eq + 1));
		}
		StandInServer server = new StandInServer();
		server.start();
		System.out.printf("Stand-in server on %s: query %d, SSH %d, HTTP %d, files %d, login %s%n", server.host,
				server.getQueryPort(), server.getSshPort(), server.getHttpPort(), server.getFilePort(),
				server.adminLogin);
		Thread.currentThread().join();
	}

	public void start() throws IOException {
		InetAddress address = InetAddress.getByName(host);
		queryServer = new ServerSocket(requestedPorts[0], 50, address);
		Thread.ofPlatform().daemon().name("standin-query").start(this::acceptQuery);
		sshServer = SshServer.setUpDefaultServer();
		sshServer.setHost(host);
		sshServer.setPort(requestedPorts[1]);
		sshServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshServer.setPasswordAuthenticator((user, password, _) -> checkLogin(user, password));
		sshServer.setShellFactory(this::shell);
		sshServer.start();
		webQuery = new WebQueryPort(this, address, requestedPorts[2]);
		fileTransfer.start(address);
	}

	public int getQueryPort() {
		return queryServer.getLocalPort();
	}

	public int getSshPort() {
		return sshServer.getPort();
	}

	public int getHttpPort() {
		return webQuery.port();
	}

	public int getFilePort() {
		return fileTransfer.port();
	}

	@Override
	public void close() throws IOException {
		queryServer.close();
		sshServer.stop(true);
		webQuery.close();
		fileTransfer.close();
	}

	private void acceptQuery() {
		while (!queryServer.isClosed()) {
			try {
				Socket socket = queryServer.accept();
				Thread.ofVirtual().start(() -> {
					try (socket) {
						new Session(this, socket.getOutputStream(), null).serve(socket.getInputStream());
					} catch (IOException e) {
						// The client went away.
					}
				});
			} catch (IOException e) {
				// Closed.
			}
		}
	}

	/** An SSH shell is a query session, already logged in as the SSH user. */
	private Command shell(ChannelSession channel) {
		return new Command() {
			private InputStream in;
			private OutputStream out;
			private org.apache.sshd.server.ExitCallback exit;

			@Override
			public void setInputStream(InputStream in) {
				this.in = in;
			}

			@Override
			public void setOutputStream(OutputStream out) {
				this.out = out;
			}

			@Override
			public void setErrorStream(OutputStream err) {
			}

			@Override
			public void setExitCallback(org.apache.sshd.server.ExitCallback callback) {
				exit = callback;
			}

			@Override
			public void start(ChannelSession session, org.apache.sshd.server.Environment env) {
				String user = session.getSession().getUsername();
				Thread.ofVirtual().start(() -> {
					new Session(StandInServer.this, out, user).serve(in);
					exit.onExit(0);
				});
			}

			@Override
			public void destroy(ChannelSession session) {
			}
		};
	}

	/** True when a query login with this name and password exists. */
	synchronized boolean checkLogin(String name, String password) {
		return !global.table("querylogin", "cldbid").find(row -> name.equals(row.get("client_login_name"))
				&& password.equals(row.get("client_login_password"))).isEmpty();
	}

	/** Runs one command for a session, under the server's lock. */
	List<Map<String, String>> execute(Session session, Request request) throws QueryFail {
		Handler handler = handlers.get(request.name());
		if (handler == null) {
			throw new QueryFail(QueryFail.UNKNOWN_COMMAND, "command not found");
		}
		synchronized (this) {
			if (session.login == null && !OPEN.contains(request.name())) {
				throw new QueryFail(QueryFail.NOT_LOGGED_IN, "not logged in");
			}
			return handler.handle(session, request);
		}
	}

	/** The virtual server the session uses; commands on a server fail without one. */
	VirtualServer server(Session session) throws QueryFail {
		if (session.virtualServer == null) {
			throw new QueryFail(QueryFail.INVALID_SERVER, "no virtual server selected");
		}
		return session.virtualServer;
	}

	VirtualServer server(long id) throws QueryFail {
		VirtualServer server = servers.get(id);
		if (server == null) {
			throw new QueryFail(QueryFail.INVALID_SERVER, "invalid serverID");
		}
		return server;
	}

	VirtualServer createServer(String name, int port) {
		VirtualServer server = new VirtualServer(nextServerId++, name, port);
		servers.put(server.id, server);
		return server;
	}

	long nextClientId() {
		return nextClientId++;
	}

	/** Sends a notify line to every session on the server that registered for the event. */
	void notify(VirtualServer server, String event, long cid, String name, Map<String, String> values) {
		String line = name + " " + Wire.format(List.of(values));
		for (Session session : sessions) {
			if (session.virtualServer == server) {
				session.notify(event, cid, line);
			}
		}
	}

	void opened(Session session) {
		sessions.add(session);
	}

	synchronized void closed(Session session) {
		sessions.remove(session);
		Handlers.leave(session, "quit");
	}

	static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	static List<Map<String, String>> rows(Map<String, String> row) {
		return new ArrayList<>(List.of(row));
	}
}
