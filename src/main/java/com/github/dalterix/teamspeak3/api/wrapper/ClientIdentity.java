/*
 * The unique identifier, database id and nickname of a known client, read from the answer of
 * clientgetnamefromuid or clientgetnamefromdbid.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;

public record ClientIdentity(String uniqueIdentifier, ClientDatabaseId databaseId, String nickname) {

  public static ClientIdentity from(Wrapper value) {
    return new ClientIdentity(
        value.require("cluid"),
        value.requireDatabaseId("cldbid"),
        value.require("name"));
  }
}
