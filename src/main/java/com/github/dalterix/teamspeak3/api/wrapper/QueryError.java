/*
 * The fields of an error line: the numeric id, where 0 means success, and the message under msg.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class QueryError extends Wrapper {

  public QueryError(Map<String, String> response) {
    super(response);
  }

  public int getId() {
    return requireInt("id");
  }

  public String getMessage() {
    return require("msg");
  }

  public boolean isSuccessful() {
    return getId() == 0;
  }
}
