/*
 * Asynchronous instance-level queries and administration. Each method builds a command with
 * ServerCommands and hands it to the shared QueryRequests, choosing how the reply becomes a
 * result. model and one turn the reply into a single wrapper, rows maps each row to one list
 * element, and run yields a Void future for commands whose reply carries no data.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ServerInstanceProperty;
import com.github.dalterix.teamspeak3.api.wrapper.Binding;
import com.github.dalterix.teamspeak3.api.wrapper.HostInfo;
import com.github.dalterix.teamspeak3.api.wrapper.InstanceInfo;
import com.github.dalterix.teamspeak3.api.wrapper.Version;
import com.github.dalterix.teamspeak3.commands.ServerCommands;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class InstanceApiAsync {

  private final QueryRequests requests;

  InstanceApiAsync(QueryRequests requests) {
    this.requests = requests;
  }

  public CompletableFuture<InstanceInfo> info() {
    return requests.model(ServerCommands.instanceInfo(), InstanceInfo::new);
  }

  public CompletableFuture<Void> edit(final Map<ServerInstanceProperty, String> properties) {
    // The properties map is passed whole to instanceEdit, so one command carries every change.
    return requests.run(ServerCommands.instanceEdit(properties));
  }

  public CompletableFuture<HostInfo> hostInfo() {
    return requests.model(ServerCommands.hostInfo(), HostInfo::new);
  }

  public CompletableFuture<Version> version() {
    // Version is built through its static from factory, while info and hostInfo use wrapper
    // constructors through model.
    return requests.one(ServerCommands.version(), Version::from);
  }

  public CompletableFuture<List<Binding>> bindings() {
    return requests.rows(ServerCommands.bindingList(), Binding::from);
  }

  public CompletableFuture<List<String>> logEntries(final int lines) {
    // Each reply row adds its required "l" field to the list, so the result holds one string per
    // row; the true flag goes to logView as is.
    return requests.rows(ServerCommands.logView(lines, true), row -> row.require("l"));
  }

  public CompletableFuture<Void> stopProcess(final String reason) {
    return requests.run(ServerCommands.serverProcessStop(reason));
  }
}
