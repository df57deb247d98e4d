/*
 * Maps an integer code to the first enum constant with that code by a linear scan. It skips the
 * unknown constant and returns it when nothing matches, so even the unknown constant's own code
 * gives unknown.
 */
package com.github.dalterix.teamspeak3.api;

import java.util.function.ToIntFunction;

final class CodeLookup {

	private CodeLookup() {
	}

	static <E extends Enum<E>> E byIndex(final E[] values, final ToIntFunction<E> index,
			final int code, final E unknown) {
		for (final E value : values) {
			if (value != unknown && index.applyAsInt(value) == code) {
				return value;
			}
		}
		return unknown;
	}
}
