/*
 * Works on the server's client database by turning calls into DatabaseClientCommands,
 * ClientCommands and CustomPropertyCommands requests on the shared QueryRequests, then shaping the
 * responses into wrapper models. Several methods chain requests: the full list reads a count and
 * then fans out page requests, search and findByUniqueId resolve database ids before fetching
 * info, and setCustomProperties sends one set per entry. CommandFutures.compose, map and all
 * combine these futures, so no method here blocks.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.ClientIdentity;
import com.github.dalterix.teamspeak3.api.wrapper.CustomPropertyAssignment;
import com.github.dalterix.teamspeak3.api.wrapper.DatabaseClient;
import com.github.dalterix.teamspeak3.api.wrapper.DatabaseClientInfo;
import com.github.dalterix.teamspeak3.commands.ClientCommands;
import com.github.dalterix.teamspeak3.commands.CustomPropertyCommands;
import com.github.dalterix.teamspeak3.commands.DatabaseClientCommands;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.IntStream;

public final class DatabaseClientApiAsync {

    /**
     * Page size for the full listing: a count of 450 gives offsets 0, 200 and 400, which means
     * three page requests.
     */
    private static final int PAGE_SIZE = 200;

    private final QueryRequests requests;

    DatabaseClientApiAsync(QueryRequests requests) {
        this.requests = requests;
    }

    /**
     * Asks for a single entry with the count flag set and reads "count" from the row; if no row
     * comes back, the total is taken as 0.
     */
    public CompletableFuture<List<DatabaseClient>> list() {
        var count = CommandFutures.map(
                requests.optional(
                        DatabaseClientCommands.clientDBList(0, 1, true),
                        row -> row.requireInt("count")
                ),
                found -> found.orElse(0)
        );

        return CommandFutures.map(
                CommandFutures.compose(count, total -> {
                    // Offsets step by PAGE_SIZE while they stay below total, so a total of 0 makes
                    // no pages. Every page future is created here before CommandFutures.all
                    // combines them, and the pages are then flattened into one list.
                    var pages = IntStream.iterate(0, offset -> offset < total, offset -> offset + PAGE_SIZE)
                            .mapToObj(offset -> list(offset, PAGE_SIZE))
                            .toList();
                    return CommandFutures.all(pages);
                }),
                pages -> pages.stream().flatMap(List::stream).toList()
        );
    }

    public CompletableFuture<List<DatabaseClient>> list(int offset, int count) {
        return requests.models(DatabaseClientCommands.clientDBList(offset, count, false), DatabaseClient::new);
    }

    public CompletableFuture<DatabaseClientInfo> info(ClientDatabaseId databaseId) {
        return requests.model(DatabaseClientCommands.clientDBInfo(databaseId), DatabaseClientInfo::new);
    }

    /**
     * Calls clientDBFind with the flag off, unlike findByUniqueId, which sets it. It then issues
     * one info request per found id.
     */
    public CompletableFuture<List<DatabaseClientInfo>> search(String nicknamePattern) {
        var ids = requests.rows(
                DatabaseClientCommands.clientDBFind(nicknamePattern, false),
                row -> row.requireDatabaseId("cldbid")
        );

        return CommandFutures.compose(
                ids,
                found -> CommandFutures.all(found.stream().map(this::info).toList())
        );
    }

    public CompletableFuture<Optional<DatabaseClientInfo>> findByUniqueId(String uniqueId) {
        var id = requests.optional(
                DatabaseClientCommands.clientDBFind(uniqueId, true),
                row -> row.requireDatabaseId("cldbid")
        );
        return QueryRequests.thenLookup(id, this::info);
    }

    public CompletableFuture<Optional<ClientIdentity>> findIdentityByUniqueId(String uniqueId) {
        // The lookup goes through recover with 512 and Optional.empty() as the fallback, so that
        // case resolves to an empty result and not a failed future; the database-id variant below
        // does the same.
        return QueryRequests.recover(
                requests.optional(ClientCommands.clientGetNameFromUId(uniqueId), ClientIdentity::from),
                QueryRequests.INVALID_CLIENT_ID,
                Optional.empty()
        );
    }

    public CompletableFuture<Optional<ClientIdentity>> findIdentityByDatabaseId(ClientDatabaseId databaseId) {
        return QueryRequests.recover(
                requests.optional(ClientCommands.clientGetNameFromDbId(databaseId), ClientIdentity::from),
                QueryRequests.INVALID_CLIENT_ID,
                Optional.empty()
        );
    }

    public CompletableFuture<Void> edit(ClientDatabaseId databaseId, Map<ClientProperty, String> properties) {
        return requests.run(DatabaseClientCommands.clientDBEdit(databaseId, properties));
    }

    public CompletableFuture<Void> delete(ClientDatabaseId databaseId) {
        return requests.run(DatabaseClientCommands.clientDBDelete(databaseId));
    }

    public CompletableFuture<Map<String, String>> customProperties(ClientDatabaseId databaseId) {
        return requests.response(
                CustomPropertyCommands.customInfo(databaseId),
                response -> {
                    // LinkedHashMap keeps the row order; if two rows share an ident, the later
                    // value replaces the earlier one. The caller gets the map unmodifiable.
                    var properties = new LinkedHashMap<String, String>();
                    for (var row : response.getResponses()) {
                        properties.put(row.require("ident"), row.require("value"));
                    }
                    return Collections.unmodifiableMap(properties);
                }
        );
    }

    public CompletableFuture<Void> setCustomProperty(ClientDatabaseId databaseId, String key, String value) {
        // A null key throws NullPointerException at the call itself, before any command is built,
        // not inside the returned future.
        Objects.requireNonNull(key, "key");
        return requests.run(CustomPropertyCommands.customSet(databaseId, key, value));
    }

    public CompletableFuture<Void> setCustomProperties(ClientDatabaseId databaseId, Map<String, String> properties) {
        // Sends one customSet per entry in the map's iteration order. A null key throws while this
        // stream runs, after requests for earlier entries may already exist. An empty map starts
        // no requests.
        var updates = properties.entrySet().stream()
                .map(entry -> setCustomProperty(databaseId, entry.getKey(), entry.getValue()))
                .toList();

        // discard drops the list of per-entry results, leaving a single Void future for the whole
        // batch.
        return QueryRequests.discard(CommandFutures.all(updates));
    }

    public CompletableFuture<Void> deleteCustomProperty(ClientDatabaseId databaseId, String key) {
        Objects.requireNonNull(key, "key");
        return requests.run(CustomPropertyCommands.customDelete(databaseId, key));
    }

    public CompletableFuture<List<CustomPropertyAssignment>> searchCustomProperty(String key, String valuePattern) {
        Objects.requireNonNull(key, "key");
        return requests.rows(CustomPropertyCommands.customSearch(key, valuePattern), CustomPropertyAssignment::from);
    }
}
