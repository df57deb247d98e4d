/*
 * Blocking form of DatabaseClientApiAsync for the server's client database. Each method calls the
 * async method of the same name and passes the future to CommandFutures.join, so paging, follow-up
 * lookups and key checks all happen on the async side. Void methods drop the joined value, and the
 * rest return it unchanged.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.ClientIdentity;
import com.github.dalterix.teamspeak3.api.wrapper.CustomPropertyAssignment;
import com.github.dalterix.teamspeak3.api.wrapper.DatabaseClient;
import com.github.dalterix.teamspeak3.api.wrapper.DatabaseClientInfo;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class DatabaseClientApi {

    private final DatabaseClientApiAsync async;

    DatabaseClientApi(DatabaseClientApiAsync async) {
        this.async = async;
    }

    /**
     * Fetches the whole database through the async paging, which first reads the total count and
     * then requests 200 entries per page; use the offset overload to keep one call to a single
     * page.
     */
    public List<DatabaseClient> list() {
        return CommandFutures.join(async.list());
    }

    public List<DatabaseClient> list(int offset, int count) {
        return CommandFutures.join(async.list(offset, count));
    }

    public DatabaseClientInfo info(ClientDatabaseId databaseId) {
        return CommandFutures.join(async.info(databaseId));
    }

    /**
     * Runs one find request and then one info request per matching database id, so a broad pattern
     * costs an extra round trip for each match.
     */
    public List<DatabaseClientInfo> search(String nicknamePattern) {
        return CommandFutures.join(async.search(nicknamePattern));
    }

    public Optional<DatabaseClientInfo> findByUniqueId(String uniqueId) {
        return CommandFutures.join(async.findByUniqueId(uniqueId));
    }

    /**
     * Both identity lookups give an empty result instead of a failure in the case the async side
     * recovers from with 512.
     */
    public Optional<ClientIdentity> findIdentityByUniqueId(String uniqueId) {
        return CommandFutures.join(async.findIdentityByUniqueId(uniqueId));
    }

    public Optional<ClientIdentity> findIdentityByDatabaseId(ClientDatabaseId databaseId) {
        return CommandFutures.join(async.findIdentityByDatabaseId(databaseId));
    }

    public void edit(ClientDatabaseId databaseId, Map<ClientProperty, String> properties) {
        CommandFutures.join(async.edit(databaseId, properties));
    }

    public void delete(ClientDatabaseId databaseId) {
        CommandFutures.join(async.delete(databaseId));
    }

    public Map<String, String> customProperties(ClientDatabaseId databaseId) {
        return CommandFutures.join(async.customProperties(databaseId));
    }

    public void setCustomProperty(ClientDatabaseId databaseId, String key, String value) {
        CommandFutures.join(async.setCustomProperty(databaseId, key, value));
    }

    /**
     * Sends one set command per map entry; a null key throws during the async call, before join is
     * reached.
     */
    public void setCustomProperties(ClientDatabaseId databaseId, Map<String, String> properties) {
        CommandFutures.join(async.setCustomProperties(databaseId, properties));
    }

    public void deleteCustomProperty(ClientDatabaseId databaseId, String key) {
        CommandFutures.join(async.deleteCustomProperty(databaseId, key));
    }

    public List<CustomPropertyAssignment> searchCustomProperty(String key, String valuePattern) {
        return CommandFutures.join(async.searchCustomProperty(key, valuePattern));
    }
}
