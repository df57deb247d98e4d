/*
 * One virtual server list row; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class VirtualServer extends Wrapper {

  public VirtualServer(Map<String, String> response) {
    super(response);
  }
}
