/*
 * Static builders for the ban commands. banAdd sends only the patterns that are set, and both
 * ban commands send the duration in seconds, where 0 means permanent. A null reason is left out.
 */
package com.github.dalterix.teamspeak3.commands;

import com.github.dalterix.teamspeak3.api.BanId;
import com.github.dalterix.teamspeak3.commands.parameter.ArrayParameter;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.OptionParam;

/**
 * Ban command builders.
 */
public final class BanCommands {

	private BanCommands() {
		throw new Error("No instances");
	}

	/**
	 * @param ip IP pattern or null
	 * @param name nickname pattern or null
	 * @param uniqueId unique id or null
	 * @param myTeamSpeakId myTeamSpeak id or null
	 * @param seconds ban duration in seconds
	 * @param reason ban reason or null
	 * @return generated command
	 */
	public static Command banAdd(final String ip, final String name, final String uniqueId,
			final String myTeamSpeakId, final long seconds, final String reason) {
		return new CommandBuilder("banadd")
				.addIf(ip != null, new KeyValueParam("ip", ip))
				.addIf(name != null, new KeyValueParam("name", name))
				.addIf(uniqueId != null, new KeyValueParam("uid", uniqueId))
				.addIf(myTeamSpeakId != null, new KeyValueParam("mytsid", myTeamSpeakId))
				.add(new KeyValueParam("time", seconds))
				.addIf(reason != null, new KeyValueParam("banreason", reason))
				.build();
	}

	/**
	 * @param clientIds online clients to ban
	 * @param seconds ban duration in seconds
	 * @param reason ban reason or null
	 * @param continueOnError keep banning the other clients when one fails
	 * @return generated command
	 */
	public static Command banClient(final int[] clientIds, final long seconds, final String reason,
			final boolean continueOnError) {
		// The clients go last, one clid per entry, so the other parameters sit in the first entry.
		return new CommandBuilder("banclient")
				.add(new KeyValueParam("time", seconds))
				.addIf(reason != null, new KeyValueParam("banreason", reason))
				.addIf(continueOnError, new OptionParam("continueonerror"))
				.add(ArrayParameter.of("clid", clientIds))
				.build();
	}

	/**
	 * @param banId ban to delete
	 * @return generated command
	 */
	public static Command banDel(final BanId banId) {
		return new CommandBuilder("bandel")
				.add(new KeyValueParam("banid", banId))
				.build();
	}

	/** @return command deleting all bans */
	public static Command banDelAll() {
		return new CommandBuilder("bandelall").build();
	}

	/** @return command listing the bans */
	public static Command banList() {
		return new CommandBuilder("banlist").build();
	}
}
