/*
 * Gives a blocking form of the virtual server calls: each method makes the same call on the
 * wrapped async API and waits for its future via CommandFutures.join. No request logic lives here.
 * Arguments go through unchanged, and the result comes back as the async side produced it. Methods
 * that return nothing still wait, so a failed command shows up in the caller's thread rather than
 * being dropped.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.LogLevel;
import com.github.dalterix.teamspeak3.api.Snapshot;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.VirtualServerProperty;
import com.github.dalterix.teamspeak3.api.wrapper.ConnectionInfo;
import com.github.dalterix.teamspeak3.api.wrapper.CreatedVirtualServer;
import com.github.dalterix.teamspeak3.api.wrapper.TemporaryServerPassword;
import com.github.dalterix.teamspeak3.api.wrapper.VirtualServer;
import com.github.dalterix.teamspeak3.api.wrapper.VirtualServerInfo;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class VirtualServerApi {
    /**
     * Wrapped async API. This is the only state, and it is never reassigned.
     */
    private final VirtualServerApiAsync async;

    /**
     * Package-private, so only code in this package can create one, supplying the async API it
     * wraps.
     */
    VirtualServerApi(VirtualServerApiAsync async) {
        this.async = async;
    }

    public List<VirtualServer> list() {
        return CommandFutures.join(async.list());
    }

    /**
     * Returns the Optional that the async call yields, without unwrapping or changing it.
     */
    public Optional<VirtualServerId> findIdByPort(int port) {
        return CommandFutures.join(async.findIdByPort(port));
    }

    public CreatedVirtualServer create(String name, Map<VirtualServerProperty, String> properties) {
        return CommandFutures.join(async.create(name, properties));
    }

    public void delete(VirtualServerId serverId) {
        CommandFutures.join(async.delete(serverId));
    }

    public void start(VirtualServerId serverId) {
        CommandFutures.join(async.start(serverId));
    }

    public void stop(VirtualServerId serverId) {
        CommandFutures.join(async.stop(serverId));
    }

    public void stop(VirtualServerId serverId, String reason) {
        CommandFutures.join(async.stop(serverId, reason));
    }

    /**
     * From here on, the calls take no server id, so which server they act on rests wholly with the
     * wrapped async API.
     */
    public VirtualServerInfo info() {
        return CommandFutures.join(async.info());
    }

    public void edit(Map<VirtualServerProperty, String> properties) {
        CommandFutures.join(async.edit(properties));
    }

    public ConnectionInfo connectionInfo() {
        return CommandFutures.join(async.connectionInfo());
    }

    public Snapshot createSnapshot() {
        return CommandFutures.join(async.createSnapshot());
    }

    public void deploySnapshot(Snapshot snapshot) {
        CommandFutures.join(async.deploySnapshot(snapshot));
    }

    public void addLogEntry(LogLevel level, String message) {
        CommandFutures.join(async.addLogEntry(level, message));
    }

    public List<String> logEntries(int lines) {
        return CommandFutures.join(async.logEntries(lines));
    }

    /**
     * Three-argument form, delegating to the matching async overload rather than to the
     * five-argument one below.
     */
    public void addTemporaryPassword(String password, String description, Duration lifetime) {
        CommandFutures.join(async.addTemporaryPassword(password, description, lifetime));
    }

    /**
     * Passes the target channel and its password as Optionals; empty values go through unchanged.
     */
    public void addTemporaryPassword(
            String password,
            String description,
            Duration lifetime,
            Optional<ChannelId> targetChannel,
            Optional<String> targetChannelPassword) {
        CommandFutures.join(async.addTemporaryPassword(password, description, lifetime, targetChannel, targetChannelPassword));
    }

    public List<TemporaryServerPassword> temporaryPasswords() {
        return CommandFutures.join(async.temporaryPasswords());
    }

    public void deleteTemporaryPassword(String password) {
        CommandFutures.join(async.deleteTemporaryPassword(password));
    }
}
