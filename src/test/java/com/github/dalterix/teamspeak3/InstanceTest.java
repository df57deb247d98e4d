/*
 * Reads and edits instance-wide settings through InstanceApi. The flood commands value goes from
 * 10 to 25, host info reports one running server with five clients online, and bindings hold only
 * 127.0.0.1. After deselecting the virtual server, a log entry written through the servers API is
 * the last of five log entries read back. Once stopProcess has run, logEntries fails with error id
 * 1538, so the stop has to stay the final action before exit.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dalterix.teamspeak3.api.LogLevel;
import com.github.dalterix.teamspeak3.api.ServerInstanceProperty;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.Binding;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class InstanceTest {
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
	void readsEditsAndLogsTheInstance() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		TS3Api api = query.getApi();
		InstanceApi instance = api.instance();
		// getName gives the key under which the info map stores this property.
		String flood = ServerInstanceProperty.SERVERINSTANCE_SERVERQUERY_FLOOD_COMMANDS.getName();
		assertEquals("10", instance.info().getMap().get(flood));
		instance.edit(Map.of(ServerInstanceProperty.SERVERINSTANCE_SERVERQUERY_FLOOD_COMMANDS, "25"));
		assertEquals("25", instance.info().getMap().get(flood));
		Map<String, String> host = instance.hostInfo().getMap();
		assertEquals("1", host.get("virtualservers_running_total"));
		assertEquals("5", host.get("virtualservers_total_clients_online"));
		assertFalse(instance.version().platform().isEmpty());
		assertEquals(List.of(new Binding("127.0.0.1")), instance.bindings());
		// The log entry below is written with no virtual server selected.
		api.deselectVirtualServer();
		api.servers().addLogEntry(LogLevel.WARNING, "instance note");
		// The entry is matched only by its "WARNING|instance note" ending; the text before it is
		// not checked.
		assertTrue(instance.logEntries(5).getLast().endsWith("WARNING|instance note"));
		instance.stopProcess("maintenance");
		assertEquals(1538, assertThrows(TS3CommandFailedException.class, () -> instance.logEntries(0))
				.getError().getId());
		query.exit();
	}
}
