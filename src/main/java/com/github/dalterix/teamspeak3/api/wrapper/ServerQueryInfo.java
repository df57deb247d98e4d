/*
 * The whoami reply describing this query session; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class ServerQueryInfo extends Wrapper {

  public ServerQueryInfo(Map<String, String> response) {
    super(response);
  }
}
