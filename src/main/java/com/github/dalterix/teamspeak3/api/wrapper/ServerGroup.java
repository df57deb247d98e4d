/*
 * One server group list row, identified by the id under sgid.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ServerGroupId;

import java.util.Map;

public class ServerGroup extends Wrapper {

  public ServerGroup(Map<String, String> response) {
    super(response);
  }

  public ServerGroupId getId() {
    return requireId("sgid", ServerGroupId::of);
  }
}
