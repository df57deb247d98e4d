/*
 * Group database kinds with codes 0 to 2. fromIndex resolves a code through CodeLookup and falls
 * back to UNKNOWN for any other value, such as 3.
 */
package com.github.dalterix.teamspeak3.api;

/** Database types of permission groups. */
public enum PermissionGroupDatabaseType {
	TEMPLATE(0),
	REGULAR(1),
	QUERY(2),
	UNKNOWN(-1);

	private static final PermissionGroupDatabaseType[] VALUES = values();
	private final int i;

	PermissionGroupDatabaseType(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}

	public static PermissionGroupDatabaseType fromIndex(final int i) {
		return CodeLookup.byIndex(VALUES, PermissionGroupDatabaseType::getIndex, i, UNKNOWN);
	}
}
