/*
 * Exercises virtual-server management on a StandInServer shared by the class, using one admin
 * query throughout. A second server is created and looked up by port, then stopped and started
 * again. It is then selected, so that edit, info, connection info, snapshots, temporary passwords
 * and log entries act on it rather than on server 1. Finally server 1 is selected again, the
 * second server is deleted, and starting it afterwards must fail with
 * QueryRequests.INVALID_SERVER_ID.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.LogLevel;
import com.github.dalterix.teamspeak3.api.Snapshot;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import com.github.dalterix.teamspeak3.api.VirtualServerProperty;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelBase;
import com.github.dalterix.teamspeak3.api.wrapper.CreatedVirtualServer;
import com.github.dalterix.teamspeak3.api.wrapper.TemporaryServerPassword;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Optional;

class VirtualServerTest {
	private static StandInServer server;

	@BeforeAll
	static void start() throws IOException {
		server = StandInFixture.start();
	}

	@AfterAll
	static void stop() throws IOException {
		server.close();
	}

	@Test
	void managesVirtualServers() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		TS3Api api = query.getApi();
		VirtualServerApi servers = api.servers();
		// An empty property map is enough; the server answers with port 9988 and a token.
		CreatedVirtualServer created = servers.create("Second", Map.of());
		assertEquals(9988, created.port());
		assertFalse(created.token().isEmpty());
		// toString must not contain the token, so logging the result does not reveal it.
		assertFalse(created.toString().contains(created.token()));
		assertEquals(Optional.of(created.id()), servers.findIdByPort(9988));
		// A port with no server gives an empty result rather than an error.
		assertEquals(Optional.empty(), servers.findIdByPort(1));
		servers.stop(created.id(), "maintenance");
		// The list keeps server order: server 1 is still online and the stopped server is offline.
		assertEquals(List.of("online", "offline"),
				servers.list().stream().map(s -> s.getMap().get("virtualserver_status")).toList());
		servers.start(created.id());

		api.selectVirtualServerById(created.id(), "Admin");
		servers.edit(Map.of(VirtualServerProperty.VIRTUALSERVER_NAME, "Renamed"));
		assertEquals("Renamed", servers.info().getMap().get("virtualserver_name"));
		assertEquals("1", servers.info().getMap().get("virtualserver_clientsonline"));
		assertTrue(servers.connectionInfo().getMap().containsKey("connection_connected_time"));
		// The snapshot holds the name Renamed; the later rename and the new channel Later are both
		// undone by deploySnapshot, which leaves only Default Channel.
		Snapshot snapshot = servers.createSnapshot();
		servers.edit(Map.of(VirtualServerProperty.VIRTUALSERVER_NAME, "Changed"));
		api.channels().create("Later", Map.of());
		servers.deploySnapshot(snapshot);
		assertEquals("Renamed", servers.info().getMap().get("virtualserver_name"));
		assertEquals(List.of("Default Channel"), api.channels().list().stream().map(ChannelBase::getName).toList());

		// The short overload sets no target channel; the long one also takes an optional channel
		// id and an optional string.
		servers.addTemporaryPassword("guest", "for guests", Duration.ofHours(1));
		servers.addTemporaryPassword("home", "to the default channel", Duration.ofMinutes(5),
				Optional.of(ChannelId.of(1)), Optional.of("door"));
		List<TemporaryServerPassword> passwords = servers.temporaryPasswords();
		assertEquals(List.of("guest", "home"), passwords.stream().map(TemporaryServerPassword::getPassword).toList());
		// Passwords are listed in the order added, and the first has no target channel.
		assertEquals(Optional.empty(), passwords.getFirst().getTargetChannelId());
		assertEquals(Optional.of(ChannelId.of(1)), passwords.getLast().getTargetChannelId());
		// The span from start to expiry equals the duration passed in, five minutes.
		assertEquals(Duration.ofMinutes(5), Duration.between(passwords.getLast().getStartsAt(),
				passwords.getLast().getExpiresAt()));
		servers.deleteTemporaryPassword("guest");
		assertEquals(List.of("home"), servers.temporaryPasswords().stream()
				.map(TemporaryServerPassword::getPassword).toList());

		servers.addLogEntry(LogLevel.WARNING, "disk almost full");
		// With a limit of 1, the returned entry ends with the level and the message joined by a
		// pipe.
		assertTrue(servers.logEntries(1).getFirst().endsWith("WARNING|disk almost full"));
		api.selectVirtualServerById(VirtualServerId.of(1));
		servers.delete(created.id());
		assertEquals(1, servers.list().size());
		// Once deleted, the server id is rejected with QueryRequests.INVALID_SERVER_ID.
		assertEquals(QueryRequests.INVALID_SERVER_ID, assertThrows(TS3CommandFailedException.class,
				() -> servers.start(created.id())).getError().getId());
		query.exit();
	}
}
