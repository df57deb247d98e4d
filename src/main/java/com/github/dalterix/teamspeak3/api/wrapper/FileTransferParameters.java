/*
 * The answer of ftinitupload or ftinitdownload: the transfer key, the file server's host and port,
 * the file size and the seek position. A failed init reports status and msg instead.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import java.util.Map;
import java.util.Optional;

public class FileTransferParameters extends Wrapper {

  public FileTransferParameters(Map<String, String> response) {
    super(response);
  }

  public String getFileTransferKey() {
    return require("ftkey");
  }

  /** The host the server reports, or null when it names none. */
  public String getFileServerHost() {
    return findText("ip").orElse(null);
  }

  public int getFileServerPort() {
    return requireInt("port");
  }

  public long getFileSize() {
    return requireLong("size");
  }

  public long getSeekPosition() {
    return findLong("seekpos").orElse(0L);
  }

  /** The error of a failed init, read from status and msg; empty when the status is absent or 0. */
  public Optional<QueryError> findFailure() {
    int status = findInt("status").orElse(0);
    return status == 0 ? Optional.empty()
        : Optional.of(new QueryError(Map.of("id", Integer.toString(status), "msg", find("msg").orElse(""))));
  }
}
