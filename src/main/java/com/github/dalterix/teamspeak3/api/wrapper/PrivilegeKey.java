/*
 * One privilege key list row; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class PrivilegeKey extends Wrapper {

  public PrivilegeKey(Map<String, String> response) {
    super(response);
  }
}
