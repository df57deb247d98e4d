/*
 * Blocking front for the complaint commands. Every method passes its arguments to the matching
 * ComplaintApiAsync method, hands the returned future to CommandFutures.join, and returns the
 * joined value, or nothing for the void commands. The async instance is set once through the
 * package-private constructor.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.Complaint;

import java.util.List;

public final class ComplaintApi {

    private final ComplaintApiAsync async;

    ComplaintApi(ComplaintApiAsync async) {
        this.async = async;
    }

    public List<Complaint> list() {
        return CommandFutures.join(async.list());
    }

    public List<Complaint> about(ClientDatabaseId targetDatabaseId) {
        return CommandFutures.join(async.about(targetDatabaseId));
    }

    public void add(ClientDatabaseId targetDatabaseId, String message) {
        CommandFutures.join(async.add(targetDatabaseId, message));
    }

    public void delete(ClientDatabaseId targetDatabaseId, ClientDatabaseId fromDatabaseId) {
        CommandFutures.join(async.delete(targetDatabaseId, fromDatabaseId));
    }

    public void deleteAll(ClientDatabaseId targetDatabaseId) {
        CommandFutures.join(async.deleteAll(targetDatabaseId));
    }
}
