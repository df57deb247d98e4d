/*
 * One channel group list row; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class ChannelGroup extends Wrapper {

  public ChannelGroup(Map<String, String> response) {
    super(response);
  }
}
