/*
 * A short example: connects to a Server Query over RAW, logs in, selects virtual server 1, prints
 * whoami, the channels and the clients, sends a server text message and disconnects.
 * Arguments: host, query port, login name, password; they default to the stand-in server's.
 */
package example;

import com.github.dalterix.teamspeak3.TS3Api;
import com.github.dalterix.teamspeak3.TS3Config;
import com.github.dalterix.teamspeak3.TS3Query;
import com.github.dalterix.teamspeak3.api.VirtualServerId;

public final class Example {
	public static void main(String[] args) {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 10011;
		String user = args.length > 2 ? args[2] : "serveradmin";
		String password = args.length > 3 ? args[3] : "secret";

		TS3Query query = new TS3Query(new TS3Config().setHost(host).setQueryPort(port)
				.setProtocol(TS3Query.Protocol.RAW));
		query.connect();
		try {
			TS3Api api = query.getApi();
			api.login(user, password);
			api.selectVirtualServerById(VirtualServerId.of(1), "Example");
			System.out.println("Who am I: " + api.whoAmI().getMap());
			api.channels().list().forEach(channel ->
					System.out.println("Channel " + channel.getId() + ": " + channel.getName()));
			api.clients().list().forEach(client ->
					System.out.println("Client " + client.getId() + ": " + client.getNickname()));
			api.messages().sendServer("Hello from the example");
		} finally {
			query.exit();
		}
	}
}
