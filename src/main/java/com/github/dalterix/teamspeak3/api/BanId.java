/*
 * Wraps a ban ID in a record whose constructor rejects zero or negatives and whose toString prints
 * only the number.
 */
package com.github.dalterix.teamspeak3.api;

public record BanId(long value) implements EntityId {

    public BanId {
        if (value <= 0) {
            throw new IllegalArgumentException("Ban ID must be positive");
        }
    }

    public static BanId of(long value) {
        return new BanId(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
