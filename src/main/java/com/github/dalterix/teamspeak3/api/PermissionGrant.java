/*
 * One permission change: a non-empty permission name, an int value, and negate and skip flags that
 * start as false. The of factories convert typed permissions, and a boolean becomes 1 or 0.
 * requireSupportedBy checks the flags against a holder type, because the record itself allows
 * either flag on any holder.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Objects;

/**
 * A permission assigned or removed in one request.
 *
 * @param negated server-group assignment only
 * @param skipped server-group and global-client assignments only
 */
public record PermissionGrant(
		String permissionName,
		int value,
		boolean negated,
		boolean skipped) {

	public PermissionGrant {
		Objects.requireNonNull(permissionName, "permissionName");
		if (permissionName.isEmpty()) {
			throw new IllegalArgumentException("Permission name must not be empty");
		}
	}

	public static PermissionGrant of(final String permissionName, final int value) {
		return new PermissionGrant(permissionName, value, false, false);
	}

	public static PermissionGrant of(final IPermissionType permission, final int value) {
		return of(permission.getName(), value);
	}

	public static PermissionGrant of(final BPermissionType permission, final boolean value) {
		return of(permission.getName(), value ? 1 : 0);
	}

	/**
	 * An icon above 2147483647 is stored as a negative int, for example 4294967295 as -1.
	 */
	public static PermissionGrant icon(final IconId iconId) {
		return of(IPermissionType.I_ICON_ID, iconId.permissionValue());
	}

	public PermissionGrant withNegated() {
		return new PermissionGrant(permissionName, value, true, skipped);
	}

	public PermissionGrant withSkip() {
		return new PermissionGrant(permissionName, value, negated, true);
	}

	/**
	 * Negation is allowed only for SERVER_GROUP, and skip only for SERVER_GROUP or GLOBAL_CLIENT.
	 * For example, a skipped grant checked against CHANNEL_GROUP throws.
	 */
	public void requireSupportedBy(final PermissionGroupType holder) {
		if (negated && holder != PermissionGroupType.SERVER_GROUP) {
			throw new IllegalArgumentException(holder + " permissions cannot be negated");
		}
		if (skipped && holder != PermissionGroupType.SERVER_GROUP
				&& holder != PermissionGroupType.GLOBAL_CLIENT) {
			throw new IllegalArgumentException(holder + " permissions cannot be skipped");
		}
	}
}
