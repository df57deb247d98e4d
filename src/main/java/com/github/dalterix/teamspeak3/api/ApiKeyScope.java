/*
 * Maps API key scope strings to enum constants, with UNKNOWN as the fallback for any unrecognized
 * name.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * {@link ApiKey} scope
 */
public enum ApiKeyScope {
    MANAGE("manage"),
    WRITE("write"),
    READ("read"),

    /** Unknown scope */
    UNKNOWN("unknown");

    /**
     * values() copies the array on each call, so one cached copy serves every lookup.
     */
    private static final ApiKeyScope[] VALUES = values();

    private final String name;

    ApiKeyScope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static ApiKeyScope fromName(String name) {
        for (ApiKeyScope value : VALUES) {
            // Matching is case-sensitive and a null name matches nothing, so both return UNKNOWN.
            if (value != UNKNOWN && value.name.equals(name)) {
                return value;
            }
        }

        return UNKNOWN;
    }
}
