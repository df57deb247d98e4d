/*
 * The reply to a query login creation, read like any query login entry; the generated password stays readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class CreatedQueryLogin extends QueryLogin {

  public CreatedQueryLogin(Map<String, String> response) {
    super(response);
  }
}
