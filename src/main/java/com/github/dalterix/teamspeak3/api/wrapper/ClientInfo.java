/*
 * The client info reply, read like a client list row. The reply carries no client id, so the id
 * that was asked for is kept beside the map and returned by getId.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ClientId;

import java.util.Map;

public class ClientInfo extends Client {

  private final ClientId clientId;

  public ClientInfo(ClientId clientId, Map<String, String> response) {
    super(response);
    this.clientId = clientId;
  }

  @Override
  public ClientId getId() {
    return clientId;
  }
}
