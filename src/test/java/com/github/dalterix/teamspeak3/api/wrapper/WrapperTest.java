/*
 * Unit tests of Wrapper's typed accessors over one sample map whose keys each hold an edge case.
 * find methods return empty for a missing key, and for numbers, booleans and ids also for an empty
 * value. require methods throw TS3InvalidValueException for a missing key. Both throw, with an
 * exact message naming the property, the value and the expected form, when the text is malformed.
 * Further tests cover id lists, the server-group cache, time units, limits, icon ids,
 * privilege-key grants, equality and the redacting toString.
 */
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

	/**
	 * Values chosen for their edges: 2147483648 is one past the int range, 18446744073709551615 is
	 * the largest unsigned 64-bit value, and 1e400 lies beyond the range of a double.
	 */
	private static final Wrapper SAMPLE = new Wrapper(Map.ofEntries(
			Map.entry("empty", ""), Map.entry("one", "1"), Map.entry("zero", "0"), Map.entry("word", "x"),
			Map.entry("big", "2147483648"), Map.entry("max", "18446744073709551615"), Map.entry("neg", "-1"),
			Map.entry("ids", "3,5"), Map.entry("badids", "3,x"), Map.entry("nan", "NaN"), Map.entry("huge", "1e400"),
			Map.entry("sci", "1e3"), Map.entry("true", "true"), Map.entry("client_servergroups", "6,8")));

	/**
	 * Property serves as a lambda that returns only its name.
	 */
	private static Property property(String name) {
		return () -> name;
	}

	/**
	 * Checks both the exception type and its exact message.
	 */
	private static void invalid(String message, Executable call) {
		assertEquals(message, assertThrows(TS3InvalidValueException.class, call).getMessage());
	}

	@Test
	void constructorRejectsNullsAndFindKeepsEmpty() {
		// A HashMap is used because Map.of would refuse the null value itself, before Wrapper
		// could.
		final Map<String, String> withNull = new HashMap<>();
		withNull.put("a", null);
		assertThrows(NullPointerException.class, () -> new Wrapper(withNull));
		// find and require keep an empty value, while findText treats it as missing.
		assertEquals(Optional.of(""), SAMPLE.find("empty"));
		assertEquals("", SAMPLE.require("empty"));
		assertEquals(Optional.empty(), SAMPLE.findText("empty"));
		invalid("Property nope is missing, expected present", () -> SAMPLE.require("nope"));
	}

	@Test
	void numbersTreatEmptyAsMissingAndRejectMalformed() {
		// For numbers, an empty value reads as missing in find but is malformed in require.
		assertEquals(OptionalInt.empty(), SAMPLE.findInt("empty"));
		assertEquals(OptionalInt.empty(), SAMPLE.findInt("nope"));
		assertEquals(-1, SAMPLE.requireInt("neg"));
		invalid("Property empty has value \"\", expected an integer", () -> SAMPLE.requireInt("empty"));
		invalid("Property nope is missing, expected a 64-bit integer", () -> SAMPLE.requireLong("nope"));
		// An int overflow is an error, not an empty result, and carries the NumberFormatException
		// as the cause, while requireLong reads the same text.
		assertInstanceOf(NumberFormatException.class,
				assertThrows(TS3InvalidValueException.class, () -> SAMPLE.findInt("big")).getCause());
		assertEquals(2147483648L, SAMPLE.requireLong("big"));
		invalid("Property word has value \"x\", expected a 64-bit integer", () -> SAMPLE.findLong("word"));
		// Scientific notation is accepted, but NaN and a value beyond the range of a double are
		// refused.
		assertEquals(1000.0, SAMPLE.requireDouble("sci"));
		invalid("Property nan has value \"NaN\", expected a number", () -> SAMPLE.findDouble("nan"));
		invalid("Property huge has value \"1e400\", expected a number", () -> SAMPLE.requireDouble("huge"));
	}

	@Test
	void booleansAcceptOnlyZeroAndOne() {
		// Only 0 and 1 are accepted; "true" and -1 are both refused.
		assertEquals(Optional.of(true), SAMPLE.findBoolean("one"));
		assertFalse(SAMPLE.requireBoolean("zero"));
		assertEquals(Optional.empty(), SAMPLE.findBoolean("empty"));
		invalid("Property true has value \"true\", expected 0 or 1", () -> SAMPLE.findBoolean("true"));
		invalid("Property neg has value \"-1\", expected 0 or 1", () -> SAMPLE.requireBoolean("neg"));
		invalid("Property nope is missing, expected 0 or 1", () -> SAMPLE.requireBoolean("nope"));
	}

	@Test
	void idsDistinguishZeroEmptyAndInvalid() {
		// requireId needs a value above 0. requireOptionalId maps 0 to empty but refuses "".
		// findId maps both 0 and "" to empty and refuses -1.
		assertEquals(ServerGroupId.of(1), SAMPLE.requireId("one", ServerGroupId::of));
		invalid("Property zero has value \"0\", expected a positive ID", () -> SAMPLE.requireId("zero", ServerGroupId::of));
		invalid("Property empty has value \"\", expected a positive ID", () -> SAMPLE.requireId("empty", ServerGroupId::of));
		assertEquals(Optional.empty(), SAMPLE.requireOptionalId("zero", ChannelId::of));
		assertEquals(Optional.of(ChannelId.of(1)), SAMPLE.requireOptionalId("one", ChannelId::of));
		invalid("Property empty has value \"\", expected a nonnegative ID", () -> SAMPLE.requireOptionalId("empty", ChannelId::of));
		assertEquals(Optional.empty(), SAMPLE.findId("zero", ChannelId::of));
		assertEquals(Optional.empty(), SAMPLE.findId("empty", ChannelId::of));
		invalid("Property neg has value \"-1\", expected a nonnegative ID", () -> SAMPLE.findId("neg", ChannelId::of));
		// Client ids allow 0 but must fit in an int, so 2147483648 is refused.
		assertEquals(ClientId.of(0), SAMPLE.requireClientId("zero"));
		invalid("Property big has value \"2147483648\", expected a nonnegative ID", () -> SAMPLE.requireClientId("big"));
		invalid("Property neg has value \"-1\", expected a nonnegative ID", () -> SAMPLE.requireClientId("neg"));
		assertEquals(Optional.empty(), SAMPLE.findClientId("empty"));
		// Lists are split on commas. An empty value gives an empty list, and one bad element fails
		// the whole list.
		assertEquals(List.of(ServerGroupId.of(3), ServerGroupId.of(5)), SAMPLE.requireIdList(property("ids"), ServerGroupId::of));
		assertEquals(List.of(), SAMPLE.requireIdList(property("empty"), ServerGroupId::of));
		invalid("Property badids has value \"3,x\", expected a comma-separated list of positive IDs",
				() -> SAMPLE.requireIdList(property("badids"), ServerGroupId::of));
		invalid("Property nope is missing, expected present", () -> SAMPLE.requireIdList(property("nope"), ServerGroupId::of));
		final AtomicReference<List<ServerGroupId>> cache = new AtomicReference<>();
		// The first call parses client_servergroups and stores the result in the cache.
		final List<ServerGroupId> groups = SAMPLE.requireServerGroups(cache);
		assertEquals(List.of(ServerGroupId.of(6), ServerGroupId.of(8)), groups);
		assertSame(groups, cache.get());
		cache.set(List.of());
		// Once the cache holds a list, that list is returned instead of parsing 6,8 again.
		assertEquals(List.of(), SAMPLE.requireServerGroups(cache));
	}

	@Test
	void durationsTimestampsLimitsAndIcons() {
		// requireTimestamp maps 0 to empty, while requireInstant maps 0 to the epoch.
		assertEquals(Optional.empty(), SAMPLE.requireTimestamp("zero"));
		assertEquals(Optional.of(Instant.ofEpochSecond(1)), SAMPLE.requireTimestamp("one"));
		assertEquals(Instant.EPOCH, SAMPLE.requireInstant("zero"));
		assertEquals(Duration.ofSeconds(1), SAMPLE.requireSeconds("one"));
		assertEquals(Optional.of(Duration.ofSeconds(1)), SAMPLE.findSeconds("one"));
		assertEquals(Optional.empty(), SAMPLE.findSeconds("empty"));
		// The same value 1 reads as one second or one millisecond depending on the method.
		assertEquals(Duration.ofMillis(1), SAMPLE.requireMillis("one"));
		// The largest unsigned 64-bit value maps to empty, while -1 is kept as a number.
		assertEquals(OptionalLong.empty(), SAMPLE.requireLimit(property("max")));
		assertEquals(OptionalLong.of(-1), SAMPLE.requireLimit(property("neg")));
		invalid("Property empty has value \"\", expected a 64-bit integer", () -> SAMPLE.requireLimit(property("empty")));
		// For icons, -1 is read as unsigned 4294967295 and 0 as no icon, but an empty value is
		// refused by requireIconId.
		assertEquals(Optional.of(IconId.of(4294967295L)), SAMPLE.requireIconId("neg"));
		assertEquals(Optional.empty(), SAMPLE.requireIconId("zero"));
		invalid("Property empty has value \"\", expected a 32-bit icon ID", () -> SAMPLE.requireIconId("empty"));
		// A value wider than 32 bits is refused, while 0 and an empty value give empty in
		// findIconId.
		invalid("Property max has value \"18446744073709551615\", expected a 32-bit icon ID", () -> SAMPLE.findIconId(property("max")));
		assertEquals(Optional.empty(), SAMPLE.findIconId(property("zero")));
		assertEquals(Optional.empty(), SAMPLE.findIconId(property("empty")));
		assertEquals(Optional.of(IconId.of(1)), SAMPLE.findIconId(property("one")));
	}

	@Test
	void privilegeKeyGrantDependsOnTheChannel() {
		// A channel of 0 yields a server-group grant, a nonzero channel yields a channel-group
		// grant for that channel, and a group id of 0 is refused in either case.
		assertEquals(PrivilegeKeyGrant.serverGroup(ServerGroupId.of(1)), SAMPLE.requirePrivilegeKeyGrant("one", "zero"));
		assertEquals(PrivilegeKeyGrant.channelGroup(ChannelGroupId.of(1), ChannelId.of(1)),
				SAMPLE.requirePrivilegeKeyGrant("one", "one"));
		invalid("Property zero has value \"0\", expected a positive ID", () -> SAMPLE.requirePrivilegeKeyGrant("zero", "one"));
	}

	@Test
	void equalityNeedsTheSameClassAndToStringRedacts() {
		final Map<String, String> map = Map.of("id", "0", "msg", "ok");
		assertEquals(new Wrapper(map), new Wrapper(map));
		// Equality also needs the same class, so a QueryError over the same map is not equal.
		assertFalse(new Wrapper(map).equals(new QueryError(map)));
		// The value of cpw is replaced by ProtocolRedactor.REDACTED, but an empty value is printed
		// as it is.
		assertEquals("Wrapper{cpw=" + ProtocolRedactor.REDACTED + "}", new Wrapper(Map.of("cpw", "s")).toString());
		assertTrue(new Wrapper(Map.of("cpw", "")).toString().endsWith("{cpw=}"));
	}
}
