/*
 * Client properties; each key is the constant name in lower case.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Locale;

/** Properties of a client. */
public enum ClientProperty implements Property {
	CLIENT_NICKNAME,
	CLIENT_SERVERGROUPS;

	@Override
	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
