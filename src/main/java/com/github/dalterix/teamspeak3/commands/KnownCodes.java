/*
 * Guards outgoing codes: a negative code marks an unknown received value and is rejected rather
 * than sent.
 */
package com.github.dalterix.teamspeak3.commands;

final class KnownCodes {

	private KnownCodes() {
	}

	static int require(final int code) {
		if (code < 0) {
			throw new IllegalArgumentException("UNKNOWN is only used for received values and cannot be sent");
		}
		return code;
	}
}
