/*
 * One address the server instance listens on, read from a bindinglist row.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

public record Binding(String ip) {

  public static Binding from(Wrapper value) {
    return new Binding(value.require("ip"));
  }
}
