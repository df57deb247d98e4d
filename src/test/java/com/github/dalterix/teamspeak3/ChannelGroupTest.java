/*
 * Tests the channel group calls against a StandInServer that is shared by the class. Admin
 * creates, renames and copies a group, then assigns clients in channel 3. The test checks the
 * members through the channel, group and client filters, and deletes both new groups. It also
 * checks that creating a group with an empty name fails.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ChannelGroupFilter;
import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelGroup;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelGroupClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;

class ChannelGroupTest {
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
	void createsRenamesCopiesAssignsAndDeletesChannelGroups() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		ChannelGroupApi groups = query.getApi().channelGroups();
		ChannelGroupId hosts = groups.create("Hosts");
		groups.rename(hosts, "Game Hosts");
		// copy returns the id of the new group, Visitors. list shows the three groups that were
		// already there, followed by the two new ones in creation order.
		ChannelGroupId guests = groups.copy(hosts, "Visitors", PermissionGroupDatabaseType.REGULAR);
		assertEquals(List.of("Channel Admin", "Operator", "Guest", "Game Hosts", "Visitors"), names(groups.list()));

		ChannelId games = ChannelId.of(3);
		ClientDatabaseId dave = ClientDatabaseId.of(5);
		groups.assign(hosts, games, dave);
		groups.assign(guests, games, ClientDatabaseId.of(2));
		// Client 5 is assigned to guests after hosts in the same channel. The channel list then
		// holds only guests members, and hosts has none, so the later assignment takes the client
		// out of hosts.
		groups.assign(guests, games, dave);
		assertEquals(List.of(new ChannelGroupClient(games, ClientDatabaseId.of(2), guests),
				new ChannelGroupClient(games, dave, guests)), groups.members(ChannelGroupFilter.all().inChannel(games)));
		assertEquals(List.of(), groups.members(ChannelGroupFilter.all().inGroup(hosts)));

		groups.delete(guests);
		// Deleting guests also removes client 5's last membership, so the client filter returns
		// nothing.
		assertEquals(List.of(), groups.members(ChannelGroupFilter.all().ofClient(dave)));
		groups.delete(hosts);
		// Once both new groups are deleted, only the three initial groups remain.
		assertEquals(3, groups.list().size());
		// An empty group name must be refused with error id 1538.
		TS3CommandFailedException e = assertThrows(TS3CommandFailedException.class, () -> groups.create(""));
		assertEquals(1538, e.getError().getId());
		query.exit();
	}

	/**
	 * Reads each group's name field from its raw reply map, keeping the list order.
	 */
	private static List<String> names(List<ChannelGroup> groups) {
		return groups.stream().map(g -> g.getMap().get("name")).toList();
	}
}
