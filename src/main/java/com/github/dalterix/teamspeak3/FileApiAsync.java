/*
 * Turns file operations into file commands run through QueryRequests; actual byte transfers use
 * the FileTransfers bundle supplied by the backend. Listing, info, delete, move and stop each send
 * one command and wrap the rows as models. Uploads and downloads go through executeTransfer, which
 * builds an init command carrying the helper's client transfer id. It links the caller's future to
 * the work, a cancellation hook and the command future, then enqueues the command. After the
 * response it moves the bytes on the callbacks executor via runFileWork. Stream icon uploads first
 * buffer the data under an admission semaphore, then pass the bytes to the byte-array icon upload.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.FileLocation;
import com.github.dalterix.teamspeak3.api.IconId;
import com.github.dalterix.teamspeak3.api.ServerFileTransferId;
import com.github.dalterix.teamspeak3.api.UploadMode;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3FileTransferFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3QueueFullException;
import com.github.dalterix.teamspeak3.api.wrapper.FileInfo;
import com.github.dalterix.teamspeak3.api.wrapper.FileListEntry;
import com.github.dalterix.teamspeak3.api.wrapper.FileTransfer;
import com.github.dalterix.teamspeak3.api.wrapper.FileTransferParameters;
import com.github.dalterix.teamspeak3.api.wrapper.IconFile;
import com.github.dalterix.teamspeak3.api.wrapper.QueryError;
import com.github.dalterix.teamspeak3.api.wrapper.Wrapper;
import com.github.dalterix.teamspeak3.commands.Command;
import com.github.dalterix.teamspeak3.commands.FileCommands;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.function.Function;

/** Asynchronous file-transfer operations. */
public final class FileApiAsync {
    /**
     * Backend access via backend() provides enqueueing, subscriptions and the file-transfer
     * bundle.
     */
    private final QueryRequests requests;

    FileApiAsync(QueryRequests requests) {
        this.requests = requests;
    }

    public CompletableFuture<List<FileListEntry>> list(FileLocation directory) {
        return requests.models(FileCommands.ftGetFileList(directory), FileListEntry::new);
    }

    public CompletableFuture<FileInfo> info(FileLocation file) {
        // model rather than models yields a single FileInfo for the one-element request.
        return requests.model(FileCommands.ftGetFileInfo(List.of(file)), FileInfo::new);
    }

    public CompletableFuture<List<FileInfo>> info(List<FileLocation> files) {
        return requests.models(FileCommands.ftGetFileInfo(files), FileInfo::new);
    }

    public CompletableFuture<Void> createDirectory(FileLocation directory) {
        return requests.run(FileCommands.ftCreateDir(directory));
    }

    public CompletableFuture<Void> delete(FileLocation file) {
        // Delegates to the list form so that single and batch deletes send the same command.
        return delete(List.of(file));
    }

    public CompletableFuture<Void> delete(List<FileLocation> files) {
        return requests.run(FileCommands.ftDeleteFile(files));
    }

    public CompletableFuture<Void> move(FileLocation from, FileLocation to) {
        return requests.run(FileCommands.ftRenameFile(from, to));
    }

    public CompletableFuture<List<FileTransfer>> transfers() {
        return requests.models(FileCommands.ftList(), FileTransfer::new);
    }

    public CompletableFuture<Void> stop(ServerFileTransferId transferId, boolean delete) {
        return requests.run(FileCommands.ftStop(transferId, delete));
    }

    public CompletableFuture<Void> upload(FileLocation target, InputStream data,
            long length, UploadMode mode) {
        Objects.requireNonNull(data, "data");
        Objects.requireNonNull(mode, "mode");
        // The resume flag goes both into the init command and to uploadFile, so the server and the
        // byte stream agree. For RESUME, overwrite is false and resume is true; only OVERWRITE
        // sets the overwrite flag.
        final boolean resume = mode == UploadMode.RESUME;
        return executeTransfer(
                helper -> FileCommands.ftInitUpload(helper.getClientTransferId(), target,
                        length, mode == UploadMode.OVERWRITE, resume),
                "Upload failed",
                (helper, params, op) -> {
                    helper.uploadFile(data, length, params, resume, op);
                    // TransferWork must return a value, so null completes the Void future.
                    return null;
                });
    }

    public CompletableFuture<Void> upload(FileLocation target, byte[] data, UploadMode mode) {
        // data.length fixes the declared length; a null array fails here with
        // NullPointerException.
        return upload(target, new ByteArrayInputStream(data), data.length, mode);
    }

    public CompletableFuture<Long> download(FileLocation file, OutputStream out) {
        // Offset 0 requests the whole file.
        return download(file, out, 0L);
    }

    public CompletableFuture<Long> download(FileLocation file, OutputStream out, long offset) {
        Objects.requireNonNull(out, "out");
        return executeTransfer(
                helper -> FileCommands.ftInitDownload(helper.getClientTransferId(), file, offset),
                "Download failed",
                (helper, params, op) -> {
                    helper.downloadFile(out, params, offset, op);
                    // The result comes from the reported size, not from a count of bytes written,
                    // e.g. size 1000 with offset 400 gives 600.
                    return params.getFileSize() - offset;
                });
    }

    public CompletableFuture<byte[]> downloadBytes(FileLocation file) {
        return executeTransfer(
                helper -> FileCommands.ftInitDownload(helper.getClientTransferId(), file, 0L),
                "Download failed",
                FileTransferHelper::downloadBytes);
    }

    public CompletableFuture<List<IconFile>> icons() {
        // Icons are the files of the server's "/icons/" directory; each IconFile is built from the
        // same field map as its list entry.
        return CommandFutures.map(list(FileLocation.ofServer("/icons/")),
                files -> files.stream()
                        .filter(file -> !file.isDirectory() && !file.isStillUploading())
                        .map(file -> new IconFile(file.getMap()))
                        .toList());
    }

    public CompletableFuture<IconId> uploadIcon(InputStream data, long length) {
        Objects.requireNonNull(data, "data");
        // The length is checked eagerly, so a negative value throws to the caller instead of
        // failing the returned future.
        if (length < 0L) {
            throw new IllegalArgumentException("Negative icon length");
        }
        return requests.backend().withFileTransfers(files -> {
            Semaphore admission = files.admission();
            // tryAcquire does not wait: with no free permit the call fails at once with
            // TS3QueueFullException instead of queueing.
            if (!admission.tryAcquire()) {
                return CompletableFuture.failedFuture(new TS3QueueFullException());
            }
            FileTransferHelper helper = files.helper();
            FileTransferHelper.Operation operation = helper.newOperation();
            CompletableFuture<byte[]> work = new CompletableFuture<>();
            // Once the abortOnCancel future completes, the buffering operation is aborted; linking
            // ties that future to preparation.
            CompletableFuture<byte[]> preparation = CommandFutures.link(
                    work, abortOnCancel(operation));
            runFileWork(files.callbacks(), operation, work,
                    "Icon buffering aborted", "Icon buffering failed",
                    op -> helper.bufferFully(data, length, op), admission::release);
            // The buffered bytes feed uploadIcon(byte[]), so the upload itself runs after the
            // permit has been released.
            return CommandFutures.compose(preparation, this::uploadIcon);
        });
    }

    public CompletableFuture<IconId> uploadIcon(byte[] data) {
        // The id is derived from the content before upload, and its path becomes the target
        // location.
        IconId iconId = FileTransferHelper.getIconId(data);
        return CommandFutures.map(
                upload(iconLocation(iconId), data, UploadMode.OVERWRITE), v -> iconId);
    }

    public CompletableFuture<Long> downloadIcon(IconId iconId, OutputStream out) {
        return download(iconLocation(iconId), out);
    }

    public CompletableFuture<byte[]> downloadIcon(IconId iconId) {
        return downloadBytes(iconLocation(iconId));
    }

    public CompletableFuture<Void> deleteIcons(IconId... iconIds) {
        // One delete command covers every id; empty varargs give an empty list.
        return delete(Arrays.stream(iconIds).map(FileApiAsync::iconLocation).toList());
    }

    private static FileLocation iconLocation(IconId iconId) {
        return FileLocation.ofServer(iconId.path());
    }

    private <T> CompletableFuture<T> executeTransfer(
            Function<FileTransferHelper, Command> request, String failureMessage,
            TransferWork<T> transfer) {
        // withFileTransfers supplies the helper, the callbacks executor and the admission
        // semaphore used below.
        return requests.backend().withFileTransfers(files -> executeTransfer(
                files, request, failureMessage, transfer));
    }

    private <T> CompletableFuture<T> executeTransfer(
            FileTransfers files, Function<FileTransferHelper, Command> request,
            String failureMessage, TransferWork<T> transfer) {
        // The command is built first so that it carries the helper's client transfer id.
        Command command = request.apply(files.helper());
        // enqueue receives this future with the command; it completes only when the init fails or
        // the file work has ended.
        CompletableFuture<Void> finished = new CompletableFuture<>();
        CompletableFuture<T> work = new CompletableFuture<>();
        FileTransferHelper.Operation operation = files.helper().newOperation();
        // The caller's result is linked to the work, the cancellation hook and the init command's
        // future.
        CompletableFuture<T> result = CommandFutures.link(
                work, abortOnCancel(operation), command.getFuture());

        // The transfer bytes move only after the init command has responded;
        // `finished` completes once that file work has ended.
        command.getFuture().whenComplete((response, failure) -> {
            if (failure != null) {
                // On init failure no file work starts: the operation is closed, the failure passes
                // to work, and finished is completed so nothing stays pending.
                operation.close();
                work.completeExceptionally(failure);
                finished.complete(null);
                return;
            }
            runFileWork(files.callbacks(), operation, work, "File transfer aborted", failureMessage,
                    op -> {
                        // The first response row carries the transfer parameters. Its absence
                        // becomes an IOException, which runFileWork wraps with failureMessage.
                        Wrapper row = response.getFirstResponse().orElseThrow(() ->
                                new IOException(command.getName()
                                        + " returned no transfer parameters"));
                        FileTransferParameters params = new FileTransferParameters(row.getMap());
                        Optional<QueryError> error =
                                FileTransferHelper.field(params::findFailure);
                        if (error.isPresent()) {
                            throw new TS3CommandFailedException(
                                    error.get(), command.getName());
                        }
                        return transfer.run(files.helper(), params, op);
                    },
                    () -> finished.complete(null));
        });
        // Nothing is sent before this enqueue; result is returned while the command may still be
        // pending.
        requests.backend().enqueue(command, finished);
        return result;
    }

    private static CompletableFuture<Void> abortOnCancel(FileTransferHelper.Operation operation) {
        // Completing this future in any way, normally or exceptionally, aborts the operation.
        CompletableFuture<Void> cancellation = new CompletableFuture<>();
        cancellation.whenComplete((v, e) -> operation.abort());
        return cancellation;
    }

    /**
     * Runs the file work on the callbacks executor. {@code onFinish} runs whether the work
     * succeeds, fails or is rejected by the executor.
     */
    private static <T> void runFileWork(
            Executor callbacks, FileTransferHelper.Operation operation,
            CompletableFuture<T> work, String abortMessage, String failureMessage,
            FileWork<T> body, Runnable onFinish) {
        try {
            callbacks.execute(() -> {
                T value = null;
                Throwable failure = null;
                // Try-with-resources closes the operation on every path once the body ends.
                try (operation) {
                    // An abort fails work with abortMessage on the executor. Because a
                    // CompletableFuture keeps only its first completion, a later result from the
                    // body is ignored.
                    operation.start(() -> callbacks.execute(() -> work.completeExceptionally(
                            new TS3FileTransferFailedException(abortMessage, operation.abortCause()))));
                    value = body.run(operation);
                } catch (IOException e) {
                    // Only IOExceptions are wrapped, with the operation's failure cause; other
                    // throwables pass through as they are.
                    failure = new TS3FileTransferFailedException(
                            failureMessage, operation.failureCause(e));
                } catch (Throwable t) {
                    failure = t;
                } finally {
                    // onFinish runs in finally, before work completes, so the permit or the
                    // finished future is released before the caller sees the result.
                    onFinish.run();
                }
                // Work completes after the try block, so the operation is already closed at that
                // point.
                if (failure == null) {
                    work.complete(value);
                } else {
                    work.completeExceptionally(failure);
                }
            });
        } catch (RuntimeException rejected) {
            // The executor rejected the task and the body never ran, so this branch closes the
            // operation, runs onFinish and fails work with the rejection.
            operation.close();
            onFinish.run();
            work.completeExceptionally(rejected);
        }
    }

    @FunctionalInterface
    private interface FileWork<T> {
        /**
         * Unlike a plain Function, bodies may throw IOException, which runFileWork wraps.
         */
        T run(FileTransferHelper.Operation operation) throws IOException;
    }

    @FunctionalInterface
    private interface TransferWork<T> {
        /**
         * Transfer bodies receive the helper and the parsed parameters in addition to the running
         * operation.
         */
        T run(FileTransferHelper helper, FileTransferParameters params,
                FileTransferHelper.Operation op) throws IOException;
    }
}
