/*
 * One file info row; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class FileInfo extends Wrapper {

  public FileInfo(Map<String, String> response) {
    super(response);
  }
}
