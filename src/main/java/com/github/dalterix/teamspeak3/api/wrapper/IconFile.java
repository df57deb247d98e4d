/*
 * An icon file, built from the same field map as its entry in the server's /icons/ directory.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class IconFile extends FileListEntry {

  public IconFile(Map<String, String> response) {
    super(response);
  }
}
