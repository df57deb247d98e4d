/*
 * Sends query commands as JSON POST requests to a configured base URI, each carrying an API key
 * header, and completes each command's future from the HTTP outcome. Every API handed out is a
 * TS3BaseApiAsync over a WebQueryBackend that calls back into send with a path scope: empty for
 * the instance, or a server id or port prefix. A semaphore caps concurrent requests. A lock guards
 * the closed flag and the in-flight map, so close can cancel every exchange that has started.
 * Closing then shuts down the HTTP client and the virtual-thread executor within the close
 * timeout.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.exception.TS3ConnectionFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3Exception;
import com.github.dalterix.teamspeak3.api.exception.TS3QueryShutDownException;
import com.github.dalterix.teamspeak3.api.exception.TS3QueueFullException;
import com.github.dalterix.teamspeak3.api.exception.TS3TimeoutException;
import com.github.dalterix.teamspeak3.api.exception.TS3UnknownOutcomeException;
import com.github.dalterix.teamspeak3.api.exception.TS3UnsupportedOperationException;
import com.github.dalterix.teamspeak3.commands.Command;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;

import java.net.ConnectException;
import java.net.http.HttpClient;
import java.net.http.HttpConnectTimeoutException;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

public final class TS3WebQuery implements AutoCloseable {
    private final WebQueryConfig config;
    private final ExecutorService executor;
    private final HttpClient http;
    /**
     * Holds as many permits as the request capacity. send takes one without blocking and gives it
     * back only after both the exchange and the caller's work have finished.
     */
    private final Semaphore admission;
    /**
     * Maps request ids to exchanges that have not finished yet, guarded by lock, so close can
     * cancel them.
     */
    private final Map<Long, CompletableFuture<?>> inFlight = new HashMap<>();
    private long nextRequest;
    private final Object lock = new Object();
    private final TS3BaseApiAsync instanceAsyncApi;
    private final TS3BaseApi instanceApi;
    /**
     * Volatile so the unlocked check in send sees a close from another thread; send checks it
     * again under lock before starting an exchange.
     */
    private volatile boolean closed;

    public TS3WebQuery(WebQueryConfig config) {
        this.config = Objects.requireNonNull(config, "config");
        this.admission = new Semaphore(config.getRequestCapacity());
        // Runs each task on its own virtual thread; the HTTP client below uses it for its async
        // work.
        this.executor = Executors.newThreadPerTaskExecutor(Thread.ofVirtual()
                .name("[TeamSpeak-3-Java-API] WebQuery-", 0)
                .factory());
        // Redirects are never followed, so a 3xx status reaches WebQueryProtocol.response like any
        // other status.
        var builder = HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_1_1)
                .followRedirects(HttpClient.Redirect.NEVER)
                .connectTimeout(config.getConnectTimeout())
                .executor(executor);
        // The client's default SSL context is used unless the config supplies one.
        config.getSslContext().ifPresent(builder::sslContext);

        this.http = builder.build();
        this.instanceAsyncApi = api("");
        this.instanceApi = new TS3BaseApi(instanceAsyncApi);
    }

    public TS3BaseApi getApi() {
        return instanceApi;
    }

    public TS3BaseApiAsync getAsyncApi() {
        return instanceAsyncApi;
    }

    public TS3BaseApi getApi(VirtualServerId virtualServerId) {
        return new TS3BaseApi(getAsyncApi(virtualServerId));
    }

    public TS3BaseApiAsync getAsyncApi(VirtualServerId virtualServerId) {
        return api(serverScope(virtualServerId));
    }

    /**
     * For a server id whose value is 1 this gives the scope "1/".
     */
    static String serverScope(VirtualServerId virtualServerId) {
        return virtualServerId.value() + "/";
    }

    public TS3BaseApi getApiByPort(int port) {
        return new TS3BaseApi(getAsyncApiByPort(port));
    }

    /**
     * Port 9987 gives "byport/9987/"; 0 and 65536 throw before any API object is built.
     */
    public TS3BaseApiAsync getAsyncApiByPort(int port) {
        if (port < 1 || port > 65535)
            throw new IllegalArgumentException("Port must be between 1 and 65535");
        return api("byport/" + port + "/");
    }

    public boolean isOpen() {
        return !closed;
    }

    @Override
    public void close() {
        List<CompletableFuture<?>> aborted;
        // Setting closed and taking the snapshot under the same lock that send holds while
        // starting an exchange means no exchange can begin after the snapshot and escape
        // cancellation.
        synchronized (lock) {
            if (closed)
                return;
            closed = true;
            aborted = List.copyOf(inFlight.values());
        }

        // Each cancel completes the exchange exceptionally, which runs send's callback: it removes
        // the entry and fails the command future.
        for (var exchange : aborted)
            exchange.cancel(true);

        // Half of the time left goes to the HTTP client and the rest to the executor, so a 10 s
        // close timeout gives the client up to 5 s.
        var deadline = new Deadline(config.getCloseTimeout());
        http.shutdownNow();
        try {
            http.awaitTermination(Duration.ofNanos(deadline.remaining()/2));
            executor.shutdown();
            executor.awaitTermination(deadline.remaining(), TimeUnit.NANOSECONDS);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        } finally {
            executor.shutdownNow();
        }
    }

    boolean resourcesTerminated() {
        return http.isTerminated() && executor.isTerminated();
    }

    private TS3BaseApiAsync api(String scope) {
        return new TS3BaseApiAsync(new WebQueryBackend(this, scope));
    }

    /**
     * Checks run in order: unsupported command, closed client, then capacity. Each early exit
     * completes the command future and holds no permit.
     */
    void send(String scope, Command command, CompletionStage<?> work) {
        var result = command.getFuture();
        var unsupported = WebQueryProtocol.unsupported(command);
        if (unsupported.isPresent()) {
            result.completeExceptionally(new TS3UnsupportedOperationException(unsupported.get()));
            return;
        }

        if (closed) {
            result.completeExceptionally(new TS3QueryShutDownException("The Web Query client is closed"));
            return;
        }

        if (!admission.tryAcquire()) {
            result.completeExceptionally(new TS3QueueFullException());
            return;
        }

        HttpRequest request;
        try {
            request = HttpRequest.newBuilder(WebQueryProtocol.target(config.getBaseUri(), scope, command.getName()))
                    .timeout(config.getRequestTimeout())
                    .header(WebQueryProtocol.API_KEY_HEADER, config.apiKey())
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(WebQueryProtocol.body(command), StandardCharsets.UTF_8))
                    .build();
        } catch (RuntimeException e) {
            admission.release();
            result.completeExceptionally(e);
            return;
        }

        CompletableFuture<HttpResponse<String>> exchange;
        long requestId;
        synchronized (lock) {
            // Checked again because close may have run since the unlocked check; an exchange
            // started now would miss close's snapshot.
            if (closed) {
                admission.release();
                result.completeExceptionally(new TS3QueryShutDownException("The Web Query client is closed"));
                return;
            }
            exchange = http.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            requestId = nextRequest++;
            inFlight.put(requestId, exchange);
        }

        exchange.whenComplete((response, failure) -> {
            synchronized (lock) {
                inFlight.remove(requestId);
            }

            // Parsing the response may throw, so it is caught to make sure the command future
            // still completes.
            try {
                if (failure == null)
                    result.complete(WebQueryProtocol.response(command.getName(), response.statusCode(), response.body()));
                else
                    result.completeExceptionally(failure(command.getName(), CommandFutures.unwrap(failure)));
            } catch (RuntimeException e) {
                result.completeExceptionally(e);
            } finally {
                // The permit waits on work as well, so capacity also counts callers' follow-up
                // work, whatever the outcome.
                work.whenComplete((_, _) -> admission.release());
            }
        });

        // Cancelling the command future aborts the HTTP exchange.
        result.whenComplete((_, _) -> {
            if (result.isCancelled())
                exchange.cancel(true);
        });
    }

    /**
     * Rethrows the cause so that catch clauses sort it by type. HttpConnectTimeoutException
     * extends HttpTimeoutException, so it must be caught first or connect timeouts would be
     * reported as response timeouts.
     */
    private TS3Exception failure(String commandName, Throwable failure) {
        try {
            throw failure;
        } catch (HttpConnectTimeoutException | ConnectException | SSLHandshakeException e) {
            return new TS3ConnectionFailedException(
                    "Could not connect to Web Query at " + config.getBaseUri() + " for " + commandName, e);
        } catch (HttpTimeoutException e) {
            var result = new TS3TimeoutException(TS3TimeoutException.Phase.RESPONSE, commandName);
            result.initCause(e);
            return result;
        } catch (Throwable other) {
            var result = new TS3UnknownOutcomeException(commandName);
            result.initCause(other);
            return result;
        }
    }

    @Override
    public String toString() {
        return "TS3WebQuery[" + config.getBaseUri() + (closed ? ", closed]" : "]");
    }
}
