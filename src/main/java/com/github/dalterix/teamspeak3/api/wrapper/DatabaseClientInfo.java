/*
 * The client database info reply for one client; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class DatabaseClientInfo extends Wrapper {

  public DatabaseClientInfo(Map<String, String> response) {
    super(response);
  }
}
