/*
 * Reads where a permission comes from. The group type is decoded from the code under t by
 * PermissionGroupType.fromIndex, with two ids under id1 and id2 and the permission id under p.
 * PermissionAssignment reuses these getters.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.PermissionGroupType;

import java.util.Map;

public class PermissionSource extends Wrapper {

  public PermissionSource(Map<String, String> response) {
    super(response);
  }

  public PermissionGroupType getType() {
    return requireCode("t", PermissionGroupType::fromIndex);
  }

  public long getMajorId() {
    return requireLong("id1");
  }

  public long getMinorId() {
    return requireLong("id2");
  }

  public int getId() {
    return requireInt("p");
  }
}
