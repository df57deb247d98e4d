package com.github.dalterix.teamspeak3.api.exception;

import java.util.Locale;

/** A command or connection step took longer than its timeout. */
public class TS3TimeoutException extends TS3Exception {

	/** The step that timed out. */
	public enum Phase {
		/** Connecting or logging in. */
		CONNECT,
		/** Waiting in the queue before being sent. */
		QUEUE,
		/** Waiting for the reply to a sent command. */
		RESPONSE
	}

	private final Phase phase;

	public TS3TimeoutException(Phase phase, String commandName) {
		super(commandName + " timed out in phase " + phase.name().toLowerCase(Locale.ROOT));
		this.phase = phase;
	}

	public Phase getPhase() {
		return phase;
	}
}
