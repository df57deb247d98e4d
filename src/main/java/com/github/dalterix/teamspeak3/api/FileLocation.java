/*
 * Immutable location of a file, either in a channel (channel ID present) or among the server files
 * (channel ID empty). It holds a non-empty relative path and an optional channel password. of and
 * ofServer pick the base, and withChannelPassword and withPath return copies that pass the same
 * checks.
 */
package com.github.dalterix.teamspeak3.api;

import com.github.dalterix.teamspeak3.commands.ProtocolRedactor;

import java.util.Objects;
import java.util.Optional;

/**
 * A channel or server filesystem location.
 *
 * @param channelId channel identifying the files; empty identifies server files
 * @param path path relative to the selected file base
 * @param channelPassword optional channel password for channel files
 */
public record FileLocation(Optional<ChannelId> channelId, String path, Optional<String> channelPassword) {

	public FileLocation {
		Objects.requireNonNull(channelId, "channelId");
		Objects.requireNonNull(path, "path");
		Objects.requireNonNull(channelPassword, "channelPassword");
		if (path.isEmpty()) {
			throw new IllegalArgumentException("Path must not be empty");
		}
	}

	public static FileLocation of(final ChannelId channelId, final String path) {
		return new FileLocation(Optional.of(channelId), path, Optional.empty());
	}

	public static FileLocation ofServer(final String path) {
		return new FileLocation(Optional.empty(), path, Optional.empty());
	}

	/**
	 * Optional.of rejects a null password with NullPointerException.
	 */
	public FileLocation withChannelPassword(final String password) {
		return new FileLocation(channelId, path, Optional.of(password));
	}

	public FileLocation withPath(final String newPath) {
		return new FileLocation(channelId, newPath, channelPassword);
	}

	/** Keeps the channel password out of logs, as Wrapper's toString does. */
	@Override
	public String toString() {
		return "FileLocation[channelId=" + channelId + ", path=" + path + ", channelPassword="
				+ channelPassword.map(password -> ProtocolRedactor.redactValue("cpw", password)) + "]";
	}
}
