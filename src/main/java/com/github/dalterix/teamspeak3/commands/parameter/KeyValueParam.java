/*
 * Holds one key and value pair. Convenience constructors turn numbers, booleans and entity ids
 * into the string form, and the pair is written to a sink unchanged or as encoded text joined by
 * '='.
 */
package com.github.dalterix.teamspeak3.commands.parameter;

import com.github.dalterix.teamspeak3.api.EntityId;
import com.github.dalterix.teamspeak3.commands.CommandEncoding;

import java.util.Optional;

public record KeyValueParam(String key, String value) implements Parameter {
    public KeyValueParam {
        if (key == null) {
            throw new IllegalArgumentException("Key was null");
        }
        // A null value becomes empty, so the text form ends right after '='.
        if (value == null) {
            value = "";
        }
    }

    public KeyValueParam(final String key, final int value) {
        this(key, String.valueOf(value));
    }

    public KeyValueParam(final String key, final long value) {
        this(key, String.valueOf(value));
    }

    public KeyValueParam(final String key, final boolean value) {
        // Booleans are sent as 1 or 0.
        this(key, value ? "1" : "0");
    }

    public KeyValueParam(final String key, final EntityId id) {
        this(key, id.value());
    }

    /**
     * An empty Optional yields the value "0".
     */
    public static KeyValueParam idOrZero(final String key, final Optional<? extends EntityId> id) {
        return new KeyValueParam(key, id.map(EntityId::value).orElse(0L));
    }

    @Override
    public void addTo(final ParameterSink sink) {
        sink.put(key, value);
    }

    @Override
    public void appendTo(final StringBuilder line) {
        // The encoded key, then '=', then the encoded value all go into the same builder.
        CommandEncoding.encode(value, CommandEncoding.encode(key, line).append('='));
    }
}
