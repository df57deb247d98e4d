/*
 * The virtual server connection info reply; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class ConnectionInfo extends Wrapper {

  public ConnectionInfo(Map<String, String> response) {
    super(response);
  }
}
