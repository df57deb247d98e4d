/*
 * The host info reply of the server instance; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class HostInfo extends Wrapper {

  public HostInfo(Map<String, String> response) {
    super(response);
  }
}
