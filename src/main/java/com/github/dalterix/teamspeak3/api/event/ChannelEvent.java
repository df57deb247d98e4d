/*
 * A channel created, edited, deleted or moved, or its description or password changed.
 */
package com.github.dalterix.teamspeak3.api.event;

import com.github.dalterix.teamspeak3.api.ChannelId;

import java.util.Map;

public class ChannelEvent extends TS3Event {

	public ChannelEvent(final Map<String, String> map) {
		super(map);
	}

	public ChannelId getChannelId() {
		return requireId("cid", ChannelId::of);
	}
}
