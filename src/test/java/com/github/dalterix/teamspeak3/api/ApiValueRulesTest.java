/*
 * Unit tests of the value rules in PermissionTarget, BanRequest, ClientBan and IconId. Each
 * factory or with-method is called with valid input and with input that must be refused. The tests
 * pin which failures give NullPointerException, for absent ids or patterns, and which give
 * IllegalArgumentException, for values that break a rule.
 */
package com.github.dalterix.teamspeak3.api;

import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Validation and parsing rules of PermissionTarget, BanRequest and IconId. */
class ApiValueRulesTest {

	@Test
	void permissionTargetsMapToTheirGroupTypeAndRejectNullIds() {
		final ChannelId channel = ChannelId.of(2);
		final ClientDatabaseId client = ClientDatabaseId.of(3);
		// Each factory sets its matching PermissionGroupType, and a client on its own maps to
		// GLOBAL_CLIENT.
		assertEquals(PermissionGroupType.SERVER_GROUP, PermissionTarget.serverGroup(ServerGroupId.of(1)).type());
		assertEquals(PermissionGroupType.CHANNEL_GROUP, PermissionTarget.channelGroup(ChannelGroupId.of(1)).type());
		assertEquals(PermissionGroupType.CHANNEL, PermissionTarget.channel(channel).type());
		assertEquals(PermissionGroupType.GLOBAL_CLIENT, PermissionTarget.client(client).type());
		assertEquals(PermissionGroupType.CHANNEL_CLIENT, PermissionTarget.channelClient(channel, client).type());
		// Every factory refuses a null id, including either argument of channelClient.
		assertThrows(NullPointerException.class, () -> PermissionTarget.serverGroup(null));
		assertThrows(NullPointerException.class, () -> PermissionTarget.channelGroup(null));
		assertThrows(NullPointerException.class, () -> PermissionTarget.channel(null));
		assertThrows(NullPointerException.class, () -> PermissionTarget.client(null));
		assertThrows(NullPointerException.class, () -> PermissionTarget.channelClient(null, client));
		assertThrows(NullPointerException.class, () -> PermissionTarget.channelClient(channel, null));
	}

	@Test
	void banRequestNeedsAPatternAndNonNegativeDuration() {
		final BanRequest ip = BanRequest.ip("1.2.3.*");
		// The ip factory leaves the name, unique id, myTeamSpeak id and reason null and the
		// duration zero.
		assertEquals(new BanRequest("1.2.3.*", null, null, null, Duration.ZERO, null), ip);
		// Removing the only pattern is refused, but after withName adds one, removing the ip is
		// accepted, so at least one pattern must remain.
		assertThrows(IllegalArgumentException.class, () -> ip.withIp(null));
		assertEquals(new BanRequest(null, "n", null, null, Duration.ZERO, null), ip.withName("n").withIp(null));
		assertThrows(IllegalArgumentException.class, () -> BanRequest.uniqueId("u").withUniqueId(null));
		assertThrows(IllegalArgumentException.class, () -> BanRequest.myTeamSpeakId("m").withMyTeamSpeakId(null));
		// A negative duration is refused.
		assertThrows(IllegalArgumentException.class, () -> ip.withDuration(Duration.ofSeconds(-1)));
		// Sent in whole seconds, under one second would be 0, a permanent ban
		assertThrows(IllegalArgumentException.class, () -> ip.withDuration(Duration.ofMillis(500)));
		// ClientBan applies the same rule for durations under one second.
		assertThrows(IllegalArgumentException.class, () -> ClientBan.of(ClientId.of(1)).withDuration(Duration.ofMillis(500)));
		assertThrows(NullPointerException.class, () -> ip.withDuration(null));
		assertThrows(NullPointerException.class, () -> BanRequest.ip(null));
		assertThrows(NullPointerException.class, () -> BanRequest.name(null));
		assertThrows(NullPointerException.class, () -> BanRequest.uniqueId(null));
		assertThrows(NullPointerException.class, () -> BanRequest.myTeamSpeakId(null));
		// A reason alone, with no pattern, is refused by the constructor itself.
		assertThrows(IllegalArgumentException.class,
				() -> new BanRequest(null, null, null, null, Duration.ZERO, "r"));
	}

	@Test
	void iconIdConvertsSignedUnsignedAndFileForms() {
		// IconId.of accepts 1 up to 4294967295, so 0 and 4294967296 are refused.
		assertThrows(IllegalArgumentException.class, () -> IconId.of(0));
		assertThrows(IllegalArgumentException.class, () -> IconId.of(0x1_0000_0000L));
		// Wire values are signed 32-bit: -1 is read as 0xFFFFFFFF and Integer.MIN_VALUE as
		// 0x80000000, while 0 means no icon.
		assertEquals(Optional.of(IconId.of(0xFFFFFFFFL)), IconId.fromWire(-1));
		assertEquals(Optional.of(IconId.of(0x80000000L)), IconId.fromWire(Integer.MIN_VALUE));
		assertEquals(Optional.of(IconId.of(7)), IconId.fromWire(7));
		assertEquals(Optional.empty(), IconId.fromWire(0));
		// A value below Integer.MIN_VALUE or at 4294967296 is refused instead of being wrapped.
		assertThrows(IllegalArgumentException.class, () -> IconId.fromWire(Integer.MIN_VALUE - 1L));
		assertThrows(IllegalArgumentException.class, () -> IconId.fromWire(0x1_0000_0000L));
		// A file name counts only with the exact lowercase prefix icon_ followed by digits for a
		// value from 1 to 4294967295; any other name gives empty rather than an exception.
		assertEquals(Optional.of(IconId.of(4294967295L)), IconId.fromFileName("icon_4294967295"));
		for (String name : new String[] {"icon_0", "icon_4294967296", "icon_12345678901", "icon_", "icon_-1",
				"icon_1.png", "xicon_1", "ICON_1"}) {
			assertEquals(Optional.empty(), IconId.fromFileName(name), name);
		}
		// A permission value of -1 maps to icon 4294967295 and back to -1, while 0 is refused.
		assertEquals(-1, IconId.fromPermissionValue(-1).permissionValue());
		assertEquals(IconId.of(4294967295L), IconId.fromPermissionValue(-1));
		assertThrows(IllegalArgumentException.class, () -> IconId.fromPermissionValue(0));
		assertEquals("/icon_42", IconId.of(42).path());
	}
}
