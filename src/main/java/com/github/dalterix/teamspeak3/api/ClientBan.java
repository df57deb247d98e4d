/*
 * Immutable request to ban one or more online clients by ClientId, with a duration of zero
 * (permanent) or at least one second, an optional reason and a continue-on-error flag. of()
 * starts with a zero duration, no reason and the flag off. The with methods and continuingOnError
 * return new records, which the compact constructor validates.
 */
package com.github.dalterix.teamspeak3.api;

import java.time.Duration;
import java.util.List;
import java.util.Objects;

/**
 * A client-targeted ban request.
 *
 * @param clientIds online clients to ban
 * @param duration ban duration; zero (permanent) or at least one second
 * @param reason optional reason
 * @param continueOnError continues banning remaining clients if one client can no longer be banned
 */
public record ClientBan(
		List<ClientId> clientIds,
		Duration duration,
		String reason,
		boolean continueOnError) {

	public ClientBan {
		// Copying first makes the list immutable and rejects a null list or null elements, so
		// later changes to the caller's list do not reach the record.
		clientIds = List.copyOf(clientIds);
		if (clientIds.isEmpty()) {
			throw new IllegalArgumentException("At least one client ID is required");
		}
		Objects.requireNonNull(duration, "duration");
		if (duration.isNegative()) {
			throw new IllegalArgumentException("Duration must not be negative");
		}
		if (!duration.isZero() && duration.toSeconds() == 0) {
			throw new IllegalArgumentException("Duration under one second would be sent as 0, a permanent ban");
		}
	}

	public static ClientBan of(final ClientId... clientIds) {
		return new ClientBan(List.of(clientIds), Duration.ZERO, null, false);
	}

	public ClientBan withDuration(final Duration banDuration) {
		return new ClientBan(clientIds, banDuration, reason, continueOnError);
	}

	public ClientBan withReason(final String banReason) {
		return new ClientBan(clientIds, duration, banReason, continueOnError);
	}

	public ClientBan continuingOnError() {
		return new ClientBan(clientIds, duration, reason, true);
	}
}
