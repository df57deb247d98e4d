/*
 * Static builders for the API key query commands. Each one checks its arguments, assembles
 * parameters through CommandBuilder and returns the built Command. apiKeyAdd rejects an unknown
 * scope, and any lifetime that is negative or not a whole number of days. An empty owner Optional
 * leaves the cldbid parameter out of the command.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ApiKeyId;
import com.github.dalterix.teamspeak3.api.ApiKeyScope;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;

import java.time.Duration;
import java.util.Optional;

/**
 * API key command builders.
 */
public final class ApiKeyCommands {

	/**
	 * Throwing keeps the class from being instantiated, even through reflection.
	 */
	private ApiKeyCommands() {
		throw new Error("No instances");
	}

	/**
	 * Creates an API key.
	 *
	 * @param scope API key scope
	 * @param lifetime lifetime in whole days, or zero for no expiry
	 * @param clientDBId optional client database id of the key owner
	 * @return generated command
	 */
	public static Command apiKeyAdd(final ApiKeyScope scope, final Duration lifetime, final Optional<ClientDatabaseId> clientDBId) {
		if (scope == null || scope == ApiKeyScope.UNKNOWN) {
			throw new IllegalArgumentException("API key scope must be MANAGE, WRITE or READ");
		}
		// Rebuilding a Duration from toDays() catches fractional days. PT36H truncates to 1 day,
		// PT24H differs from PT36H, so it is rejected, while PT48H passes as 2 and zero passes as
		// no expiry.
		if (lifetime == null || lifetime.isNegative() || !lifetime.equals(Duration.ofDays(lifetime.toDays()))) {
			throw new IllegalArgumentException("API key lifetime must be whole days, or zero for no expiry");
		}

		return new CommandBuilder("apikeyadd")
				.add(new KeyValueParam("scope", scope.getName()))
				.add(new KeyValueParam("lifetime", lifetime.toDays()))
				.addIfPresent("cldbid", clientDBId)
				.build();
	}

	/**
	 * Lists API keys of the current user, or of the given owner.
	 *
	 * @param clientDBId optional client database id of the key owner
	 * @return generated command
	 */
	public static Command apiKeyList(final Optional<ClientDatabaseId> clientDBId) {
		return new CommandBuilder("apikeylist")
				.addIfPresent("cldbid", clientDBId)
				.build();
	}

	/**
	 * Lists all API keys.
	 *
	 * @return generated command
	 */
	public static Command apiKeyListAll() {
		// The literal "*" goes where apiKeyList would put a single owner id.
		return new CommandBuilder("apikeylist")
				.add(new KeyValueParam("cldbid", "*"))
				.build();
	}

	/**
	 * Removes the API key with the specified ID.
	 *
	 * @param apiKeyId ID of the key to remove
	 * @return generated command
	 */
	public static Command apiKeyDelete(final ApiKeyId apiKeyId) {
		return new CommandBuilder("apikeydel")
				.add(new KeyValueParam("id", apiKeyId))
				.build();
	}
}
