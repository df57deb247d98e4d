/*
 * Builds API key commands through ApiKeyCommands and submits them through the shared
 * QueryRequests, turning response rows into ApiKey objects, or a completion-only future for
 * delete. The owner overloads differ from the plain ones only by passing the owner wrapped in an
 * Optional instead of Optional.empty().
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ApiKeyId;
import com.github.dalterix.teamspeak3.api.ApiKeyScope;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.wrapper.ApiKey;
import com.github.dalterix.teamspeak3.commands.ApiKeyCommands;

import java.time.Duration;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class ApiKeyApiAsync {
	private final QueryRequests requests;

	ApiKeyApiAsync(QueryRequests requests) {
		this.requests = requests;
	}

	public CompletableFuture<ApiKey> add(ApiKeyScope scope, Duration lifetime) {
		return requests.model(ApiKeyCommands.apiKeyAdd(scope, lifetime, Optional.empty()), ApiKey::new);
	}

	public CompletableFuture<ApiKey> add(ApiKeyScope scope, Duration lifetime, ClientDatabaseId owner) {
		// Optional.of throws NullPointerException on a null owner, so a caller with no owner must
		// use the two-argument overload.
		return requests.model(ApiKeyCommands.apiKeyAdd(scope, lifetime, Optional.of(owner)), ApiKey::new);
	}

	public CompletableFuture<List<ApiKey>> list() {
		return requests.models(ApiKeyCommands.apiKeyList(Optional.empty()), ApiKey::new);
	}

	public CompletableFuture<List<ApiKey>> list(ClientDatabaseId owner) {
		return requests.models(ApiKeyCommands.apiKeyList(Optional.of(owner)), ApiKey::new);
	}

	public CompletableFuture<List<ApiKey>> listAll() {
		// Uses its own listAll command rather than list with an empty owner.
		return requests.models(ApiKeyCommands.apiKeyListAll(), ApiKey::new);
	}

	public CompletableFuture<Void> delete(ApiKeyId id) {
		return requests.run(ApiKeyCommands.apiKeyDelete(id));
	}
}
