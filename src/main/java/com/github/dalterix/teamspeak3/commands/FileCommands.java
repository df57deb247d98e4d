/*
 * Static builders for the file commands. Each location is sent as cid (0 for the server files),
 * cpw (empty without a password) and its path under the key the command expects. Commands on
 * several files send one such entry per file.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ClientFileTransferId;
import com.github.dalterix.teamspeak3.api.FileLocation;
import com.github.dalterix.teamspeak3.api.ServerFileTransferId;
import com.github.dalterix.teamspeak3.commands.parameter.ArrayParameter;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.Parameter;

import java.util.List;

/**
 * File command builders.
 */
public final class FileCommands {

	private FileCommands() {
		throw new Error("No instances");
	}

	private static ArrayParameter files(final String key, final List<FileLocation> locations) {
		return new ArrayParameter(locations.stream()
				.map(location -> List.<Parameter>of(
						KeyValueParam.idOrZero("cid", location.channelId()),
						new KeyValueParam("cpw", location.channelPassword().orElse("")),
						new KeyValueParam(key, location.path())))
				.toList());
	}

	/**
	 * @param directory directory to create
	 * @return generated command
	 */
	public static Command ftCreateDir(final FileLocation directory) {
		return new CommandBuilder("ftcreatedir")
				.add(files("dirname", List.of(directory)))
				.build();
	}

	/**
	 * @param files files to delete
	 * @return generated command
	 */
	public static Command ftDeleteFile(final List<FileLocation> files) {
		return new CommandBuilder("ftdeletefile")
				.add(files("name", files))
				.build();
	}

	/**
	 * @param files files to describe
	 * @return generated command, answered with one row per file
	 */
	public static Command ftGetFileInfo(final List<FileLocation> files) {
		return new CommandBuilder("ftgetfileinfo")
				.add(files("name", files))
				.build();
	}

	/**
	 * @param directory directory to list
	 * @return generated command
	 */
	public static Command ftGetFileList(final FileLocation directory) {
		return new CommandBuilder("ftgetfilelist")
				.add(files("path", List.of(directory)))
				.build();
	}

	/**
	 * @param transferId client-side id of the transfer
	 * @param file file to download
	 * @param offset byte position to start at
	 * @return generated command
	 */
	public static Command ftInitDownload(final ClientFileTransferId transferId, final FileLocation file,
			final long offset) {
		return new CommandBuilder("ftinitdownload")
				.add(new KeyValueParam("clientftfid", transferId.value()))
				.add(files("name", List.of(file)))
				.add(new KeyValueParam("seekpos", offset))
				.build();
	}

	/**
	 * @param transferId client-side id of the transfer
	 * @param file target file
	 * @param size file size in bytes
	 * @param overwrite replace an existing file
	 * @param resume continue an earlier partial upload
	 * @return generated command
	 */
	public static Command ftInitUpload(final ClientFileTransferId transferId, final FileLocation file,
			final long size, final boolean overwrite, final boolean resume) {
		return new CommandBuilder("ftinitupload")
				.add(new KeyValueParam("clientftfid", transferId.value()))
				.add(files("name", List.of(file)))
				.add(new KeyValueParam("size", size))
				.add(new KeyValueParam("overwrite", overwrite))
				.add(new KeyValueParam("resume", resume))
				.build();
	}

	/** @return command listing the running transfers */
	public static Command ftList() {
		return new CommandBuilder("ftlist").build();
	}

	/**
	 * A target in another channel, or among the server files, adds tcid and tcpw.
	 *
	 * @param from current location
	 * @param to new location
	 * @return generated command
	 */
	public static Command ftRenameFile(final FileLocation from, final FileLocation to) {
		final boolean otherChannel = !from.channelId().equals(to.channelId());
		return new CommandBuilder("ftrenamefile")
				.add(files("oldname", List.of(from)))
				.addIf(otherChannel, KeyValueParam.idOrZero("tcid", to.channelId()))
				.addIf(otherChannel, new KeyValueParam("tcpw", to.channelPassword().orElse("")))
				.add(new KeyValueParam("newname", to.path()))
				.build();
	}

	/**
	 * @param transferId server-side id of the transfer
	 * @param delete also delete the partial file
	 * @return generated command
	 */
	public static Command ftStop(final ServerFileTransferId transferId, final boolean delete) {
		return new CommandBuilder("ftstop")
				.add(new KeyValueParam("serverftfid", transferId.value()))
				.add(new KeyValueParam("delete", delete))
				.build();
	}
}
