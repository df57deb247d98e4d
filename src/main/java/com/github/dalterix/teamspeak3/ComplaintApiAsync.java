/*
 * Builds complaint commands with ComplaintCommands and sends them on the shared QueryRequests,
 * returning futures. The list queries map each response row to a Complaint, while add and the two
 * deletes only report completion.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.wrapper.Complaint;
import com.github.dalterix.teamspeak3.commands.ComplaintCommands;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class ComplaintApiAsync {

    private final QueryRequests requests;

    ComplaintApiAsync(QueryRequests requests) {
        this.requests = requests;
    }

    /**
     * An empty Optional makes complainList cover complaints about all clients, where about passes
     * the target id to narrow the same command.
     */
    public CompletableFuture<List<Complaint>> list() {
        return requests.models(ComplaintCommands.complainList(Optional.empty()), Complaint::new);
    }

    public CompletableFuture<List<Complaint>> about(ClientDatabaseId targetDatabaseId) {
        return requests.models(
                ComplaintCommands.complainList(Optional.of(targetDatabaseId)),
                Complaint::new
        );
    }

    /**
     * Add, delete and deleteAll go through requests.run, so their futures carry no data, only
     * success or failure.
     */
    public CompletableFuture<Void> add(ClientDatabaseId targetDatabaseId, String message) {
        return requests.run(ComplaintCommands.complainAdd(targetDatabaseId, message));
    }

    public CompletableFuture<Void> delete(ClientDatabaseId targetDatabaseId, ClientDatabaseId fromDatabaseId) {
        return requests.run(ComplaintCommands.complainDel(targetDatabaseId, fromDatabaseId));
    }

    public CompletableFuture<Void> deleteAll(ClientDatabaseId targetDatabaseId) {
        return requests.run(ComplaintCommands.complainDelAll(targetDatabaseId));
    }
}
