/*
 * One client list row: the client id under clid and the nickname under client_nickname.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.ClientProperty;

import java.util.Map;

public class Client extends Wrapper {

  public Client(Map<String, String> response) {
    super(response);
  }

  public ClientId getId() {
    return requireClientId("clid");
  }

  public String getNickname() {
    return require(ClientProperty.CLIENT_NICKNAME);
  }
}
