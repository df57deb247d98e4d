/*
 * Immutable ban request that names at least one match pattern (IP, name, unique ID or myTeamSpeak
 * ID), a duration of zero (permanent) or at least one second and an optional reason. The static
 * factories start from one pattern with a zero duration and no reason. Each with method returns a
 * new record, so the compact constructor rechecks every combination.
 */
package com.github.dalterix.teamspeak3.api;

import java.time.Duration;
import java.util.Objects;

/**
 * A request to add a ban using one or more ban rules.
 */
public record BanRequest(
		String ip,
		String name,
		String uniqueId,
		String myTeamSpeakId,
		Duration duration,
		String reason) {

	/**
	 * Runs for every construction, including each with call. So clearing the last pattern throws
	 * here, for example withIp(null) on a request made by ip(...). A null duration throws
	 * NullPointerException before the sign check.
	 */
	public BanRequest {
		if (ip == null && name == null && uniqueId == null && myTeamSpeakId == null) {
			throw new IllegalArgumentException("A ban needs an IP, name, unique ID or myTeamSpeak ID pattern");
		}
		Objects.requireNonNull(duration, "duration");
		if (duration.isNegative()) {
			throw new IllegalArgumentException("Duration must not be negative");
		}
		if (!duration.isZero() && duration.toSeconds() == 0) {
			throw new IllegalArgumentException("Duration under one second would be sent as 0, a permanent ban");
		}
	}

	/** Creates a ban request against an IP address pattern. */
	public static BanRequest ip(final String ipPattern) {
		// The factories reject a null pattern up front with NullPointerException, rather than
		// letting the constructor report a missing pattern. Duration.ZERO is the starting
		// duration.
		return new BanRequest(Objects.requireNonNull(ipPattern), null, null, null, Duration.ZERO, null);
	}

	/** Creates a ban request against a nickname pattern. */
	public static BanRequest name(final String namePattern) {
		return new BanRequest(null, Objects.requireNonNull(namePattern), null, null, Duration.ZERO, null);
	}

	/** Creates a ban request against a unique ID. */
	public static BanRequest uniqueId(final String uniqueId) {
		return new BanRequest(null, null, Objects.requireNonNull(uniqueId), null, Duration.ZERO, null);
	}

	/** Creates a ban request against a myTeamSpeak ID. */
	public static BanRequest myTeamSpeakId(final String myTeamSpeakId) {
		return new BanRequest(null, null, null, Objects.requireNonNull(myTeamSpeakId), Duration.ZERO, null);
	}

	public BanRequest withIp(final String ipPattern) {
		return new BanRequest(ipPattern, name, uniqueId, myTeamSpeakId, duration, reason);
	}

	public BanRequest withName(final String namePattern) {
		return new BanRequest(ip, namePattern, uniqueId, myTeamSpeakId, duration, reason);
	}

	public BanRequest withUniqueId(final String id) {
		return new BanRequest(ip, name, id, myTeamSpeakId, duration, reason);
	}

	public BanRequest withMyTeamSpeakId(final String id) {
		return new BanRequest(ip, name, uniqueId, id, duration, reason);
	}

	public BanRequest withDuration(final Duration banDuration) {
		return new BanRequest(ip, name, uniqueId, myTeamSpeakId, banDuration, reason);
	}

	public BanRequest withReason(final String banReason) {
		return new BanRequest(ip, name, uniqueId, myTeamSpeakId, duration, banReason);
	}
}
