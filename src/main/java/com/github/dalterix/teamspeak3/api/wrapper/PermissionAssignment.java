/*
 * Adds to the permission origin held by PermissionSource the assigned value and its negated and
 * skipped flags, read from the short keys v, n and s.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class PermissionAssignment extends PermissionSource {

  public PermissionAssignment(Map<String, String> response) {
    super(response);
  }

  public int getValue() {
    return requireInt("v");
  }

  public boolean isNegated() {
    return requireBoolean("n");
  }

  public boolean isSkipped() {
    return requireBoolean("s");
  }
}
