/*
 * A client joining (notifycliententerview), leaving (notifyclientleftview) or moving
 * (notifyclientmoved).
 */
package com.github.dalterix.teamspeak3.api.event;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;

import java.util.Map;

public class ClientEvent extends TS3Event {

	public ClientEvent(final Map<String, String> map) {
		super(map);
	}

	public ClientId getClientId() {
		return requireClientId("clid");
	}

	/** @return the channel the client joined or moved to; a leaving client has none */
	public ChannelId getTargetChannelId() {
		return requireId("ctid", ChannelId::of);
	}
}
