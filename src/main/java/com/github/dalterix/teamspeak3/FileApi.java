/*
 * Blocking facade over FileApiAsync: each method calls the async method of the same name and
 * passes its future to CommandFutures.join, returning the joined value where there is one. It
 * keeps no state besides the delegate. Admission limits, timeouts and cancellation therefore all
 * come from the async layer and its backend.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.FileLocation;
import com.github.dalterix.teamspeak3.api.IconId;
import com.github.dalterix.teamspeak3.api.ServerFileTransferId;
import com.github.dalterix.teamspeak3.api.UploadMode;
import com.github.dalterix.teamspeak3.api.wrapper.FileInfo;
import com.github.dalterix.teamspeak3.api.wrapper.FileListEntry;
import com.github.dalterix.teamspeak3.api.wrapper.FileTransfer;
import com.github.dalterix.teamspeak3.api.wrapper.IconFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** Blocking file API derived from {@link FileApiAsync}. */
public final class FileApi {
    /**
     * Every call goes through this delegate, so both facades share its request runner and transfer
     * resources.
     */
    private final FileApiAsync async;

    FileApi(FileApiAsync async) {
        this.async = async;
    }

    public List<FileListEntry> list(FileLocation directory) {
        return CommandFutures.join(async.list(directory));
    }

    public FileInfo info(FileLocation file) {
        // A single location is still sent as a one-element list by the async side.
        return CommandFutures.join(async.info(file));
    }

    public List<FileInfo> info(List<FileLocation> files) {
        return CommandFutures.join(async.info(files));
    }

    public void createDirectory(FileLocation directory) {
        CommandFutures.join(async.createDirectory(directory));
    }

    public void delete(FileLocation file) {
        CommandFutures.join(async.delete(file));
    }

    public void delete(List<FileLocation> files) {
        // All locations go into one delete command rather than one command per file.
        CommandFutures.join(async.delete(files));
    }

    public void move(FileLocation from, FileLocation to) {
        CommandFutures.join(async.move(from, to));
    }

    public List<FileTransfer> transfers() {
        return CommandFutures.join(async.transfers());
    }

    public void stop(ServerFileTransferId transferId, boolean delete) {
        CommandFutures.join(async.stop(transferId, delete));
    }

    public void upload(FileLocation target, InputStream data, long length, UploadMode mode) {
        // The async side reads at most the declared length from data and passes the mode's resume
        // and overwrite flags to the server.
        CommandFutures.join(async.upload(target, data, length, mode));
    }

    public void upload(FileLocation target, byte[] data, UploadMode mode) {
        CommandFutures.join(async.upload(target, data, mode));
    }

    public long download(FileLocation file, OutputStream out) {
        // Returns the count the async download reports: the server's file size minus the offset,
        // here 0.
        return CommandFutures.join(async.download(file, out));
    }

    public long download(FileLocation file, OutputStream out, long offset) {
        // The result is measured from the offset, e.g. a 1000-byte file read from offset 400
        // reports 600.
        return CommandFutures.join(async.download(file, out, offset));
    }

    public byte[] downloadBytes(FileLocation file) {
        // The whole file is returned as an array instead of being streamed to a caller's
        // OutputStream.
        return CommandFutures.join(async.downloadBytes(file));
    }

    public List<IconFile> icons() {
        // Only entries of the server's icon directory that are neither directories nor still
        // uploading are returned.
        return CommandFutures.join(async.icons());
    }

    public IconId uploadIcon(InputStream data, long length) {
        // The async side buffers the stream fully under an admission permit before uploading,
        // because the icon id is derived from the bytes.
        return CommandFutures.join(async.uploadIcon(data, length));
    }

    public IconId uploadIcon(byte[] data) {
        // The id is computed from data and the icon is uploaded in overwrite mode.
        return CommandFutures.join(async.uploadIcon(data));
    }

    public long downloadIcon(IconId iconId, OutputStream out) {
        return CommandFutures.join(async.downloadIcon(iconId, out));
    }

    public byte[] downloadIcon(IconId iconId) {
        return CommandFutures.join(async.downloadIcon(iconId));
    }

    public void deleteIcons(IconId... iconIds) {
        // All ids are deleted with one command.
        CommandFutures.join(async.deleteIcons(iconIds));
    }
}
