/*
 * Blocking counterpart of BanApiAsync: each method forwards to the same-named async method and
 * returns whatever CommandFutures.join yields for that future, adding no logic of its own.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.BanId;
import com.github.dalterix.teamspeak3.api.BanRequest;
import com.github.dalterix.teamspeak3.api.ClientBan;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.Ban;

import java.util.List;

public final class BanApi {
	private final BanApiAsync async;

	BanApi(BanApiAsync async) {
		this.async = async;
	}

	public List<Ban> list() {
		return CommandFutures.join(async.list());
	}

	public BanId add(BanRequest ban) {
		return CommandFutures.join(async.add(ban));
	}

	/**
	 * Returns the list of ban ids that BanApiAsync.banClients reads from the "banid" field.
	 */
	public List<BanId> banClients(ClientBan ban) {
		return CommandFutures.join(async.banClients(ban));
	}

	public void delete(BanId banId) {
		CommandFutures.join(async.delete(banId));
	}

	public void deleteAll() {
		CommandFutures.join(async.deleteAll());
	}
}
