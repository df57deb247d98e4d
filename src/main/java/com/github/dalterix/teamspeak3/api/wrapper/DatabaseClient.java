/*
 * One client database list row; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class DatabaseClient extends Wrapper {

  public DatabaseClient(Map<String, String> response) {
    super(response);
  }
}
