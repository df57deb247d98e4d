/*
 * Blocking facade over TS3BaseApiAsync. The constructor wraps each async sub-API in its blocking
 * counterpart once, and the getters hand out those same instances on every call. The remaining
 * methods call their async twin and wait through CommandFutures.join, returning its value where
 * there is one. All wrappers share the one async object and therefore its QueryRequests, so
 * commands from any sub-API go through the same backend. Subclasses such as TS3Api add methods by
 * keeping their own typed reference to the async object.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.wrapper.ServerQueryInfo;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;

import java.util.Map;

/** The API of the hierarchical command wrapper. */
public class TS3BaseApi {

	/**
	 * Target of the direct query methods below. The sub-API wrappers receive their async parts at
	 * construction instead of going through this field.
	 */
	private final TS3BaseApiAsync asyncApi;
	/** Bot authentication and bot-to-bot message exchange. */
	private final ApiKeyApi apiKeys;
	/** Bans. */
	private final BanApi bans;
	/** Channels. */
	private final ChannelApi channels;
	/** Channel groups. */
	private final ChannelGroupApi channelGroups;
	/** Clients. */
	private final ClientApi clients;
	/** Complaints. */
	private final ComplaintApi complaints;
	/** Database clients. */
	private final DatabaseClientApi databaseClients;
	/** Events. */
	private final EventApi events;
	/** File transfer. */
	private final FileApi files;
	/** Server instance configuration. */
	private final InstanceApi instance;
	/** Offline messages. */
	private final MessageApi messages;
	/** Permission management. */
	private final PermissionApi permissions;
	/** Privilege keys. */
	private final PrivilegeKeyApi privilegeKeys;
	/** Manage server query logins. */
	private final QueryLoginApi queryLogins;
	/** Server groups. */
	private final ServerGroupApi serverGroups;
	/** Virtual server management. */
	private final VirtualServerApi servers;

	TS3BaseApi(final TS3BaseApiAsync asyncApi) {
		this.asyncApi = asyncApi;
		// Each wrapper is given the async sub-API already built by the async object, so the
		// blocking and async views of a group act on the same instance. The order of these
		// assignments has no effect, since each line reads only from asyncApi.
		apiKeys = new ApiKeyApi(asyncApi.apiKeys());
		bans = new BanApi(asyncApi.bans());
		channels = new ChannelApi(asyncApi.channels());
		channelGroups = new ChannelGroupApi(asyncApi.channelGroups());
		clients = new ClientApi(asyncApi.clients());
		complaints = new ComplaintApi(asyncApi.complaints());
		databaseClients = new DatabaseClientApi(asyncApi.databaseClients());
		events = new EventApi(asyncApi.events());
		files = new FileApi(asyncApi.files());
		instance = new InstanceApi(asyncApi.instance());
		messages = new MessageApi(asyncApi.messages());
		permissions = new PermissionApi(asyncApi.permissions());
		privilegeKeys = new PrivilegeKeyApi(asyncApi.privilegeKeys());
		queryLogins = new QueryLoginApi(asyncApi.queryLogins());
		serverGroups = new ServerGroupApi(asyncApi.serverGroups());
		servers = new VirtualServerApi(asyncApi.servers());
	}

	/** Bot authentication and bot-to-bot message exchange. */
	public ApiKeyApi apiKeys() {
		// Returns the wrapper made in the constructor; no new object is created per call.
		return apiKeys;
	}

	/** Bans. */
	public BanApi bans() {
		return bans;
	}

	/** Channels. */
	public ChannelApi channels() {
		return channels;
	}

	/** Channel groups. */
	public ChannelGroupApi channelGroups() {
		return channelGroups;
	}

	/** Clients. */
	public ClientApi clients() {
		return clients;
	}

	/** Complaints. */
	public ComplaintApi complaints() {
		return complaints;
	}

	/** Database clients. */
	public DatabaseClientApi databaseClients() {
		return databaseClients;
	}

	/** Events. */
	public EventApi events() {
		return events;
	}

	/** File transfer. */
	public FileApi files() {
		return files;
	}

	/** Server instance configuration. */
	public InstanceApi instance() {
		return instance;
	}

	/** Offline messages. */
	public MessageApi messages() {
		return messages;
	}

	/** Permission management. */
	public PermissionApi permissions() {
		return permissions;
	}

	/** Privilege keys. */
	public PrivilegeKeyApi privilegeKeys() {
		return privilegeKeys;
	}

	/** Manage server query logins. */
	public QueryLoginApi queryLogins() {
		return queryLogins;
	}

	/** Server groups. */
	public ServerGroupApi serverGroups() {
		return serverGroups;
	}

	/** Virtual server management. */
	public VirtualServerApi servers() {
		return servers;
	}

	/**
	 * Execute an arbitrary command, which is specified by its exact name and parameters.
	 *
	 * @param line the command to execute
	 * @return the response to the sent command
	 */
	public DefaultArrayResponse executeRawCommand(final String line) {
		// The line is sent as written, and the reply comes back whole as a DefaultArrayResponse
		// with no model conversion.
		return CommandFutures.join(asyncApi.executeRawCommand(line));
	}

	/**
	 * Info about the Server Query client.
	 *
	 * @return info about the Server Query client
	 */
	public ServerQueryInfo whoAmI() {
		// Blocks until the async side has converted the whoami reply into a ServerQueryInfo.
		return CommandFutures.join(asyncApi.whoAmI());
	}

	/**
	 * Sets the name displayed for the Server Query.
	 *
	 * @param nickname the new nickname
	 */
	public void setNickname(final String nickname) {
		// Goes through the async setNickname, which builds a one-entry map with Map.of. Map.of
		// rejects null, so a null nickname throws before any command is sent.
		CommandFutures.join(asyncApi.setNickname(nickname));
	}

	/**
	 * Updates the data of the client the Server Query runs on.
	 *
	 * @param properties the properties to change
	 */
	public void updateClient(final Map<ClientProperty, String> properties) {
		// The map is handed unchanged to the async updateClient.
		CommandFutures.join(asyncApi.updateClient(properties));
	}

	/**
	 * Moves the client the Server Query runs on to a different channel.
	 *
	 * @param channelId the channel where you want the Server Query to go
	 */
	public void moveQuery(final ChannelId channelId) {
		// Same as the two-argument form with a null password.
		CommandFutures.join(asyncApi.moveQuery(channelId));
	}

	/**
	 * Moves the client the Server Query runs on to a different channel.
	 *
	 * @param channelId       the channel where you want the Server Query to go
	 * @param channelPassword the password of the channel in plaintext
	 */
	public void moveQuery(final ChannelId channelId, final String channelPassword) {
		// The password is passed on in plaintext to the command builder.
		CommandFutures.join(asyncApi.moveQuery(channelId, channelPassword));
	}

}
