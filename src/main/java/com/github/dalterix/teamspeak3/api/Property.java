/*
 * A named response or command property; getName gives the key used on the wire.
 */
package com.github.dalterix.teamspeak3.api;

/** A property key of the query protocol. */
public interface Property {
	/** Returns the wire key, for example "client_nickname". */
	String getName();
}
