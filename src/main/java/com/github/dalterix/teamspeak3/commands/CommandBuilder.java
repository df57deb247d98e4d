/*
 * Collects the parameters of one command in the order they are added and builds the Command.
 * The add methods return the builder, so calls can be chained.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.EntityId;
import com.github.dalterix.teamspeak3.api.Property;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Builder of a query command.
 */
final class CommandBuilder {

	private final String name;
	private final List<Parameter> parameters = new ArrayList<>();

	CommandBuilder(final String name) {
		this.name = name;
	}

	CommandBuilder add(final Parameter parameter) {
		parameters.add(parameter);
		return this;
	}

	CommandBuilder addIf(final boolean condition, final Parameter parameter) {
		return condition ? add(parameter) : this;
	}

	/**
	 * An empty Optional adds nothing.
	 */
	CommandBuilder addIfPresent(final String key, final Optional<? extends EntityId> id) {
		id.ifPresent(value -> add(new KeyValueParam(key, value)));
		return this;
	}

	/**
	 * Adds one key=value pair per entry, keyed by the property name, in the map's order.
	 */
	CommandBuilder addProperties(final Map<? extends Property, String> properties) {
		properties.forEach((property, value) -> add(new KeyValueParam(property.getName(), value)));
		return this;
	}

	Command build() {
		return new Command(name, parameters);
	}
}
