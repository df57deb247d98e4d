/*
 * Icon ID limited to 1 through 4294967295, the unsigned 32-bit range. It converts from wire
 * values, icon_ file names and signed permission values, and all of these conversions go through
 * fromWire.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.Optional;

/**
 * An unsigned 32-bit TeamSpeak icon identifier.
 */
public record IconId(long value) implements EntityId {
	private static final long MAX = 0xFFFFFFFFL;
	private static final String FILE_PREFIX = "icon_";

	public IconId {
		if (value <= 0 || value > MAX) {
			throw new IllegalArgumentException("Icon ID must be between 1 and 4294967295: " + value);
		}
	}

	public static IconId of(final long value) {
		return new IconId(value);
	}

	/** Accepts signed or unsigned 32-bit values; zero means no icon. */
	public static Optional<IconId> fromWire(final long value) {
		if (value < Integer.MIN_VALUE || value > MAX) {
			throw new IllegalArgumentException("Icon ID must fit in 32 bits: " + value);
		}
		// Masking turns a signed value into its unsigned form, for example -1 becomes 4294967295,
		// while values already in range pass through unchanged.
		final long unsigned = value & MAX;
		return unsigned == 0 ? Optional.empty() : Optional.of(new IconId(unsigned));
	}

	public static Optional<IconId> fromFileName(final String fileName) {
		if (!fileName.matches(FILE_PREFIX + "\\d{1,10}")) {
			return Optional.empty();
		}
		final long id = Long.parseLong(fileName.substring(FILE_PREFIX.length()));
		// Ten digits can exceed 32 bits, as in 9999999999, so a larger ID gives an empty result
		// here instead of throwing in fromWire.
		return id > MAX ? Optional.empty() : fromWire(id);
	}

	/** Converts permission-table storage to an icon ID; zero is rejected. */
	public static IconId fromPermissionValue(final int value) {
		return fromWire(value).orElseThrow(() -> new IllegalArgumentException("Icon ID must not be 0"));
	}

	/** Returns the icon ID as a signed 32-bit permission value. */
	public int permissionValue() {
		// Narrowing keeps the low 32 bits, so 4294967295 becomes -1, which is the inverse of
		// fromPermissionValue.
		return (int) value;
	}

	public String path() {
		return "/" + FILE_PREFIX + value;
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
