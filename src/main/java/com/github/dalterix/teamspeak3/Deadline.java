/*
 * A point in time fixed at construction, a duration after it, on the System.nanoTime clock.
 */
package com.github.dalterix.teamspeak3;

import java.time.Duration;

final class Deadline {

	private final long end;

	Deadline(Duration timeout) {
		end = System.nanoTime() + timeout.toNanos();
	}

	/** Nanoseconds left until the deadline, 0 once it has passed. */
	long remaining() {
		return Math.max(0L, end - System.nanoTime());
	}
}
