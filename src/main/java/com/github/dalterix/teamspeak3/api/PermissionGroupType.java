/*
 * Permission holder kinds with codes 0 to 4. fromIndex uses CodeLookup and returns UNKNOWN for any
 * other code.
 */
package com.github.dalterix.teamspeak3.api;

/** Kinds of holders a permission can be assigned to. */
public enum PermissionGroupType {
	SERVER_GROUP(0),
	GLOBAL_CLIENT(1),
	CHANNEL(2),
	CHANNEL_GROUP(3),
	CHANNEL_CLIENT(4),
	UNKNOWN(-1);

	private static final PermissionGroupType[] VALUES = values();
	private final int i;

	PermissionGroupType(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}

	public static PermissionGroupType fromIndex(final int i) {
		return CodeLookup.byIndex(VALUES, PermissionGroupType::getIndex, i, UNKNOWN);
	}
}
