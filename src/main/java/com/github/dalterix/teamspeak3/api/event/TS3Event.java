/*
 * One notification from the server: the fields of its entry, readable through Wrapper.
 */
package com.github.dalterix.teamspeak3.api.event;

import com.github.dalterix.teamspeak3.api.wrapper.Wrapper;

import java.util.Map;

/** A server notification; subclasses add accessors for their key fields. */
public class TS3Event extends Wrapper {

	public TS3Event(final Map<String, String> map) {
		super(map);
	}
}
