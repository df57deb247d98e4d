/*
 * One ban list row; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class Ban extends Wrapper {

  public Ban(Map<String, String> response) {
    super(response);
  }
}
