/*
 * Reads a query login entry: the client database id under cldbid, the optional virtual server id
 * under sid and the login name.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.VirtualServerId;

import java.util.Map;
import java.util.Optional;

public class QueryLogin extends Wrapper {

  public QueryLogin(Map<String, String> response) {
    super(response);
  }

  public ClientDatabaseId getClientDatabaseId() {
    return requireDatabaseId("cldbid");
  }

  public Optional<VirtualServerId> getVirtualServerId() {
    // The result is an Optional, so callers must handle an entry that yields no server id.
    return requireOptionalId("sid", VirtualServerId::of);
  }

  public String getQueryClientLoginName() {
    return require("client_login_name");
  }
}
