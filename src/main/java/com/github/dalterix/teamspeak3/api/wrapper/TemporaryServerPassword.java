/*
 * Reads a temporary server password entry. It gives the password, description, creator nickname
 * and unique id, and the start and end instants. It may also give a target channel and that
 * channel's password.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ChannelId;

import java.time.Instant;
import java.util.Map;
import java.util.Optional;

public class TemporaryServerPassword extends Wrapper {

  public TemporaryServerPassword(Map<String, String> response) {
    super(response);
  }

  public String getPassword() {
    return require("pw_clear");
  }

  public String getDescription() {
    return require("desc");
  }

  public String getCreatorNickname() {
    return require("nickname");
  }

  public String getCreatorUniqueId() {
    return require("uid");
  }

  public Instant getStartsAt() {
    return requireInstant("start");
  }

  public Instant getExpiresAt() {
    return requireInstant("end");
  }

  /**
   * Both target fields are optional, so a password that names no channel yields empty Optionals
   * here and below.
   */
  public Optional<ChannelId> getTargetChannelId() {
    return requireOptionalId("tcid", ChannelId::of);
  }

  public Optional<String> getTargetChannelPassword() {
    // Uses findText instead of a require helper, so the channel password comes back wrapped in an
    // Optional.
    return findText("tcpw");
  }
}
