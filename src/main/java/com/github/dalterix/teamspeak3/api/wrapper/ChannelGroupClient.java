/*
 * One channel group assignment: the channel, the client database id and the channel group, read
 * from a channelgroupclientlist row.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;

public record ChannelGroupClient(ChannelId channelId, ClientDatabaseId clientDatabaseId, ChannelGroupId groupId) {

  public static ChannelGroupClient from(Wrapper value) {
    return new ChannelGroupClient(
        value.requireId("cid", ChannelId::of),
        value.requireDatabaseId("cldbid"),
        value.requireId("cgid", ChannelGroupId::of));
  }
}
