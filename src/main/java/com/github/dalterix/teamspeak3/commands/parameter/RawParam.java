/*
 * Appends its text exactly as given, with no encoding.
 */
package com.github.dalterix.teamspeak3.commands.parameter;

public record RawParam(String raw) implements Parameter {
    @Override
    public void appendTo(final StringBuilder line) {
        line.append(raw);
    }
}
