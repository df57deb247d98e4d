package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.IconId;
import com.github.dalterix.teamspeak3.api.PrivilegeKeyGrant;
import com.github.dalterix.teamspeak3.api.Property;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.exception.TS3InvalidValueException;
import com.github.dalterix.teamspeak3.commands.ProtocolRedactor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WrapperTest {

	private static final Wrapper W = new Wrapper(Map.ofEntries(
			Map.entry("empty", ""), Map.entry("one", "1"), Map.entry("zero", "0"), Map.entry("word", "x"),
			Map.entry("big", "2147483648"), Map.entry("max", "18446744073709551615"), Map.entry("neg", "-1"),
			Map.entry("ids", "3,5"), Map.entry("badids", "3,x"), Map.entry("nan", "NaN"), Map.entry("huge", "1e400"),
			Map.entry("sci", "1e3"), Map.entry("true", "true"), Map.entry("client_servergroups", "6,8")));

	private static Property p(String name) {
		return () -> name;
	}

	private static void invalid(String message, Executable call) {
		assertEquals(message, assertThrows(TS3InvalidValueException.class, call).getMessage());
	}

	@Test
	void constructorRejectsNullsAndFindKeepsEmpty() {
		final Map<String, String> withNull = new HashMap<>();
		withNull.put("a", null);
		assertThrows(NullPointerException.class, () -> new Wrapper(withNull));
		assertEquals(Optional.of(""), W.find("empty"));
		assertEquals("", W.require("empty"));
		assertEquals(Optional.empty(), W.findText("empty"));
		invalid("Property nope is missing, expected present", () -> W.require("nope"));
	}

	@Test
	void numbersTreatEmptyAsMissingAndRejectMalformed() {
		assertEquals(OptionalInt.empty(), W.findInt("empty"));
		assertEquals(OptionalInt.empty(), W.findInt("nope"));
		assertEquals(-1, W.requireInt("neg"));
		invalid("Property empty has value \"\", expected an integer", () -> W.requireInt("empty"));
		invalid("Property nope is missing, expected a 64-bit integer", () -> W.requireLong("nope"));
		assertInstanceOf(NumberFormatException.class,
				assertThrows(TS3InvalidValueException.class, () -> W.findInt("big")).getCause());
		assertEquals(2147483648L, W.requireLong("big"));
		invalid("Property word has value \"x\", expected a 64-bit integer", () -> W.findLong("word"));
		assertEquals(1000.0, W.requireDouble("sci"));
		invalid("Property nan has value \"NaN\", expected a number", () -> W.findDouble("nan"));
		invalid("Property huge has value \"1e400\", expected a number", () -> W.requireDouble("huge"));
	}

	@Test
	void booleansAcceptOnlyZeroAndOne() {
		assertEquals(Optional.of(true), W.findBoolean("one"));
		assertFalse(W.requireBoolean("zero"));
		assertEquals(Optional.empty(), W.findBoolean("empty"));
		invalid("Property true has value \"true\", expected 0 or 1", () -> W.findBoolean("true"));
		invalid("Property neg has value \"-1\", expected 0 or 1", () -> W.requireBoolean("neg"));
		invalid("Property nope is missing, expected 0 or 1", () -> W.requireBoolean("nope"));
	}

	@Test
	void idsDistinguishZeroEmptyAndInvalid() {
		assertEquals(ServerGroupId.of(1), W.requireId("one", ServerGroupId::of));
		invalid("Property zero has value \"0\", expected a positive ID", () -> W.requireId("zero", ServerGroupId::of));
		invalid("Property empty has value \"\", expected a positive ID", () -> W.requireId("empty", ServerGroupId::of));
		assertEquals(Optional.empty(), W.requireOptionalId("zero", ChannelId::of));
		assertEquals(Optional.of(ChannelId.of(1)), W.requireOptionalId("one", ChannelId::of));
		invalid("Property empty has value \"\", expected a nonnegative ID", () -> W.requireOptionalId("empty", ChannelId::of));
		assertEquals(Optional.empty(), W.findId("zero", ChannelId::of));
		assertEquals(Optional.empty(), W.findId("empty", ChannelId::of));
		invalid("Property neg has value \"-1\", expected a nonnegative ID", () -> W.findId("neg", ChannelId::of));
		assertEquals(ClientId.of(0), W.requireClientId("zero"));
		invalid("Property big has value \"2147483648\", expected a nonnegative ID", () -> W.requireClientId("big"));
		invalid("Property neg has value \"-1\", expected a nonnegative ID", () -> W.requireClientId("neg"));
		assertEquals(Optional.empty(), W.findClientId("empty"));
		assertEquals(List.of(ServerGroupId.of(3), ServerGroupId.of(5)), W.requireIdList(p("ids"), ServerGroupId::of));
		assertEquals(List.of(), W.requireIdList(p("empty"), ServerGroupId::of));
		invalid("Property badids has value \"3,x\", expected a comma-separated list of positive IDs",
				() -> W.requireIdList(p("badids"), ServerGroupId::of));
		invalid("Property nope is missing, expected present", () -> W.requireIdList(p("nope"), ServerGroupId::of));
		final AtomicReference<List<ServerGroupId>> cache = new AtomicReference<>();
		final List<ServerGroupId> groups = W.requireServerGroups(cache);
		assertEquals(List.of(ServerGroupId.of(6), ServerGroupId.of(8)), groups);
		assertSame(groups, cache.get());
		cache.set(List.of());
		assertEquals(List.of(), W.requireServerGroups(cache));
	}

	@Test
	void durationsTimestampsLimitsAndIcons() {
		assertEquals(Optional.empty(), W.requireTimestamp("zero"));
		assertEquals(Optional.of(Instant.ofEpochSecond(1)), W.requireTimestamp("one"));
		assertEquals(Instant.EPOCH, W.requireInstant("zero"));
		assertEquals(Duration.ofSeconds(1), W.requireSeconds("one"));
		assertEquals(Optional.of(Duration.ofSeconds(1)), W.findSeconds("one"));
		assertEquals(Optional.empty(), W.findSeconds("empty"));
		assertEquals(Duration.ofMillis(1), W.requireMillis("one"));
		assertEquals(OptionalLong.empty(), W.requireLimit(p("max")));
		assertEquals(OptionalLong.of(-1), W.requireLimit(p("neg")));
		invalid("Property empty has value \"\", expected a 64-bit integer", () -> W.requireLimit(p("empty")));
		assertEquals(Optional.of(IconId.of(4294967295L)), W.requireIconId("neg"));
		assertEquals(Optional.empty(), W.requireIconId("zero"));
		invalid("Property empty has value \"\", expected a 32-bit icon ID", () -> W.requireIconId("empty"));
		invalid("Property max has value \"18446744073709551615\", expected a 32-bit icon ID", () -> W.findIconId(p("max")));
		assertEquals(Optional.empty(), W.findIconId(p("zero")));
		assertEquals(Optional.empty(), W.findIconId(p("empty")));
		assertEquals(Optional.of(IconId.of(1)), W.findIconId(p("one")));
	}

	@Test
	void privilegeKeyGrantDependsOnTheChannel() {
		assertEquals(PrivilegeKeyGrant.serverGroup(ServerGroupId.of(1)), W.requirePrivilegeKeyGrant("one", "zero"));
		assertEquals(PrivilegeKeyGrant.channelGroup(ChannelGroupId.of(1), ChannelId.of(1)),
				W.requirePrivilegeKeyGrant("one", "one"));
		invalid("Property zero has value \"0\", expected a positive ID", () -> W.requirePrivilegeKeyGrant("zero", "one"));
	}

	@Test
	void equalityNeedsTheSameClassAndToStringRedacts() {
		final Map<String, String> map = Map.of("id", "0", "msg", "ok");
		assertEquals(new Wrapper(map), new Wrapper(map));
		assertFalse(new Wrapper(map).equals(new QueryError(map)));
		assertEquals("Wrapper{cpw=" + ProtocolRedactor.REDACTED + "}", new Wrapper(Map.of("cpw", "s")).toString());
		assertTrue(new Wrapper(Map.of("cpw", "")).toString().endsWith("{cpw=}"));
	}
}
