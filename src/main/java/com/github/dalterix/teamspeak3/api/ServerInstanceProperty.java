/*
 * Server instance properties; each key is the constant name in lower case.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Locale;

/** Properties of a server instance. */
public enum ServerInstanceProperty implements Property {
	;

	@Override
	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
