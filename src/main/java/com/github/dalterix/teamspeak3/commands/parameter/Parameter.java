/*
 * Common contract for command parameters: each writes itself as command text and, by default,
 * feeds a sink by encoding itself and decoding that text back into entries.
 */
package com.github.dalterix.teamspeak3.commands.parameter;

import com.github.dalterix.teamspeak3.commands.CommandEncoding;

import java.util.List;
import java.util.Map;

public sealed interface Parameter permits ArrayParameter, KeyValueParam, OptionParam, RawParam, ValueParam {
    void appendTo(StringBuilder line);

    default void addTo(final ParameterSink sink) {
        // This round trip through text means a RawParam's content reaches the sink split as the
        // decoder reads it.
        final List<Map<String, String>> entries = CommandEncoding.decodeEntries(encoded());
        for (int i = 0; i < entries.size(); i++) {
            if (i > 0) {
                sink.nextEntry();
            }
            entries.get(i).forEach(sink::put);
        }
    }

    default String encoded() {
        final StringBuilder line = new StringBuilder();
        appendTo(line);
        return line.toString();
    }
}
