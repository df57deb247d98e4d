/*
 * Receives decoded fields; nextEntry marks each boundary between array entries.
 */
package com.github.dalterix.teamspeak3.commands.parameter;

public interface ParameterSink {
    void put(String key, String value);

    void nextEntry();
}
