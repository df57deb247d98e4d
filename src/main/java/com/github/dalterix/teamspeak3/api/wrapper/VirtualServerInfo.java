/*
 * The virtual server info reply; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class VirtualServerInfo extends Wrapper {

  public VirtualServerInfo(Map<String, String> response) {
    super(response);
  }
}
