package com.github.dalterix.teamspeak3.api.exception;

/** No capacity is left to accept another command or transfer. */
public class TS3QueueFullException extends TS3Exception {

	public TS3QueueFullException() {
		super("The queue is full");
	}
}
