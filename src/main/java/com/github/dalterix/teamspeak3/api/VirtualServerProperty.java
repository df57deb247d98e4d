/*
 * Virtual server properties; each key is the constant name in lower case.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Locale;

/** Properties of a virtual server. */
public enum VirtualServerProperty implements Property {
	VIRTUALSERVER_NAME;

	@Override
	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
