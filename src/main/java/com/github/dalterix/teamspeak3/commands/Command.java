/*
 * An immutable query command holding a name, a parameter list copied at construction, traits
 * looked up from the name, and a response future created incomplete. encoded() produces the wire
 * form, while toString() produces a redacted form suitable for logs.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.commands.parameter.Parameter;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * A query command.
 */
public final class Command {

	private final String name;
	private final List<Parameter> parameters;
	private final Set<CommandTrait> traits;
	private final CompletableFuture<DefaultArrayResponse> future = new CompletableFuture<>();

	/**
	 * Package-private, so only code in this package constructs commands. List.copyOf takes a
	 * snapshot: later changes to the caller's list do not show up, and a null element throws.
	 */
	Command(final String name, final List<Parameter> parameters) {
		this.name = name;
		this.parameters = List.copyOf(parameters);
		traits = CommandTrait.of(name);
	}

	/**
	 * @return Name of the command
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return Traits of command
	 */
	public Set<CommandTrait> getTraits() {
		return this.traits;
	}

	/**
	 * @return Parameters in the command
	 */
	public List<Parameter> getParameters() {
		return this.parameters;
	}

	/**
	 * @return CompletableFuture of the associated response
	 */
	public CompletableFuture<DefaultArrayResponse> getFuture() {
		return this.future;
	}

	/**
	 * @return Encoded command string
	 */
	public String encoded() {
		// The name comes first, then each parameter after one space; with no parameters the result
		// is just the name.
		final StringBuilder string = new StringBuilder(this.name);
		for (final Parameter parameter : this.parameters) {
			parameter.appendTo(string.append(' '));
		}
		return string.toString();
	}

	@Override
	public String toString() {
		// Passing through the redactor keeps passwords and tokens out of string output.
		return ProtocolRedactor.redactLine(encoded());
	}
}
