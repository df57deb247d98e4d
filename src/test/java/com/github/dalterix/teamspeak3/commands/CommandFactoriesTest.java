/*
 * Checks that one command from each factory class encodes to an exact wire line, and that some
 * factories throw IllegalArgumentException for values the protocol cannot carry. Each table row
 * pairs a built Command with its expected text. The loop casts the first cell and compares its
 * encoded() output, so the order of parameters in a row matters as much as their values.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.ApiKeyScope;
import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.FileLocation;
import com.github.dalterix.teamspeak3.api.PermissionGroupDatabaseType;
import com.github.dalterix.teamspeak3.api.PrivilegeKeyGrant;
import com.github.dalterix.teamspeak3.api.ReasonIdentifier;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.VirtualServerId;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** One representative command per factory class, checked by its full encoded line. */
class CommandFactoriesTest {

	@Test
	void eachFactoryEncodesCommandWordAndParameters() {
		// Shared ids, so that cid=5 and cldbid=9 recur in the expected lines of several factories.
		final ChannelId channel = ChannelId.of(5);
		final ClientDatabaseId client = ClientDatabaseId.of(9);
		// The rows show the encoding rules. A space in a value becomes \s and a pipe becomes \p,
		// so "go|away" is sent as go\paway, while an equals sign is left as is (cluid=uid=). List
		// arguments join their entries with |, as in clid=1|clid=2. An empty Optional is written
		// as 0 (cpid=0, tcid=0) or as an empty value (tcpw=). Durations go in each command's own
		// unit: two days as lifetime=2, two minutes as duration=120. Booleans become 0/1 or a
		// trailing flag such as -uid.
		final Object[][] table = {
				{ApiKeyCommands.apiKeyAdd(ApiKeyScope.READ, Duration.ofDays(2), Optional.of(client)),
						"apikeyadd scope=read lifetime=2 cldbid=9"},
				{BanCommands.banClient(new int[] {1, 2}, 60, "spam here", true),
						"banclient time=60 banreason=spam\\shere -continueonerror clid=1|clid=2"},
				{ChannelCommands.channelMove(channel, Optional.empty(), Optional.of(ChannelId.of(3))),
						"channelmove cid=5 cpid=0 order=3"},
				{ChannelGroupCommands.setClientChannelGroup(ChannelGroupId.of(8), channel, client),
						"setclientchannelgroup cgid=8 cid=5 cldbid=9"},
				{ClientCommands.clientKick(ReasonIdentifier.REASON_KICK_CHANNEL, "go|away", new int[] {4, 6}),
						"clientkick reasonid=4 reasonmsg=go\\paway clid=4|clid=6"},
				{ComplaintCommands.complainAdd(client, "rude / loud"), "complainadd tcldbid=9 message=rude\\s\\/\\sloud"},
				{CustomPropertyCommands.customSet(client, "team", "red\\blue"), "customset cldbid=9 ident=team value=red\\\\blue"},
				{DatabaseClientCommands.clientDBFind("bob", true), "clientdbfind pattern=bob -uid"},
				{FileCommands.ftDeleteFile(List.of(FileLocation.of(channel, "/a b").withChannelPassword("pw"),
						FileLocation.ofServer("/c"))), "ftdeletefile cid=5 cpw=pw name=\\/a\\sb|cid=0 cpw= name=\\/c"},
				{MessageCommands.messageAdd("uid=", "hi", "a\nb"), "messageadd cluid=uid= subject=hi message=a\\nb"},
				{PermissionCommands.serverGroupAddPerm(ServerGroupId.of(6), "i_icon_id", -1, false, true),
						"servergroupaddperm sgid=6 permsid=i_icon_id permvalue=-1 permnegated=0 permskip=1"},
				{PrivilegeKeyCommands.privilegeKeyAdd(PrivilegeKeyGrant.channelGroup(ChannelGroupId.of(8), channel), "for bob"),
						"privilegekeyadd tokentype=1 tokenid1=8 tokenid2=5 tokendescription=for\\sbob"},
				{QueryCommands.useId(VirtualServerId.of(1), "my bot"), "use sid=1 client_nickname=my\\sbot"},
				{QueryLoginCommands.queryLoginAdd("bot", Optional.of(client)), "queryloginadd client_login_name=bot cldbid=9"},
				{ServerCommands.logView(50, true), "logview lines=50 instance=1"},
				{ServerGroupCommands.serverGroupCopy(ServerGroupId.of(6), "New Admin", PermissionGroupDatabaseType.REGULAR),
						"servergroupcopy ssgid=6 tsgid=0 name=New\\sAdmin type=1"},
				{VirtualServerCommands.serverTempPasswordAdd("p w", "d", Duration.ofMinutes(2), Optional.empty(), Optional.empty()),
						"servertemppasswordadd pw=p\\sw desc=d duration=120 tcid=0 tcpw="},
		};
		// The cells are typed Object, so the first cell is cast back to Command; a row holding
		// another type fails here with ClassCastException rather than with an assertion.
		for (Object[] row : table) {
			assertEquals(row[1], ((Command) row[0]).encoded());
		}
	}

	@Test
	void factoriesRejectValuesThatCannotBeSent() {
		// Thirty-six hours is rejected, unlike the two days used in the table.
		assertThrows(IllegalArgumentException.class,
				() -> ApiKeyCommands.apiKeyAdd(ApiKeyScope.READ, Duration.ofHours(36), Optional.empty()));
		// An UNKNOWN scope is refused even with a zero lifetime.
		assertThrows(IllegalArgumentException.class,
				() -> ApiKeyCommands.apiKeyAdd(ApiKeyScope.UNKNOWN, Duration.ZERO, Optional.empty()));
		// An empty search pattern and an empty privilege key are both refused when the command is
		// built.
		assertThrows(IllegalArgumentException.class, () -> DatabaseClientCommands.clientDBFind("", false));
		assertThrows(IllegalArgumentException.class, () -> PrivilegeKeyCommands.privilegeKeyDelete(""));
		// UNKNOWN has no wire value, while REGULAR encodes as type=1 in the table above.
		assertThrows(IllegalArgumentException.class, () -> ServerGroupCommands.serverGroupCopy(
				ServerGroupId.of(6), "x", PermissionGroupDatabaseType.UNKNOWN));
		// A zero lifetime is allowed and sent as lifetime=0, and without a client id no cldbid
		// parameter is written at all.
		assertEquals("apikeyadd scope=manage lifetime=0",
				ApiKeyCommands.apiKeyAdd(ApiKeyScope.MANAGE, Duration.ZERO, Optional.empty()).encoded());
	}
}
