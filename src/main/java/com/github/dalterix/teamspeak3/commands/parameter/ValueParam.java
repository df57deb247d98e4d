/*
 * A bare encoded word; for a sink it becomes a key with an empty value, like OptionParam without
 * the dash.
 */
package com.github.dalterix.teamspeak3.commands.parameter;

import com.github.dalterix.teamspeak3.commands.CommandEncoding;

public record ValueParam(String value) implements Parameter {
    @Override
    public void addTo(final ParameterSink sink) {
        sink.put(value, "");
    }

    @Override
    public void appendTo(final StringBuilder line) {
        CommandEncoding.encode(value, line);
    }
}
