/*
 * Background loop that keeps a connection in use by sending a probe whenever the connection has
 * been idle for at least the interval. On each pass it reads the idle time and either probes and
 * waits for the probe's future to settle, with success and failure treated alike, or sleeps for
 * the rest of the interval. Interrupting its thread ends the loop quietly. Any other exception
 * ends it with a warning and runs the failure callback, which by default disconnects the
 * connection.
 */
package com.github.dalterix.teamspeak3;

import java.util.concurrent.CompletableFuture;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class KeepAlive implements Runnable {
  private static final long INTERVAL_MILLIS = 60_000L; // 1 min

  private static final Logger log = LoggerFactory.getLogger(KeepAlive.class);

  private final LongSupplier idleMillis;
  private final Supplier<CompletableFuture<?>> probe;
  private final Runnable onFailure;
  private final long intervalMillis;

  /**
   * Default wiring: idle time from the connection, whoAmI as the probe, internalDisconnect on
   * failure, and the one-minute interval.
   */
  KeepAlive(Connection connection) {
    this(connection::getIdleTime,
        () -> connection.getCommandQueue().getAsyncApi().whoAmI(),
        connection::internalDisconnect,
        INTERVAL_MILLIS);
  }

  /**
   * intervalMillis is both the idle threshold that triggers a probe and the longest single sleep.
   */
  KeepAlive(LongSupplier idleMillis, Supplier<CompletableFuture<?>> probe, Runnable onFailure,
      long intervalMillis) {
    this.idleMillis = idleMillis;
    this.probe = probe;
    this.onFailure = onFailure;
    this.intervalMillis = intervalMillis;
  }

  @Override
  public void run() {
    try {
      while (!Thread.currentThread().isInterrupted()) {
        long idleTime = idleMillis.getAsLong();
        if (idleTime >= intervalMillis) {
          // Probe outcome is ignored; only the round trip matters
          probe.get().handle((r, ex) -> null).get();
        } else {
          // Example: with a 60000 ms interval and 45000 ms idle, it sleeps 15000 ms and then
          // checks the idle time again.
          Thread.sleep(intervalMillis - idleTime);
        }
      }
    } catch (InterruptedException e) {
      // Interrupted: stop quietly
      return;
    } catch (final Exception e) {
      // Probe failures never reach here because handle absorbs them; this catches exceptions
      // thrown while reading the idle time or getting the probe future.
      log.warn("KeepAlive stopped", e);
      onFailure.run();
    }
  }
}
