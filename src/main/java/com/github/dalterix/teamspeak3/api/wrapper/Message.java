/*
 * Reads one stored message from a server response map: its id, the sender's unique identifier, the
 * subject, the time it was received and whether it has been read, each taken from its own key
 * through the inherited Wrapper helpers.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.MessageId;

import java.time.Instant;
import java.util.Map;

public class Message extends Wrapper {

  public Message(Map<String, String> response) {
    super(response);
  }

  public MessageId getId() {
    return requireId("msgid", MessageId::of);
  }

  public String getSenderUniqueIdentifier() {
    return require("cluid");
  }

  public String getSubject() {
    return require("subject");
  }

  public Instant getReceivedDate() {
    return requireInstant("timestamp");
  }

  public boolean hasBeenRead() {
    return requireBoolean("flag_read");
  }
}
