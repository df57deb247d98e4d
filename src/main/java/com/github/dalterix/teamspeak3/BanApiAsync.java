/*
 * Turns BanRequest and ClientBan values into ban commands, sends them through QueryRequests and
 * reads the created ban ids from the "banid" field of the response.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.BanId;
import com.github.dalterix.teamspeak3.api.BanRequest;
import com.github.dalterix.teamspeak3.api.ClientBan;
import com.github.dalterix.teamspeak3.api.wrapper.Ban;
import com.github.dalterix.teamspeak3.commands.BanCommands;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class BanApiAsync {
	private final QueryRequests requests;

	BanApiAsync(QueryRequests requests) {
		this.requests = requests;
	}

	public CompletableFuture<List<Ban>> list() {
		return requests.models(BanCommands.banList(), Ban::new);
	}

	public CompletableFuture<BanId> add(BanRequest ban) {
		// Duration.toSeconds drops any fraction, so a ban of 90.5 seconds is sent as 90 seconds.
		return requests.id(BanCommands.banAdd(ban.ip(), ban.name(), ban.uniqueId(), ban.myTeamSpeakId(),
				ban.duration().toSeconds(), ban.reason()), "banid", BanId::of);
	}

	public CompletableFuture<List<BanId>> banClients(ClientBan ban) {
		// QueryRequests.values reduces the client id wrappers to raw ints, the form banClient
		// takes.
		int[] ids = QueryRequests.values(ban.clientIds());
		// Uses ids rather than id because one request can ban several clients and so yield several
		// ban ids.
		return requests.ids(BanCommands.banClient(ids, ban.duration().toSeconds(), ban.reason(),
				ban.continueOnError()), "banid", BanId::of);
	}

	public CompletableFuture<Void> delete(BanId banId) {
		return requests.run(BanCommands.banDel(banId));
	}

	public CompletableFuture<Void> deleteAll() {
		return requests.run(BanCommands.banDelAll());
	}
}
