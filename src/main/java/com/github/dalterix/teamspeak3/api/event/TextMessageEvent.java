/*
 * A text message sent to the server, a channel or this query client (notifytextmessage).
 */
package com.github.dalterix.teamspeak3.api.event;

import com.github.dalterix.teamspeak3.api.ClientId;

import java.util.Map;

public class TextMessageEvent extends TS3Event {

	public TextMessageEvent(final Map<String, String> map) {
		super(map);
	}

	/** @return 1 for a private, 2 for a channel and 3 for a server message */
	public int getTargetMode() {
		return requireInt("targetmode");
	}

	public String getMessage() {
		return require("msg");
	}

	public ClientId getInvokerId() {
		return requireClientId("invokerid");
	}

	public String getInvokerName() {
		return require("invokername");
	}
}
