/*
 * The channel info reply. The reply carries no channel id, so the id that was asked for is kept
 * beside the map.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ChannelId;

import java.util.Map;

public class ChannelInfo extends ChannelBase {

  private final ChannelId channelId;

  public ChannelInfo(ChannelId channelId, Map<String, String> response) {
    super(response);
    this.channelId = channelId;
  }

  public ChannelId getId() {
    return channelId;
  }
}
