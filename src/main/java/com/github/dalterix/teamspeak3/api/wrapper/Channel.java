/*
 * One channel list row: the shared channel properties plus the channel id under cid.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ChannelId;

import java.util.Map;

public class Channel extends ChannelBase {

  public Channel(Map<String, String> response) {
    super(response);
  }

  public ChannelId getId() {
    return requireId("cid", ChannelId::of);
  }
}
