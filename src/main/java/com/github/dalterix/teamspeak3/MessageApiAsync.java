/*
 * Asynchronous text, broadcast and offline-message commands, built from ClientCommands,
 * MessageCommands and ServerCommands and sent through one QueryRequests. Private, channel and
 * server text all go through send, which passes the target mode's index and a target id; channel
 * and server sends use id 0. The overloads that take a channel or server id first run a move or a
 * server selection, then chain the send onto it with CommandFutures.compose. Offline-message calls
 * map straight to MessageCommands.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.MessageId;
import com.github.dalterix.teamspeak3.api.TextMessageTargetMode;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.wrapper.Message;
import com.github.dalterix.teamspeak3.commands.ClientCommands;
import com.github.dalterix.teamspeak3.commands.MessageCommands;
import com.github.dalterix.teamspeak3.commands.ServerCommands;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class MessageApiAsync {

  private final QueryRequests requests;

  MessageApiAsync(QueryRequests requests) {
    this.requests = requests;
  }

  public CompletableFuture<Void> sendPrivate(final ClientId clientId, final String message) {
    // clientId.value() becomes the numeric target id for CLIENT mode.
    return send(TextMessageTargetMode.CLIENT, clientId.value(), message);
  }

  public CompletableFuture<Void> sendChannel(final String message) {
    // Id 0 is sent because channel mode addresses the query client's current channel, which is why
    // the overload below moves first.
    return send(TextMessageTargetMode.CHANNEL, 0, message);
  }

  /**
   * Moves the query client to the target channel, then sends.
   */
  public CompletableFuture<Void> sendChannel(final ChannelId channelId, final String message) {
    // Passes null as clientMoveSelf's second argument, and the move stays in effect after sending,
    // so later sendChannel(message) calls also go to this channel.
    return CommandFutures.compose(requests.run(ClientCommands.clientMoveSelf(channelId, null)),
        v -> sendChannel(message));
  }

  public CompletableFuture<Void> sendServer(final String message) {
    return send(TextMessageTargetMode.SERVER, 0, message);
  }

  /**
   * Selects the target virtual server, then sends.
   */
  public CompletableFuture<Void> sendServer(final VirtualServerId serverId, final String message) {
    // The message is sent by a new MessageApiAsync and QueryRequests built on the backend that
    // onVirtualServer yields, not by this instance's requests.
    return CommandFutures.compose(requests.backend().onVirtualServer(serverId),
        backend -> new MessageApiAsync(new QueryRequests(backend)).sendServer(message));
  }

  public CompletableFuture<Void> broadcast(final String message) {
    return requests.run(ServerCommands.gm(message));
  }

  public CompletableFuture<List<Message>> listOffline() {
    // models maps each row of the reply to one Message through its constructor.
    return requests.models(MessageCommands.messageList(), Message::new);
  }

  public CompletableFuture<Optional<String>> getOffline(final MessageId messageId) {
    // The text comes from the row's required "message" field; the optional helper decides when the
    // Optional is empty.
    return requests.optional(MessageCommands.messageGet(messageId), row -> row.require("message"));
  }

  public CompletableFuture<Void> sendOffline(final String uniqueId, final String subject,
      final String message) {
    return requests.run(MessageCommands.messageAdd(uniqueId, subject, message));
  }

  public CompletableFuture<Void> deleteOffline(final MessageId messageId) {
    return requests.run(MessageCommands.messageDel(messageId));
  }

  public CompletableFuture<Void> setOfflineRead(final MessageId messageId, final boolean read) {
    return requests.run(MessageCommands.messageUpdateFlag(messageId, read));
  }

  private CompletableFuture<Void> send(TextMessageTargetMode mode, int targetId, String message) {
    // Example: sendPrivate for client 5 passes CLIENT's getIndex() value and 5, followed by the
    // text.
    return requests.run(ClientCommands.sendTextMessage(mode.getIndex(), targetId, message));
  }
}
