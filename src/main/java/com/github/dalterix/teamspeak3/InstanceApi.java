/*
 * Blocking facade over the instance-level commands. Each method calls the InstanceApiAsync method
 * of the same name and waits in CommandFutures.join until its future completes, then returns the
 * value or nothing. The async delegate is the only state, so all command building and reply
 * parsing happen in that layer.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.ServerInstanceProperty;
import com.github.dalterix.teamspeak3.api.wrapper.Binding;
import com.github.dalterix.teamspeak3.api.wrapper.HostInfo;
import com.github.dalterix.teamspeak3.api.wrapper.InstanceInfo;
import com.github.dalterix.teamspeak3.api.wrapper.Version;

import java.util.List;
import java.util.Map;

public final class InstanceApi {

  private final InstanceApiAsync async;

  /**
   * Package-private, so only code in this package can create one around an async delegate.
   */
  InstanceApi(InstanceApiAsync async) {
    this.async = async;
  }

  public InstanceInfo info() {
    return CommandFutures.join(async.info());
  }

  public void edit(final Map<ServerInstanceProperty, String> properties) {
    CommandFutures.join(async.edit(properties));
  }

  public HostInfo hostInfo() {
    return CommandFutures.join(async.hostInfo());
  }

  public Version version() {
    return CommandFutures.join(async.version());
  }

  public List<Binding> bindings() {
    return CommandFutures.join(async.bindings());
  }

  /**
   * The line count is not checked here; it goes to the async call unchanged.
   */
  public List<String> logEntries(final int lines) {
    return CommandFutures.join(async.logEntries(lines));
  }

  public void stopProcess(final String reason) {
    CommandFutures.join(async.stopProcess(reason));
  }
}
