/*
 * Immutable permission value with a name, a numeric value and negated and skipped flags, built
 * from a Wrapper entry by reading permsid, permvalue, permnegated and permskip.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Objects;

public record Permission(String name, int value, boolean negated, boolean skipped) {

  public Permission {
    // Only the name can be null here, because the other three components are primitives.
    Objects.requireNonNull(name, "name");
  }

  public static Permission from(Wrapper value) {
    return new Permission(
        value.require("permsid"),
        value.requireInt("permvalue"),
        value.requireBoolean("permnegated"),
        value.requireBoolean("permskip"));
  }
}
