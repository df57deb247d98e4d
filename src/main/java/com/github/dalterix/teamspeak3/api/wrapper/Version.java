/*
 * Immutable server version description with version, build and platform strings. from reads the
 * keys of the same names from a Wrapper, and the constructor rejects nulls.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Objects;

public record Version(String version, String build, String platform) {

  public Version {
    Objects.requireNonNull(version, "version");
    Objects.requireNonNull(build, "build");
    Objects.requireNonNull(platform, "platform");
  }

  public static Version from(Wrapper response) {
    return new Version(
        response.require("version"),
        response.require("build"),
        response.require("platform"));
  }
}
