/*
 * Host banner adjustment modes with integer codes 0 to 2. fromIndex looks a code up through
 * CodeLookup and returns UNKNOWN for anything else, including -1.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * Determines the way a host banner gets adjusted to its aspect ratio.
 */
public enum HostBannerMode {
	NO_ADJUST(0),
	IGNORE_ASPECT(1),
	KEEP_ASPECT(2),
	UNKNOWN(-1);

	private static final HostBannerMode[] VALUES = values();
	private final int i;

	HostBannerMode(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}

	public static HostBannerMode fromIndex(final int i) {
		return CodeLookup.byIndex(VALUES, HostBannerMode::getIndex, i, UNKNOWN);
	}
}
