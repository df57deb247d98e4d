/*
 * Wraps a long as a typed API key identifier, accepting only positive values.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * Identifier of a ServerQuery API key.
 */
public record ApiKeyId(long value) implements EntityId {

    public ApiKeyId {
        if (value <= 0) {
            throw new IllegalArgumentException("API key ID must be positive");
        }
    }

    public static ApiKeyId of(long value) {
        return new ApiKeyId(value);
    }

    @Override
    public String toString() {
        // Prints the bare number, e.g. 42 rather than ApiKeyId[value=42].
        return Long.toString(value);
    }
}
