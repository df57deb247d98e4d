/*
 * Server instance properties; each key is the constant name in lower case.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Locale;

/** Properties of a server instance. */
public enum ServerInstanceProperty implements Property {
	SERVERINSTANCE_SERVERQUERY_FLOOD_COMMANDS;

	@Override
	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
