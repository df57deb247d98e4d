/*
 * One API key row from apikeyadd or apikeylist; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class ApiKey extends Wrapper {

  public ApiKey(Map<String, String> response) {
    super(response);
  }
}
