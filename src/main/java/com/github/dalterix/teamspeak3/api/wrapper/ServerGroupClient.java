/*
 * Immutable member of a server group, holding the client database id, nickname and unique
 * identifier. from reads cldbid, client_nickname and client_unique_identifier from a Wrapper.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;

import java.util.Objects;

public record ServerGroupClient(ClientDatabaseId clientDatabaseId, String nickname, String uniqueIdentifier) {

  /**
   * The three null checks run for every construction path, including direct calls that bypass
   * from.
   */
  public ServerGroupClient {
    Objects.requireNonNull(clientDatabaseId, "clientDatabaseId");
    Objects.requireNonNull(nickname, "nickname");
    Objects.requireNonNull(uniqueIdentifier, "uniqueIdentifier");
  }

  public static ServerGroupClient from(Wrapper value) {
    return new ServerGroupClient(
        value.requireDatabaseId("cldbid"),
        value.require("client_nickname"),
        value.require("client_unique_identifier"));
  }
}
