/*
 * Immutable description of a permission by numeric id, name and text. from reads permid, permname
 * and permdesc from a Wrapper. The compact constructor rejects a null name or description.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Objects;

public record PermissionInfo(int id, String name, String description) {

  public PermissionInfo {
    Objects.requireNonNull(name, "name");
    Objects.requireNonNull(description, "description");
  }

  public static PermissionInfo from(Wrapper response) {
    return new PermissionInfo(
        response.requireInt("permid"),
        response.require("permname"),
        response.require("permdesc"));
  }
}
