package com.github.dalterix.teamspeak3.api.exception;

/** Moving the bytes of a file transfer failed or was aborted. */
public class TS3FileTransferFailedException extends TS3Exception {

	public TS3FileTransferFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
