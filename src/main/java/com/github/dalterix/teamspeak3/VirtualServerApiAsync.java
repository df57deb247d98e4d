/*
 * Wraps virtual server administration in asynchronous calls. Each method builds a command through
 * VirtualServerCommands or ServerCommands and passes it to the shared QueryRequests. The
 * QueryRequests method it picks decides the result: run for no result, one or model for a single
 * object, models or rows for lists, optional for a value that may be absent, and response for the
 * raw reply. Methods that take a VirtualServerId address that server directly. Snapshot and
 * temporary password methods come in pairs whose data flows from one call into the other.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.LogLevel;
import com.github.dalterix.teamspeak3.api.Snapshot;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.VirtualServerProperty;
import com.github.dalterix.teamspeak3.api.wrapper.ConnectionInfo;
import com.github.dalterix.teamspeak3.api.wrapper.CreatedVirtualServer;
import com.github.dalterix.teamspeak3.api.wrapper.TemporaryServerPassword;
import com.github.dalterix.teamspeak3.api.wrapper.VirtualServer;
import com.github.dalterix.teamspeak3.api.wrapper.VirtualServerInfo;
import com.github.dalterix.teamspeak3.commands.ServerCommands;
import com.github.dalterix.teamspeak3.commands.VirtualServerCommands;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class VirtualServerApiAsync {

    /**
     * The only state this class keeps; it is shared by every call, so all methods go through the
     * same request path.
     */
    private final QueryRequests requests;

    VirtualServerApiAsync(QueryRequests requests) {
        this.requests = requests;
    }

    // Virtual server-wide commands

    public CompletableFuture<List<VirtualServer>> list() {
        // models with VirtualServer::new turns the reply rows into VirtualServer objects.
        return requests.models(VirtualServerCommands.serverList(), VirtualServer::new);
    }

    public CompletableFuture<Optional<VirtualServerId>> findIdByPort(int virtualServerPort) {
        // The row mapper reads the required server_id field and converts it with
        // VirtualServerId::of.
        CompletableFuture<Optional<VirtualServerId>> future = requests.optional(
                VirtualServerCommands.serverIdGetByPort(virtualServerPort),
                row -> row.requireId("server_id", VirtualServerId::of));
        // The future is passed to QueryRequests.recover with 1024 and an empty Optional, which is
        // then the value used for that recovered case.
        return QueryRequests.recover(future, QueryRequests.INVALID_SERVER_ID, Optional.empty());
    }

    public CompletableFuture<CreatedVirtualServer> create(String name,
                                                          Map<VirtualServerProperty, String> properties) {
        // one() maps the reply with CreatedVirtualServer.from instead of a constructor.
        return requests.one(VirtualServerCommands.serverCreate(name, properties), CreatedVirtualServer::from);
    }

    public CompletableFuture<Void> delete(VirtualServerId serverId) {
        return requests.run(VirtualServerCommands.serverDelete(serverId));
    }

    public CompletableFuture<Void> start(VirtualServerId serverId) {
        return requests.run(VirtualServerCommands.serverStart(serverId));
    }

    public CompletableFuture<Void> stop(VirtualServerId serverId) {
        // Delegates with a null reason, so both stop overloads build their command in serverStop.
        return stop(serverId, null);
    }

    public CompletableFuture<Void> stop(VirtualServerId serverId, String reason) {
        return requests.run(VirtualServerCommands.serverStop(serverId, reason));
    }

    // The following commands work on the selected virtual server

    public CompletableFuture<VirtualServerInfo> info() {
        // model (singular) maps one reply into VirtualServerInfo, unlike models in list().
        return requests.model(VirtualServerCommands.serverInfo(), VirtualServerInfo::new);
    }

    public CompletableFuture<Void> edit(Map<VirtualServerProperty, String> properties) {
        return requests.run(VirtualServerCommands.serverEdit(properties));
    }

    public CompletableFuture<ConnectionInfo> connectionInfo() {
        return requests.model(VirtualServerCommands.serverRequestConnectionInfo(), ConnectionInfo::new);
    }

    public CompletableFuture<Snapshot> createSnapshot() {
        // The snapshot keeps the unparsed raw reply rather than rows, because deploySnapshot later
        // sends that same data back through snapshot.data().
        return requests.response(VirtualServerCommands.serverSnapshotCreate(),
                response -> new Snapshot(response.getRawResponse()));
    }

    public CompletableFuture<Void> deploySnapshot(Snapshot snapshot) {
        return requests.run(VirtualServerCommands.serverSnapshotDeploy(snapshot.data()));
    }

    public CompletableFuture<Void> addLogEntry(LogLevel logLevel, String message) {
        return requests.run(ServerCommands.logAdd(logLevel, message));
    }

    public CompletableFuture<List<String>> logEntries(int lines) {
        // logView is called with false, and each row's required "l" field becomes one string;
        // lines is passed through unchecked.
        return requests.rows(ServerCommands.logView(lines, false), row -> row.require("l"));
    }

    /**
     * Adds a temporary server password pointing to the default channel.
     *
     * @param password    The temporary password to be set
     * @param description The password description
     * @param lifetime    The amount of time the password should remain valid
     */
    public CompletableFuture<Void> addTemporaryPassword(String password, String description,
                                                        Duration lifetime) {
        // Both Optionals are empty, so this overload builds the same command as the five-argument
        // one.
        return addTemporaryPassword(password, description, lifetime, Optional.empty(), Optional.empty());
    }

    /**
     * Adds a temporary password pointing to a given target channel. If
     * {@link Optional#empty() targetChannel} is empty, the password points to
     * the default channel, a channel password for the target channel might be
     * empty.
     *
     * @param password              The temporary password to be set
     * @param description           The password description
     * @param lifetime              The amount of time the password should remain valid
     * @param targetChannel         The target channel
     * @param targetChannelPassword The target channel password
     */
    public CompletableFuture<Void> addTemporaryPassword(String password, String description,
                                                        Duration lifetime,
                                                        Optional<ChannelId> targetChannel,
                                                        Optional<String> targetChannelPassword) {
        // All five arguments are passed unchanged; the lifetime Duration is converted inside
        // serverTempPasswordAdd.
        return requests.run(VirtualServerCommands.serverTempPasswordAdd(password, description, lifetime,
                targetChannel, targetChannelPassword));
    }

    /**
     * @return A list containing all temporary passwords
     */
    public CompletableFuture<List<TemporaryServerPassword>> temporaryPasswords() {
        return requests.models(VirtualServerCommands.serverTempPasswordList(), TemporaryServerPassword::new);
    }

    /**
     * Deletes a temporary server password
     *
     * @param password The temporary password
     */
    public CompletableFuture<Void> deleteTemporaryPassword(String password) {
        return requests.run(VirtualServerCommands.serverTempPasswordDelete(password));
    }
}
