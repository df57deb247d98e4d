/*
 * Named integer permissions, each constant binding its lowercase key. The boolean permissions are
 * in BPermissionType.
 */
package com.github.dalterix.teamspeak3.api;

/** Integer-valued permissions. */
public enum IPermissionType {
	I_ICON_ID("i_icon_id");

	private final String name;

	IPermissionType(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
