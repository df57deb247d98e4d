/*
 * The answer of servercreate: the new server's id, its port and the privilege key token for its
 * first administrator.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.commands.ProtocolRedactor;

public record CreatedVirtualServer(VirtualServerId id, int port, String token) {

  public static CreatedVirtualServer from(Wrapper value) {
    return new CreatedVirtualServer(
        value.requireId("sid", VirtualServerId::of),
        value.requireInt("virtualserver_port"),
        value.require("token"));
  }

  /** Keeps the token out of logs, as Wrapper's toString does. */
  @Override
  public String toString() {
    return "CreatedVirtualServer[id=" + id + ", port=" + port + ", token="
        + ProtocolRedactor.redactValue("token", token) + "]";
  }
}
