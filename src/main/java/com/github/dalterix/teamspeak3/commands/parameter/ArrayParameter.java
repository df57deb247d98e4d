/*
 * Holds a multi-entry parameter whose entries are lists of parameters. It is written either into a
 * ParameterSink, with nextEntry between entries, or as text, with '|' between entries and a space
 * between the parameters of one entry.
 */
package com.github.dalterix.teamspeak3.commands.parameter;

import java.util.Arrays;
import java.util.List;

public record ArrayParameter(List<List<Parameter>> entries) implements Parameter {
    public ArrayParameter {
        // Each inner list becomes an unmodifiable copy, so later changes to the caller's lists do
        // not reach this parameter.
        entries = entries.stream().map(List::copyOf).toList();
    }

    /**
     * Makes one single-field entry per value, all with the same key; values ["1","2"] under key
     * "clid" give two entries, each holding clid.
     */
    public static ArrayParameter of(final String key, final List<String> values) {
        return new ArrayParameter(values.stream()
                .<List<Parameter>>map(value -> List.of(new KeyValueParam(key, value)))
                .toList());
    }

    public static ArrayParameter of(final String key, final int[] values) {
        return of(key, Arrays.stream(values).mapToObj(String::valueOf).toList());
    }

    @Override
    public void addTo(final ParameterSink sink) {
        // nextEntry is called only between entries, so an empty list puts nothing and a single
        // entry never calls it.
        for (int i = 0; i < entries.size(); i++) {
            if (i > 0) {
                sink.nextEntry();
            }
            for (final Parameter parameter : entries.get(i)) {
                parameter.addTo(sink);
            }
        }
    }

    @Override
    public void appendTo(final StringBuilder line) {
        for (int i = 0; i < entries.size(); i++) {
            if (i > 0) {
                line.append('|');
            }
            final List<Parameter> entry = entries.get(i);
            for (int j = 0; j < entry.size(); j++) {
                if (j > 0) {
                    line.append(' ');
                }
                entry.get(j).appendTo(line);
            }
        }
    }
}
