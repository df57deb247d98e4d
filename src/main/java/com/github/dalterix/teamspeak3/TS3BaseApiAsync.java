/*
 * Root of the async API. The constructor builds one QueryRequests over the given backend and gives
 * that same object to every sub-API, so all commands, whatever group they belong to, go through
 * one backend, and the getters return those instances. The remaining methods send commands about
 * the query client itself, each as a single request whose future holds a converted value or
 * completes without one. The package-private requests field lets subclasses such as TS3ApiAsync
 * send their own commands on the same path, and TS3BaseApi reads the sub-APIs to wrap them.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.wrapper.ServerQueryInfo;
import com.github.dalterix.teamspeak3.commands.ClientCommands;
import com.github.dalterix.teamspeak3.commands.QueryCommands;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** The API of the hierarchical command wrapper. */
public class TS3BaseApiAsync {

	/**
	 * Package-private rather than private, so TS3ApiAsync in this package can run commands on it.
	 * It is set once in the constructor, before any sub-API is made.
	 */
	final QueryRequests requests;

	/** Bot authentication and bot-to-bot message exchange. */
	private final ApiKeyApiAsync apiKeys;
	/** Bans. */
	private final BanApiAsync bans;
	/** Channels. */
	private final ChannelApiAsync channels;
	/** Channel groups. */
	private final ChannelGroupApiAsync channelGroups;
	/** Clients. */
	private final ClientApiAsync clients;
	/** Complaints. */
	private final ComplaintApiAsync complaints;
	/** Database clients. */
	private final DatabaseClientApiAsync databaseClients;
	/** Events. */
	private final EventApiAsync events;
	/** File transfer. */
	private final FileApiAsync files;
	/** Server instance configuration. */
	private final InstanceApiAsync instance;
	/** Offline messages. */
	private final MessageApiAsync messages;
	/** Permission management. */
	private final PermissionApiAsync permissions;
	/** Privilege keys. */
	private final PrivilegeKeyApiAsync privilegeKeys;
	/** Manage server query logins. */
	private final QueryLoginApiAsync queryLogins;
	/** Server groups. */
	private final ServerGroupApiAsync serverGroups;
	/** Virtual server management. */
	private final VirtualServerApiAsync servers;

	TS3BaseApiAsync(final QueryBackend backend) {
		// Created before the sub-APIs because each of them is handed this object, and one instance
		// is shared by all.
		requests = new QueryRequests(backend);
		// Each sub-API is given only the shared requests object, not a reference to this class.
		apiKeys = new ApiKeyApiAsync(requests);
		bans = new BanApiAsync(requests);
		channels = new ChannelApiAsync(requests);
		channelGroups = new ChannelGroupApiAsync(requests);
		clients = new ClientApiAsync(requests);
		complaints = new ComplaintApiAsync(requests);
		databaseClients = new DatabaseClientApiAsync(requests);
		events = new EventApiAsync(requests);
		files = new FileApiAsync(requests);
		instance = new InstanceApiAsync(requests);
		messages = new MessageApiAsync(requests);
		permissions = new PermissionApiAsync(requests);
		privilegeKeys = new PrivilegeKeyApiAsync(requests);
		queryLogins = new QueryLoginApiAsync(requests);
		serverGroups = new ServerGroupApiAsync(requests);
		servers = new VirtualServerApiAsync(requests);
	}

	/** Bot authentication and bot-to-bot message exchange. */
	public ApiKeyApiAsync apiKeys() {
		return apiKeys;
	}

	/** Bans. */
	public BanApiAsync bans() {
		return bans;
	}

	/** Channels. */
	public ChannelApiAsync channels() {
		return channels;
	}

	/** Channel groups. */
	public ChannelGroupApiAsync channelGroups() {
		return channelGroups;
	}

	/** Clients. */
	public ClientApiAsync clients() {
		return clients;
	}

	/** Complaints. */
	public ComplaintApiAsync complaints() {
		return complaints;
	}

	/** Database clients. */
	public DatabaseClientApiAsync databaseClients() {
		return databaseClients;
	}

	/** Events. */
	public EventApiAsync events() {
		return events;
	}

	/** File transfer. */
	public FileApiAsync files() {
		return files;
	}

	/** Server instance configuration. */
	public InstanceApiAsync instance() {
		return instance;
	}

	/** Offline messages. */
	public MessageApiAsync messages() {
		return messages;
	}

	/** Permission management. */
	public PermissionApiAsync permissions() {
		return permissions;
	}

	/** Privilege keys. */
	public PrivilegeKeyApiAsync privilegeKeys() {
		return privilegeKeys;
	}

	/** Manage server query logins. */
	public QueryLoginApiAsync queryLogins() {
		return queryLogins;
	}

	/** Server groups. */
	public ServerGroupApiAsync serverGroups() {
		return serverGroups;
	}

	/** Virtual server management. */
	public VirtualServerApiAsync servers() {
		return servers;
	}

	/**
	 * Execute an arbitrary command, which is specified by its exact name and parameters.
	 *
	 * @param line the command to execute
	 * @return the response to the sent command
	 */
	public CompletableFuture<DefaultArrayResponse> executeRawCommand(final String line) {
		// The mapper is the identity, so the future holds the raw DefaultArrayResponse and any
		// parsing is left to the caller.
		return requests.response(QueryCommands.rawCommand(line), response -> response);
	}

	/**
	 * Info about the Server Query client.
	 *
	 * @return info about the Server Query client
	 */
	public CompletableFuture<ServerQueryInfo> whoAmI() {
		// requests.model passes the reply to the ServerQueryInfo constructor, yielding one object
		// rather than a list.
		return requests.model(QueryCommands.whoAmI(), ServerQueryInfo::new);
	}

	/**
	 * Sets the name displayed for the Server Query.
	 *
	 * @param nickname the new nickname
	 */
	public CompletableFuture<Void> setNickname(final String nickname) {
		// Shortcut over updateClient with a single CLIENT_NICKNAME entry. Map.of throws
		// NullPointerException for a null value, so setNickname(null) fails right here, before any
		// future is created.
		return updateClient(Map.of(ClientProperty.CLIENT_NICKNAME, nickname));
	}

	/**
	 * Updates the data of the client the Server Query runs on.
	 *
	 * @param properties the properties to change
	 */
	public CompletableFuture<Void> updateClient(final Map<ClientProperty, String> properties) {
		// All given properties go into one clientUpdate command, so they are sent in a single
		// request.
		return requests.run(ClientCommands.clientUpdate(properties));
	}

	/**
	 * Moves the client the Server Query runs on to a different channel.
	 *
	 * @param channelId the channel where you want the Server Query to go
	 */
	public CompletableFuture<Void> moveQuery(final ChannelId channelId) {
		// null stands for no channel password.
		return moveQuery(channelId, null);
	}

	/**
	 * Moves the client the Server Query runs on to a different channel.
	 *
	 * @param channelId       the channel where you want the Server Query to go
	 * @param channelPassword the password of the channel in plaintext
	 */
	public CompletableFuture<Void> moveQuery(final ChannelId channelId, final String channelPassword) {
		// Moves the query's own client via clientMoveSelf, and the password, when present, is
		// passed along in plaintext.
		return requests.run(ClientCommands.clientMoveSelf(channelId, channelPassword));
	}

}
