/*
 * Tests the channel calls against a StandInServer that is shared by the class. Admin creates Music
 * and Rock, moves Rock under Music, renames Music and searches for it. The test finds Lobby by
 * name and checks that deleting it without force fails. Deleting Music brings the list back to the
 * three initial channels.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ChannelProperty;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.wrapper.Channel;
import com.github.dalterix.teamspeak3.api.wrapper.ChannelBase;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class ChannelTest {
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
	void createsEditsMovesAndDeletesChannels() {
		TS3Query query = StandInFixture.connect(server, "Admin");
		ChannelApi channels = query.getApi().channels();
		// The server starts with these three channels, in this order.
		assertEquals(List.of("Default Channel", "Lobby", "Games"), names(channels.list()));
		ChannelId music = channels.create("Music", Map.of());
		ChannelId rock = channels.create("Rock", Map.of());
		// After the move, info on rock reports Music's id as its pid, given as a decimal string.
		channels.move(rock, music);
		assertEquals(Long.toString(music.value()), channels.info(rock).getMap().get("pid"));
		channels.edit(music, Map.of(ChannelProperty.CHANNEL_NAME, "Tunes"));
		assertEquals("Tunes", channels.info(music).getName());
		// The search matches "tun" against "Tunes", so case does not matter, and a term with no
		// match gives an empty list.
		assertEquals(List.of("Tunes"), names(channels.search("tun")));
		assertEquals(List.of(), channels.search("nothing"));
		// With true, the lowercase name "lobby" still finds the channel named Lobby.
		Channel lobby = channels.findByName("lobby", true).orElseThrow();
		assertEquals("2", lobby.getMap().get("total_clients"));
		// Lobby has 2 clients, so deleting it with the flag false must fail with error id 772.
		TS3CommandFailedException e = assertThrows(TS3CommandFailedException.class,
				() -> channels.delete(lobby.getId(), false));
		assertEquals(772, e.getError().getId());
		// Rock is not deleted on its own, but the list still returns to the three initial
		// channels, so deleting the parent Music also removes Rock.
		channels.delete(music);
		assertEquals(List.of("Default Channel", "Lobby", "Games"), names(channels.list()));
		query.exit();
	}

	private static List<String> names(List<Channel> channels) {
		return channels.stream().map(ChannelBase::getName).toList();
	}
}
