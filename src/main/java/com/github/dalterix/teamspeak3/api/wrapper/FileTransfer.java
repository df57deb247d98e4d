/*
 * One row of the running file transfer list; the fields stay readable through getMap.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class FileTransfer extends Wrapper {

  public FileTransfer(Map<String, String> response) {
    super(response);
  }
}
