/*
 * One file list row. A type of 0 marks a directory, and a positive incompletesize marks a file
 * whose upload has not finished.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;

public class FileListEntry extends FileInfo {

  public FileListEntry(Map<String, String> response) {
    super(response);
  }

  public boolean isDirectory() {
    return requireInt("type") == 0;
  }

  public boolean isStillUploading() {
    // Absent on servers that do not report unfinished uploads, which then read as finished.
    return findLong("incompletesize").orElse(0) > 0;
  }
}
