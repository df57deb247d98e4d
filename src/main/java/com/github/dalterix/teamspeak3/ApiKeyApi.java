/*
 * Blocking counterpart of ApiKeyApiAsync. Every method forwards its arguments to the same-named
 * method of the wrapped async instance and hands the returned future to CommandFutures.join, so
 * results, defaults and failures all come from the async layer.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ApiKeyId;
import com.github.dalterix.teamspeak3.api.ApiKeyScope;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.ApiKey;

import java.time.Duration;
import java.util.List;

public final class ApiKeyApi {
	private final ApiKeyApiAsync async;

	/**
	 * Package-private, so instances come only from code in this package that already holds the
	 * matching async facade.
	 */
	ApiKeyApi(ApiKeyApiAsync async) {
		this.async = async;
	}

	public ApiKey add(ApiKeyScope scope, Duration lifetime) {
		return CommandFutures.join(async.add(scope, lifetime));
	}

	public ApiKey add(ApiKeyScope scope, Duration lifetime, ClientDatabaseId owner) {
		return CommandFutures.join(async.add(scope, lifetime, owner));
	}

	public List<ApiKey> list() {
		return CommandFutures.join(async.list());
	}

	public List<ApiKey> list(ClientDatabaseId owner) {
		return CommandFutures.join(async.list(owner));
	}

	public List<ApiKey> listAll() {
		return CommandFutures.join(async.listAll());
	}

	public void delete(ApiKeyId id) {
		CommandFutures.join(async.delete(id));
	}
}
