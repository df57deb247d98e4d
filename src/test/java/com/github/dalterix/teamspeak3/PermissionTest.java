/*
 * Adds permissions to each kind of PermissionTarget: a server group, a channel, a channel group
 * and a database client. It reads them back per target, by name and across all holders. The server
 * group gets a plain grant and one built with PermissionGrant.withSkip. Deleting the channel's
 * only permission leaves it with none, and an unknown permission name fails with error id 2562.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.PermissionGrant;
import com.github.dalterix.teamspeak3.api.PermissionTarget;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.Permission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;

class PermissionTest {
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
	void assignsListsFindsAndDeletesPermissions() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		PermissionApi permissions = query.getApi().permissions();
		// Server group 2 receives both grants that assigned checks below.
		PermissionTarget queryAdmins = PermissionTarget.serverGroup(ServerGroupId.of(2));
		PermissionTarget lobby = PermissionTarget.channel(ChannelId.of(2));
		permissions.add(queryAdmins, "i_client_talk_power", 50);
		// withSkip is the only difference from a plain grant, and it shows as the last boolean
		// being true in the expected Permission.
		permissions.add(queryAdmins, PermissionGrant.of("b_client_ignore_bans", 1).withSkip());
		permissions.add(lobby, "i_channel_needed_join_power", 20);
		permissions.add(PermissionTarget.channelGroup(ChannelGroupId.of(1)), "i_group_modify_power", 75);
		// The same permission also goes to database client 2, so assignments finds two holders.
		permissions.add(PermissionTarget.client(ClientDatabaseId.of(2)), "i_client_talk_power", 10);
		assertEquals(List.of(new Permission("i_client_talk_power", 50, false, false),
				new Permission("b_client_ignore_bans", 1, false, true)), permissions.assigned(queryAdmins));
		// The id is 3. ownValue gives 50, the value granted to server group 2 above.
		assertEquals(3, permissions.idByName("i_client_talk_power"));
		assertEquals(50, permissions.ownValue("i_client_talk_power"));
		// Each holder prints as type and major id: server group 2 and database client 2, which is
		// reported as GLOBAL_CLIENT.
		assertEquals(List.of("SERVER_GROUP 2", "GLOBAL_CLIENT 2"), permissions.assignments("i_client_talk_power")
				.stream().map(source -> source.getType() + " " + source.getMajorId()).toList());

		permissions.delete(lobby, "i_channel_needed_join_power");
		// With its only permission deleted, the channel lists an empty list rather than failing.
		assertEquals(List.of(), permissions.assigned(lobby));
		assertEquals(2562, assertThrows(TS3CommandFailedException.class,
				() -> permissions.add(lobby, "i_no_such_permission", 1)).getError().getId());
		query.exit();
	}
}
