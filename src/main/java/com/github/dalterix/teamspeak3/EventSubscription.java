package com.github.dalterix.teamspeak3;

/** Cancels one listener subscription. */
@FunctionalInterface
public interface EventSubscription extends AutoCloseable {
    /** Removes the listener. */
    @Override
    void close();
}
