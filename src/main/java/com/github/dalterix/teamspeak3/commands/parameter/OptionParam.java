/*
 * Renders a flag as '-' plus the encoded option; a sink receives it as key "-option" with an empty
 * value.
 */
package com.github.dalterix.teamspeak3.commands.parameter;

import com.github.dalterix.teamspeak3.commands.CommandEncoding;

public record OptionParam(String option) implements Parameter {
    @Override
    public void addTo(final ParameterSink sink) {
        sink.put("-" + option, "");
    }

    @Override
    public void appendTo(final StringBuilder line) {
        CommandEncoding.encode(option, line.append('-'));
    }
}
