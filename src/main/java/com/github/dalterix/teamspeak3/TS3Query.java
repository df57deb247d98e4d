/*
 * Entry point for RAW and SSH connections. The constructor fixes the configuration and picks the
 * built-in transport factory for the protocol. connect opens one Connection, waits for the
 * greeting, logs in when the transport did not, and then publishes the APIs. Command answers,
 * events and file work all run on one virtual-thread executor, and one semaphore admits commands
 * and file transfers.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.event.TS3Listener;
import com.github.dalterix.teamspeak3.api.exception.TS3AuthenticationFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3ConnectionFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3QueryShutDownException;
import com.github.dalterix.teamspeak3.api.exception.TS3TimeoutException;
import com.github.dalterix.teamspeak3.api.exception.TS3UnknownOutcomeException;
import com.github.dalterix.teamspeak3.commands.Command;
import com.github.dalterix.teamspeak3.commands.QueryCommands;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A Server Query connection over RAW TCP or SSH. */
public class TS3Query {

	public enum Protocol {
		RAW, SSH
	}

	/** Commands and file transfers that may be pending at once. */
	private static final int CAPACITY = 256;

	private final QueryConfig config;
	private final QueryTransportFactory transports;
	private final ExecutorService executor = Executors.newThreadPerTaskExecutor(
			Thread.ofVirtual().name("TS3Query-callback-", 0).factory());
	private final Semaphore admission = new Semaphore(CAPACITY);
	private final EventDispatcher events = new EventDispatcher(executor);
	private final FileTransferHelper fileTransferHelper;
	private volatile TS3Api api;
	private volatile Connection connection;

	/**
	 * @throws IllegalStateException without a host
	 * @throws IllegalArgumentException for SSH without login credentials
	 */
	public TS3Query(final TS3Config config) {
		this.config = config.build();
		transports = Arrays.stream(QueryTransports.values())
				.filter(factory -> factory.supports(this.config.protocol()))
				.findFirst().orElseThrow();
		if (transports.authenticates() && this.config.username() == null) {
			throw new IllegalArgumentException(this.config.protocol() + " needs login credentials");
		}
		fileTransferHelper = new FileTransferHelper(this.config.host(), this.config.fileTransferConfig());
	}

	/**
	 * Connects, reads the greeting and logs in when credentials are set, all within the connect
	 * timeout.
	 *
	 * @throws TS3AuthenticationFailedException when the server refuses the credentials
	 * @throws TS3ConnectionFailedException when the server cannot be reached or closes the connection
	 * @throws TS3TimeoutException when the connect timeout passes
	 */
	public synchronized void connect() {
		if (connection != null) {
			throw new IllegalStateException("Already connected");
		}
		final Deadline deadline = new Deadline(config.connectTimeout());
		final Connection opened = new Connection(this, transports.create(config), config.commandTimeout());
		try {
			opened.open(deadline);
			if (!transports.authenticates() && config.username() != null) {
				try {
					await(opened.getCommandQueue().getAsyncApi().login(config.username(), config.password()),
							deadline);
				} catch (TS3CommandFailedException e) {
					throw new TS3AuthenticationFailedException(e.getError(), "login");
				} catch (TS3UnknownOutcomeException | TS3QueryShutDownException e) {
					throw new TS3ConnectionFailedException("The connection was closed during login", e);
				}
			}
		} catch (RuntimeException e) {
			opened.internalDisconnect();
			throw e;
		}
		api = new TS3Api(opened.getCommandQueue().getAsyncApi());
		connection = opened;
	}

	/** Waits for a connect step until the deadline; its failure is thrown as it is. */
	static void await(final CompletableFuture<?> step, final Deadline deadline) {
		try {
			step.get(deadline.remaining(), TimeUnit.NANOSECONDS);
		} catch (TimeoutException e) {
			throw new TS3TimeoutException(TS3TimeoutException.Phase.CONNECT, "connect");
		} catch (ExecutionException e) {
			CommandFutures.join(step);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new TS3ConnectionFailedException("Interrupted while connecting", e);
		}
	}

	/** @throws IllegalStateException before connect */
	public TS3Api getApi() {
		connection();
		return api;
	}

	/** @throws IllegalStateException before connect */
	public TS3ApiAsync getAsyncApi() {
		return connection().getCommandQueue().getAsyncApi();
	}

	private Connection connection() {
		final Connection current = connection;
		if (current == null) {
			throw new IllegalStateException("Not connected");
		}
		return current;
	}

	/**
	 * Sends quit after the commands already queued, waits for its answer up to the command
	 * timeout, then closes the connection and stops the callback executor.
	 */
	public void exit() {
		final Connection current = connection;
		if (current != null) {
			final Command quit = QueryCommands.rawCommand("quit");
			current.getCommandQueue().enqueueCommand(quit, CompletableFuture.completedStage(null));
			quit.getFuture().handle((response, failure) -> null).join();
			current.internalDisconnect();
		}
		executor.shutdown();
	}

	/** Counters of event delivery since the query was made. */
	public EventStatistics getEventStatistics() {
		return events.statistics();
	}

	EventSubscription subscribe(final TS3Listener listener) {
		return events.subscribe(listener);
	}

	EventDispatcher events() {
		return events;
	}

	FileTransferHelper getFileTransferHelper() {
		return fileTransferHelper;
	}

	/** A query has one connection and so one global queue; the admission is the query's. */
	Semaphore commandAdmission(final boolean global) {
		return admission;
	}

	Executor callbackExecutor() {
		return executor;
	}
}
