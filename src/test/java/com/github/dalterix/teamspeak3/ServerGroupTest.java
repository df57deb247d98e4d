/*
 * Walks one server group through its whole life on a StandInServer shared by the class. A group is
 * created, renamed and copied, and two clients are added and one is removed again. Membership is
 * checked from three sides: the group's member list, the client's group list, and the
 * client_servergroups field of the online client. Deleting both new groups restores the original
 * group count, and a rename after deletion must fail with the server's error id.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.ServerGroup;
import com.github.dalterix.teamspeak3.api.wrapper.ServerGroupClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;

class ServerGroupTest {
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
	void createsRenamesCopiesFillsAndDeletesServerGroups() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		ServerGroupApi groups = query.getApi().serverGroups();
		ServerGroupId mods = groups.create("Mods");
		groups.rename(mods, "Moderators");
		ServerGroupId helpers = groups.copy(mods, "Helpers", PermissionGroupDatabaseType.REGULAR);
		// Indices 7 to 9 skip the server's first seven groups; Guest is the eighth existing group,
		// and the renamed and copied groups follow it in creation order.
		assertEquals(List.of("Guest", "Moderators", "Helpers"), names(groups.list()).subList(7, 10));

		ClientDatabaseId alice = ClientDatabaseId.of(2);
		groups.addMember(mods, alice);
		groups.addMember(mods, ClientDatabaseId.of(3));
		// Members come back in the order they were added; database ids 2 and 3 belong to the
		// clients Alice and Bob.
		assertEquals(List.of("Alice", "Bob"), groups.members(mods).stream().map(ServerGroupClient::nickname).toList());
		// Alice's existing group 8 is listed before the group she was just added to.
		assertEquals(List.of(ServerGroupId.of(8), mods), groups.ofClient(alice).stream().map(ServerGroup::getId).toList());
		// The online client's client_servergroups field is the same ids joined by commas, with no
		// spaces.
		assertEquals("8," + mods.value(), query.getApi().clients().findByName("Alice", false).orElseThrow()
				.getMap().get("client_servergroups"));
		groups.removeMember(mods, ClientDatabaseId.of(3));
		assertEquals(List.of(alice), groups.members(mods).stream().map(ServerGroupClient::clientDatabaseId).toList());

		groups.delete(mods);
		groups.delete(helpers);
		// Deleting both new groups brings the list back to the eight it started with.
		assertEquals(8, groups.list().size());
		TS3CommandFailedException e = assertThrows(TS3CommandFailedException.class, () -> groups.rename(mods, "Gone"));
		// The rename of a deleted group fails with error id 1281.
		assertEquals(1281, e.getError().getId());
		query.exit();
	}

	/**
	 * Reads each group's raw name field instead of a typed getter.
	 */
	private static List<String> names(List<ServerGroup> groups) {
		return groups.stream().map(g -> g.getMap().get("name")).toList();
	}
}
