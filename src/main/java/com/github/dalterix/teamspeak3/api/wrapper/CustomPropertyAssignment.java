/*
 * One custom property of a database client, read from a customsearch row.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;

public record CustomPropertyAssignment(ClientDatabaseId clientDatabaseId, String key, String value) {

  public static CustomPropertyAssignment from(Wrapper value) {
    return new CustomPropertyAssignment(
        value.requireDatabaseId("cldbid"),
        value.require("ident"),
        value.require("value"));
  }
}
