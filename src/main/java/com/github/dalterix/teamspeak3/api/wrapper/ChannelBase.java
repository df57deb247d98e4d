/*
 * Properties shared by a channel list row and a channel info reply, such as the name under
 * channel_name.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ChannelProperty;

import java.util.Map;

public class ChannelBase extends Wrapper {

  public ChannelBase(Map<String, String> response) {
    super(response);
  }

  public String getName() {
    return require(ChannelProperty.CHANNEL_NAME);
  }
}
