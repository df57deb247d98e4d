/*
 * The server instance info reply; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class InstanceInfo extends Wrapper {

  public InstanceInfo(Map<String, String> response) {
    super(response);
  }
}
