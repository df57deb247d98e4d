/*
 * Banner modes paired with integer codes. fromIndex maps a code back through CodeLookup and gives
 * UNKNOWN for any code not listed, such as 7.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * The different banner modes that can be used for a banner.
 */
public enum ChannelBannerMode {
	NO_ADJUST(0),
	IGNORE_ASPECT(1),
	KEEP_ASPECT(2),
	UNKNOWN(-1);

	private static final ChannelBannerMode[] VALUES = values();
	private final int i;

	ChannelBannerMode(final int i) {
		this.i = i;
	}

	public int getIndex() {
		return i;
	}

	public static ChannelBannerMode fromIndex(final int i) {
		return CodeLookup.byIndex(VALUES, ChannelBannerMode::getIndex, i, UNKNOWN);
	}
}
