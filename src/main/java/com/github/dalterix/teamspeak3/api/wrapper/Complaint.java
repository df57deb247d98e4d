/*
 * One complaint list row; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class Complaint extends Wrapper {

  public Complaint(Map<String, String> response) {
    super(response);
  }
}
