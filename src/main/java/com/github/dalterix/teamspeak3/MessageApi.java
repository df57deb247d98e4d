/*
 * Blocking counterpart of MessageApiAsync for private, channel and server text, broadcasts, and
 * offline messages. Each method calls the async method of the same name and blocks in
 * CommandFutures.join until it completes. Steps chained inside a call, such as moving to a channel
 * before sending, are done in the async layer, so these methods only wait for the combined future.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.MessageId;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.wrapper.Message;

import java.util.List;
import java.util.Optional;

public final class MessageApi {

  private final MessageApiAsync async;

  MessageApi(MessageApiAsync async) {
    this.async = async;
  }

  public void sendPrivate(final ClientId clientId, final String message) {
    CommandFutures.join(async.sendPrivate(clientId, message));
  }

  /**
   * Targets the channel the query client is in now, since the async call sends target id 0.
   */
  public void sendChannel(final String message) {
    CommandFutures.join(async.sendChannel(message));
  }

  /**
   * Moves the query client into channelId first; nothing moves it back after the message is sent.
   */
  public void sendChannel(final ChannelId channelId, final String message) {
    CommandFutures.join(async.sendChannel(channelId, message));
  }

  public void sendServer(final String message) {
    CommandFutures.join(async.sendServer(message));
  }

  /**
   * The message goes through a backend picked for serverId; see the async overload for how it is
   * built.
   */
  public void sendServer(final VirtualServerId serverId, final String message) {
    CommandFutures.join(async.sendServer(serverId, message));
  }

  public void broadcast(final String message) {
    CommandFutures.join(async.broadcast(message));
  }

  public List<Message> listOffline() {
    return CommandFutures.join(async.listOffline());
  }

  /**
   * Returns the Optional from the async call, whose text is the row's required "message" field.
   */
  public Optional<String> getOffline(final MessageId messageId) {
    return CommandFutures.join(async.getOffline(messageId));
  }

  public void sendOffline(final String uniqueId, final String subject, final String message) {
    CommandFutures.join(async.sendOffline(uniqueId, subject, message));
  }

  /**
   * Blocks until the delete command finishes; there is no return value to check.
   */
  public void deleteOffline(final MessageId messageId) {
    CommandFutures.join(async.deleteOffline(messageId));
  }

  public void setOfflineRead(final MessageId messageId, final boolean read) {
    CommandFutures.join(async.setOfflineRead(messageId, read));
  }
}
