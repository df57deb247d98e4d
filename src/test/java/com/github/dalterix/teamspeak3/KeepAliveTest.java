/*
 * Tests KeepAlive, which is built from an idle-time reader in milliseconds, a probe returning a
 * CompletableFuture, a failure callback and an interval in milliseconds. The three counters record
 * how often each callback runs. run() blocks the test thread, so each case ends it by interrupting
 * from inside a callback or by throwing. clearInterrupt then resets the flag so it cannot carry
 * into the next test.
 */
package com.github.dalterix.teamspeak3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs the loop on the test thread; a probe or idle read interrupts it to end the loop. */
class KeepAliveTest {

	private final AtomicInteger reads = new AtomicInteger();
	private final AtomicInteger probes = new AtomicInteger();
	private final AtomicInteger failures = new AtomicInteger();

	@AfterEach
	void clearInterrupt() {
		// Thread.interrupted both reads and clears the flag a test left set.
		Thread.interrupted();
	}

	@Test
	void probesOnlyWhenIdleAndIgnoresProbeFailures() {
		final long start = System.nanoTime();
		// The first read gives 20 ms and later reads give 50. The counts come to 4 reads for 3
		// probes: the third probe sets the interrupt, and one more read happens before run
		// returns.
		new KeepAlive(() -> reads.getAndIncrement() == 0 ? 20 : 50, () -> {
			if (probes.incrementAndGet() == 3) {
				Thread.currentThread().interrupt();
			}
			return CompletableFuture.failedFuture(new IllegalStateException("probe failed"));
		}, failures::incrementAndGet, 50).run();
		// First read is below the interval, so it sleeps the rest (30 ms) before probing.
		assertTrue(System.nanoTime() - start >= 25_000_000L);
		assertEquals(4, reads.get());
		assertEquals(3, probes.get());
		// Probes that return failed futures never reach the failure callback.
		assertEquals(0, failures.get());
	}

	@Test
	void interruptionEndsQuietly() {
		// The read itself interrupts, so run ends before any probe even though the interval is
		// 60,000 ms.
		new KeepAlive(() -> {
			reads.incrementAndGet();
			Thread.currentThread().interrupt();
			return 0;
		}, () -> {
			probes.incrementAndGet();
			return CompletableFuture.completedFuture(null);
		}, failures::incrementAndGet, 60_000).run();
		final CompletableFuture<Object> pending = new CompletableFuture<>();
		// This probe never counts itself and returns a future that never completes. run must still
		// return on the interrupt, without waiting on the future or calling the failure callback.
		new KeepAlive(() -> 100, () -> {
			Thread.currentThread().interrupt();
			return pending;
		}, failures::incrementAndGet, 10).run();
		// The single read comes from the first case only, since the second case's reader does not
		// count.
		assertEquals(1, reads.get());
		assertEquals(0, probes.get());
		assertEquals(0, failures.get());
	}

	@Test
	void exceptionsOutsideTheProbeRunTheFailureCallback() {
		// An exception from the idle read, and one thrown directly by the probe rather than
		// returned as a failed future, each call the failure callback once, for a total of 2.
		new KeepAlive(() -> {
			throw new IllegalStateException("idle");
		}, () -> null, failures::incrementAndGet, 10).run();
		new KeepAlive(() -> 100, () -> {
			throw new IllegalStateException("not connected");
		}, failures::incrementAndGet, 10).run();
		assertEquals(2, failures.get());
	}
}
