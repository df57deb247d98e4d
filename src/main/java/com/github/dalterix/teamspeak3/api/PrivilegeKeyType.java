/*
 * Privilege key group kinds with codes 0 and 1. fromIndex uses CodeLookup and returns UNKNOWN for
 * any other code, for example 2.
 */
package com.github.dalterix.teamspeak3.api;

/** Group types a privilege key can grant. */
public enum PrivilegeKeyType {
	SERVER_GROUP(0),
	CHANNEL_GROUP(1),
	UNKNOWN(-1);

	private static final PrivilegeKeyType[] VALUES = values();
	private final int i;

	PrivilegeKeyType(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}

	public static PrivilegeKeyType fromIndex(final int i) {
		return CodeLookup.byIndex(VALUES, PrivilegeKeyType::getIndex, i, UNKNOWN);
	}
}
