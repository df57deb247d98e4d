/*
 * Enumerates named permission flags, each constant binding a lowercase key string to a short
 * human-readable description. As the JVM initializes each constant in declaration order, the enum
 * constructor stores both strings into final fields. getName and getDescription then return those
 * strings unchanged. No other state exists, so reading a constant needs nothing beyond loading the
 * class. The key serves wherever a permission must be named as text, and the description serves
 * display.
 */
package com.github.dalterix.teamspeak3.api;

/**
 * Constants are grouped by the scope their keys name: server instance, virtual server, channel,
 * groups, client and file transfer. values() returns them in the order written here, and ordinal()
 * counts from zero at B_SERVERINSTANCE_HELP_VIEW. Inserting or moving a constant therefore shifts
 * the ordinal of every constant after it, and anything stored by ordinal rather than by key would
 * then read a different flag.
 */
public enum BPermissionType {
        /**
         * Instance-wide read permissions: command help, global info, stored virtual servers, IP
         * bindings and the permission catalogue. The key in each pair is the constant name in
         * lower case, so B_SERVERINSTANCE_HELP_VIEW.getName() yields "b_serverinstance_help_view".
         */
        B_SERVERINSTANCE_HELP_VIEW("b_serverinstance_help_view",
                                   "Retrieve information about ServerQuery commands"),
        B_SERVERINSTANCE_INFO_VIEW("b_serverinstance_info_view",
                                   "Retrieve global server information"),
        B_SERVERINSTANCE_VIRTUALSERVER_LIST("b_serverinstance_virtualserver_list",
                                            "List virtual servers stored in the database"),
        B_SERVERINSTANCE_BINDING_LIST("b_serverinstance_binding_list",
                                      "List active IP bindings on multi-homed machines"),
        B_SERVERINSTANCE_PERMISSION_LIST("b_serverinstance_permission_list",
                                         "List permissions available available on the server instance"),
        /**
         * Permission search at instance scope. Its key differs from
         * B_VIRTUALSERVER_PERMISSION_FIND further down only in the scope segment, so the two are
         * distinct flags despite similar wording.
         */
        B_SERVERINSTANCE_PERMISSION_FIND("b_serverinstance_permission_find",
                                         "Search permission assignments by name or ID"),

        /**
         * Flags for managing whole virtual servers from the instance: create, delete, start or
         * stop any of them, and change machine ID or template defaults. The _ANY suffix separates
         * these from B_VIRTUALSERVER_START and B_VIRTUALSERVER_STOP below, whose descriptions
         * limit them to the caller's own server.
         */
        B_VIRTUALSERVER_CREATE("b_virtualserver_create", "Create virtual servers"),
        B_VIRTUALSERVER_DELETE("b_virtualserver_delete", "Delete virtual servers"),
        B_VIRTUALSERVER_START_ANY("b_virtualserver_start_any",
                                  "Start any virtual server in the server instance"),
        B_VIRTUALSERVER_STOP_ANY("b_virtualserver_stop_any",
                                 "Stop any virtual server in the server instance"),
        B_VIRTUALSERVER_CHANGE_MACHINE_ID("b_virtualserver_change_machine_id",
                                          "Change a virtual servers machine ID"),
        B_VIRTUALSERVER_CHANGE_TEMPLATE("b_virtualserver_change_template",
                                        "Edit virtual server default template values"),
        /**
         * ServerQuery account flags: logging in, then creating, deleting and listing query logins.
         */
        B_SERVERQUERY_LOGIN("b_serverquery_login", "Login to ServerQuery"),
        /**
         * The description is split across two literals, and Java folds the constant expression at
         * compile time. getDescription therefore returns the single string "Create a new server
         * query login", taking the space from the start of the second piece. Dropping that leading
         * space would run the words together.
         */
        B_SERVERQUERY_LOGIN_CREATE("b_serverquery_login_create", "Create a new server query" +
                                                                 " login"),
        B_SERVERQUERY_LOGIN_DELETE("b_serverquery_login_delete", "Delete a server query login"),
        B_SERVERQUERY_LOGIN_LIST("b_serverquery_login_list", "List server query logins"),
        /**
         * Instance-wide actions: a text message to all virtual servers at once, reading and
         * writing the global log, shutting down the process, and editing global settings, query
         * groups and templates.
         */
        B_SERVERINSTANCE_TEXTMESSAGE_SEND("b_serverinstance_textmessage_send",
                                          "Send text messages to all virtual servers at once"),
        B_SERVERINSTANCE_LOG_VIEW("b_serverinstance_log_view", "Retrieve global server log"),
        B_SERVERINSTANCE_LOG_ADD("b_serverinstance_log_add", "Write to global server log"),
        B_SERVERINSTANCE_STOP("b_serverinstance_stop", "Shutdown the server process"),
        /**
         * The concatenation yields "Edit global settings". Here the trailing space in the first
         * literal is what separates the two words.
         */
        B_SERVERINSTANCE_MODIFY_SETTINGS("b_serverinstance_modify_settings", "Edit global " +
                                                                             "settings"),
        B_SERVERINSTANCE_MODIFY_QUERYGROUP("b_serverinstance_modify_querygroup",
                                           "Edit global ServerQuery groups"),
        B_SERVERINSTANCE_MODIFY_TEMPLATES("b_serverinstance_modify_templates",
                                          "Edit global template groups"),
        /**
         * Per-virtual-server basics: selecting a server, reading its info and connection info, and
         * listing or searching its channels.
         */
        B_VIRTUALSERVER_SELECT("b_virtualserver_select", "Select a virtual server"),
        B_VIRTUALSERVER_INFO_VIEW("b_virtualserver_info_view",
                                  "Retrieve virtual server information"),
        B_VIRTUALSERVER_CONNECTIONINFO_VIEW("b_virtualserver_connectioninfo_view",
                                            "Retrieve virtual server connection information"),
        B_VIRTUALSERVER_CHANNEL_LIST("b_virtualserver_channel_list",
                                     "List channels on a virtual server"),
        B_VIRTUALSERVER_CHANNEL_SEARCH("b_virtualserver_channel_search",
                                       "Search for channels on a virtual server"),

        /**
         * Client lookup comes in two kinds. The LIST and SEARCH flags cover clients currently
         * online, while the DB flags cover client identities the server knows, as their
         * descriptions state.
         */
        B_VIRTUALSERVER_CLIENT_LIST("b_virtualserver_client_list",
                                    "List clients online on a virtual server"),
        B_VIRTUALSERVER_CLIENT_SEARCH("b_virtualserver_client_search",
                                      "Search for clients online on a virtual server"),
        B_VIRTUALSERVER_CLIENT_DBLIST("b_virtualserver_client_dblist",
                                      "List client identities known by the virtual server"),
        B_VIRTUALSERVER_CLIENT_DBSEARCH("b_virtualserver_client_dbsearch",
                                        "Search for client identities known by the virtual server"),
        B_VIRTUALSERVER_CLIENT_DBINFO("b_virtualserver_client_dbinfo",
                                      "Retrieve client information"),
        /**
         * Permission and custom-field searches within one virtual server, followed by start and
         * stop limited to the caller's own server.
         */
        B_VIRTUALSERVER_PERMISSION_FIND("b_virtualserver_permission_find", "Find permissions"),
        B_VIRTUALSERVER_CUSTOM_SEARCH("b_virtualserver_custom_search", "Find custom fields"),
        B_VIRTUALSERVER_START("b_virtualserver_start", "Start own virtual server"),
        B_VIRTUALSERVER_STOP("b_virtualserver_stop", "Stop own virtual server"),
        /**
         * Privilege key flags run in order of use: list, add, use to gain group access, and
         * delete. API key flags follow, with creation kept apart from management of existing keys.
         */
        B_VIRTUALSERVER_TOKEN_LIST("b_virtualserver_token_list", "List privilege keys available"),
        B_VIRTUALSERVER_TOKEN_ADD("b_virtualserver_token_add", "Create new privilege keys"),
        B_VIRTUALSERVER_TOKEN_USE("b_virtualserver_token_use",
                                  "Use a privilege keys to gain access to groups"),
        B_VIRTUALSERVER_TOKEN_DELETE("b_virtualserver_token_delete", "Delete a privilege key"),
        B_VIRTUALSERVER_APIKEY_ADD("b_virtualserver_apikey_add", "Create a new API key"),
        B_VIRTUALSERVER_APIKEY_MANAGE("b_virtualserver_apikey_manage", "Manage existing API keys"),
        /**
         * Virtual-server log access, joining without the server password, and notification
         * registration. Registering and unregistering are separate constants with distinct keys.
         */
        B_VIRTUALSERVER_LOG_VIEW("b_virtualserver_log_view", "Retrieve virtual server log"),
        B_VIRTUALSERVER_LOG_ADD("b_virtualserver_log_add", "Write to virtual server log"),
        B_VIRTUALSERVER_JOIN_IGNORE_PASSWORD("b_virtualserver_join_ignore_password",
                                             "Join virtual server ignoring its password"),
        B_VIRTUALSERVER_NOTIFY_REGISTER("b_virtualserver_notify_register",
                                        "Register for server notifications"),
        B_VIRTUALSERVER_NOTIFY_UNREGISTER("b_virtualserver_notify_unregister",
                                          "Unregister from server notifications"),
        /**
         * Snapshot flags split creation from deployment, each with its own key.
         */
        B_VIRTUALSERVER_SNAPSHOT_CREATE("b_virtualserver_snapshot_create",
                                        "Create server snapshots"),
        B_VIRTUALSERVER_SNAPSHOT_DEPLOY("b_virtualserver_snapshot_deploy",
                                        "Deploy server snapshots"),

        /**
         * Resets server permission settings to defaults. It stands before the long run of
         * B_VIRTUALSERVER_MODIFY_* constants, each of which names one server setting.
         */
        B_VIRTUALSERVER_PERMISSION_RESET("b_virtualserver_permission_reset",
                                         "Reset the server permission settings to default values"),

        /**
         * Core server properties: name, welcome message, client limit, reserved slots and
         * password.
         */
        B_VIRTUALSERVER_MODIFY_NAME("b_virtualserver_modify_name", "Modify server name"),
        B_VIRTUALSERVER_MODIFY_WELCOMEMESSAGE("b_virtualserver_modify_welcomemessage",
                                              "Modify welcome message"),
        B_VIRTUALSERVER_MODIFY_MAXCLIENTS("b_virtualserver_modify_maxclients",
                                          "Modify servers max clients"),
        B_VIRTUALSERVER_MODIFY_RESERVED_SLOTS("b_virtualserver_modify_reserved_slots",
                                              "Modify reserved slots"),
        B_VIRTUALSERVER_MODIFY_PASSWORD("b_virtualserver_modify_password",
                                        "Modify server password"),

        /**
         * Default server group, channel group and channel admin group settings, followed by
         * server-wide policy settings: forced silence, complaints, antiflood, and file transfer
         * settings and quotas.
         */
        B_VIRTUALSERVER_MODIFY_DEFAULT_SERVERGROUP("b_virtualserver_modify_default_servergroup",
                                                   "Modify default Server Group"),
        B_VIRTUALSERVER_MODIFY_DEFAULT_CHANNELGROUP("b_virtualserver_modify_default_channelgroup",
                                                    "Modify default Channel Group"),
        B_VIRTUALSERVER_MODIFY_DEFAULT_CHANNELADMINGROUP("b_virtualserver_modify_default_channeladmingroup",
                                                         "Modify default Channel Admin Group"),
        B_VIRTUALSERVER_MODIFY_CHANNEL_FORCED_SILENCE("b_virtualserver_modify_channel_forced_silence",
                                                      "Modify channel force silence value"),
        B_VIRTUALSERVER_MODIFY_COMPLAIN("b_virtualserver_modify_complain",
                                        "Modify individual complain settings"),
        B_VIRTUALSERVER_MODIFY_ANTIFLOOD("b_virtualserver_modify_antiflood",
                                         "Modify individual antiflood settings"),
        B_VIRTUALSERVER_MODIFY_FT_SETTINGS("b_virtualserver_modify_ft_settings",
                                           "Modify file transfer settings"),
        B_VIRTUALSERVER_MODIFY_FT_QUOTAS("b_virtualserver_modify_ft_quotas",
                                         "Modify file transfer quotas"),
        /**
         * Host presentation settings each have their own flag (message, banner, button), followed
         * by port and autostart.
         */
        B_VIRTUALSERVER_MODIFY_HOSTMESSAGE("b_virtualserver_modify_hostmessage",
                                           "Modify individual hostmessage settings"),
        B_VIRTUALSERVER_MODIFY_HOSTBANNER("b_virtualserver_modify_hostbanner",
                                          "Modify individual hostbanner settings"),
        B_VIRTUALSERVER_MODIFY_HOSTBUTTON("b_virtualserver_modify_hostbutton",
                                          "Modify individual hostbutton settings"),
        B_VIRTUALSERVER_MODIFY_PORT("b_virtualserver_modify_port", "Modify server port"),
        B_VIRTUALSERVER_MODIFY_AUTOSTART("b_virtualserver_modify_autostart",
                                         "Modify server autostart"),
        /**
         * Even this long key follows the lowercase-name pairing. The description concatenates to
         * "Modify required identity security level".
         */
        B_VIRTUALSERVER_MODIFY_NEEDED_IDENTITY_SECURITY_LEVEL("b_virtualserver_modify_needed_identity_security_level",
                                                              "Modify required identity " +
                                                              "security level"),
        /**
         * Concatenates to "Modify priority speaker dimm modificator". The key is returned verbatim
         * by getName, so its spelling must stay as written.
         */
        B_VIRTUALSERVER_MODIFY_PRIORITY_SPEAKER_DIMM_MODIFICATOR("b_virtualserver_modify_priority_speaker_dimm_modificator",
                                                                 "Modify priority speaker dimm " +
                                                                 "modificator"),
        /**
         * Remaining server settings: logging, minimum client version, icon, web list reporting and
         * codec encryption mode.
         */
        B_VIRTUALSERVER_MODIFY_LOG_SETTINGS("b_virtualserver_modify_log_settings",
                                            "Modify log settings"),
        B_VIRTUALSERVER_MODIFY_MIN_CLIENT_VERSION("b_virtualserver_modify_min_client_version",
                                                  "Modify min client version"),
        B_VIRTUALSERVER_MODIFY_ICON_ID("b_virtualserver_modify_icon_id", "Modify server icon"),
        B_VIRTUALSERVER_MODIFY_WEBLIST("b_virtualserver_modify_weblist",
                                       "Modify web server list reporting settings"),
        B_VIRTUALSERVER_MODIFY_CODEC_ENCRYPTION_MODE("b_virtualserver_modify_codec_encryption_mode",
                                                     "Modify codec encryption mode"),
        /**
         * Two temporary-password flags. Per their descriptions, the plain one covers temporary
         * server passwords in general, and the _OWN variant covers the caller's own.
         */
        B_VIRTUALSERVER_MODIFY_TEMPORARY_PASSWORDS("b_virtualserver_modify_temporary_passwords",
                                                   "Modify temporary serverpasswords"),
        B_VIRTUALSERVER_MODIFY_TEMPORARY_PASSWORDS_OWN("b_virtualserver_modify_temporary_passwords_own",
                                                       "Modify own temporary serverpasswords"),
        /**
         * Concatenates to "Modify default temporary channel delete delay". This time the first
         * literal ends with the separating space.
         */
        B_VIRTUALSERVER_MODIFY_CHANNEL_TEMP_DELETE_DELAY_DEFAULT("b_virtualserver_modify_channel_temp_delete_delay_default",
                                                                 "Modify default temporary channel" +
                                                                 " delete delay"),

        /**
         * Nickname and integrations settings close the virtual-server modify group.
         */
        B_VIRTUALSERVER_MODIFY_NICKNAME("b_virtualserver_modify_nickname",
                                        "Modify server nicknames"),

        B_VIRTUALSERVER_MODIFY_INTEGRATIONS("b_virtualserver_modify_integrations",
                                            "Modify integrations"),

        /**
         * Channel permissions start with ending group inheritance and viewing info. The
         * B_CHANNEL_CREATE_* flags follow, each enabling one channel lifetime or one property that
         * may be set at creation.
         */
        B_CHANNEL_GROUP_INHERITANCE_END("b_channel_group_inheritance_end",
                                        "Stop inheritance of channel group permissions"),
        B_CHANNEL_INFO_VIEW("b_channel_info_view", "Retrieve channel information"),
        B_CHANNEL_CREATE_CHILD("b_channel_create_child", "Create sub-channels"),
        B_CHANNEL_CREATE_PERMANENT("b_channel_create_permanent", "Create permanent channels"),
        B_CHANNEL_CREATE_SEMI_PERMANENT("b_channel_create_semi_permanent",
                                        "Create semi-permanent channels"),
        B_CHANNEL_CREATE_TEMPORARY("b_channel_create_temporary", "Create temporary channels"),
        B_CHANNEL_CREATE_WITH_TOPIC("b_channel_create_with_topic", "Create channels with a topic"),
        B_CHANNEL_CREATE_WITH_DESCRIPTION("b_channel_create_with_description",
                                          "Create channels with a description"),
        B_CHANNEL_CREATE_WITH_PASSWORD("b_channel_create_with_password",
                                       "Create password protected channels"),
        B_CHANNEL_CREATE_WITH_BANNER("b_channel_create_with_banner",
                                     "Create channel with a banner"),
        /**
         * These CREATE_MODIFY keys cover the OPUS voice and OPUS music codecs as separate flags.
         */
        B_CHANNEL_CREATE_MODIFY_WITH_CODEC_OPUSVOICE("b_channel_create_modify_with_codec_opusvoice",
                                                     "Create channels using OPUS (voice) codec"),
        B_CHANNEL_CREATE_MODIFY_WITH_CODEC_OPUSMUSIC("b_channel_create_modify_with_codec_opusmusic",
                                                     "Create channels using OPUS (music) codec"),
        B_CHANNEL_CREATE_WITH_MAXCLIENTS("b_channel_create_with_maxclients",
                                         "Create channels with custom max clients"),
        B_CHANNEL_CREATE_WITH_MAXFAMILYCLIENTS("b_channel_create_with_maxfamilyclients",
                                               "Create channels with custom max family clients"),
        B_CHANNEL_CREATE_WITH_SORTORDER("b_channel_create_with_sortorder",
                                        "Create channels with custom sort order"),
        B_CHANNEL_CREATE_WITH_DEFAULT("b_channel_create_with_default", "Create default channels"),
        B_CHANNEL_CREATE_WITH_NEEDED_TALK_POWER("b_channel_create_with_needed_talk_power",
                                                "Create channels with needed talk power"),
        B_CHANNEL_CREATE_MODIFY_WITH_FORCE_PASSWORD("b_channel_create_modify_with_force_password",
                                                    "Create new channels only with password"),

        /**
         * Each B_CHANNEL_MODIFY_* flag names one channel change: parent (moving), default status,
         * lifetime, name, topic, description, password, banner, and codec settings.
         */
        B_CHANNEL_MODIFY_PARENT("b_channel_modify_parent", "Move channels"),
        B_CHANNEL_MODIFY_MAKE_DEFAULT("b_channel_modify_make_default", "Make channel default"),
        B_CHANNEL_MODIFY_MAKE_PERMANENT("b_channel_modify_make_permanent",
                                        "Make channel permanent"),
        B_CHANNEL_MODIFY_MAKE_SEMI_PERMANENT("b_channel_modify_make_semi_permanent",
                                             "Make channel semi-permanent"),
        B_CHANNEL_MODIFY_MAKE_TEMPORARY("b_channel_modify_make_temporary", "Make channel temporary"),
        B_CHANNEL_MODIFY_NAME("b_channel_modify_name", "Modify channel name"),
        B_CHANNEL_MODIFY_TOPIC("b_channel_modify_topic", "Modify channel topic"),
        B_CHANNEL_MODIFY_DESCRIPTION("b_channel_modify_description", "Modify channel description"),
        B_CHANNEL_MODIFY_PASSWORD("b_channel_modify_password", "Modify channel password"),
        B_CHANNEL_MODIFY_BANNER("b_channel_modify_banner", "Modify channel banner"),
        B_CHANNEL_MODIFY_CODEC("b_channel_modify_codec", "Modify channel codec"),
        B_CHANNEL_MODIFY_CODEC_QUALITY("b_channel_modify_codec_quality",
                                       "Modify channel codec quality"),
        B_CHANNEL_MODIFY_CODEC_LATENCY_FACTOR("b_channel_modify_codec_latency_factor",
                                               "Modify channel codec latency factor"),
        /**
         * Capacity, sort order, talk power, codec encryption and temporary delete delay complete
         * the channel modify flags.
         */
        B_CHANNEL_MODIFY_MAXCLIENTS("b_channel_modify_maxclients", "Modify channels max clients"),
        B_CHANNEL_MODIFY_MAXFAMILYCLIENTS("b_channel_modify_maxfamilyclients",
                                          "Modify channels max family clients"),
        B_CHANNEL_MODIFY_SORTORDER("b_channel_modify_sortorder", "Modify channel sort order"),
        B_CHANNEL_MODIFY_NEEDED_TALK_POWER("b_channel_modify_needed_talk_power",
                                           "Change needed channel talk power"),
        B_CHANNEL_MODIFY_MAKE_CODEC_ENCRYPTED("b_channel_modify_make_codec_encrypted",
                                              "Make channel codec encrypted"),
        B_CHANNEL_MODIFY_TEMP_DELETE_DELAY("b_channel_modify_temp_delete_delay",
                                           "Modify temporary channel delete delay"),
        /**
         * Deletion is split by channel lifetime (permanent, semi-permanent, temporary), the same
         * three-way split used for creation and joining, plus a separate force flag.
         */
        B_CHANNEL_DELETE_PERMANENT("b_channel_delete_permanent", "Delete permanent channels"),
        B_CHANNEL_DELETE_SEMI_PERMANENT("b_channel_delete_semi_permanent",
                                        "Delete semi-permanent channels"),
        B_CHANNEL_DELETE_TEMPORARY("b_channel_delete_temporary", "Delete temporary channels"),
        B_CHANNEL_DELETE_FLAG_FORCE("b_channel_delete_flag_force", "Force channel delete"),
        B_CHANNEL_JOIN_PERMANENT("b_channel_join_permanent", "Join permanent channels"),
        /**
         * Concatenates to "Join semi-permanent channels".
         */
        B_CHANNEL_JOIN_SEMI_PERMANENT("b_channel_join_semi_permanent", "Join semi-permanent " +
                                                                       "channels"),
        B_CHANNEL_JOIN_TEMPORARY("b_channel_join_temporary", "Join temporary channels"),
        /**
         * Join overrides: ignoring a channel's password and ignoring its client limit.
         */
        B_CHANNEL_JOIN_IGNORE_PASSWORD("b_channel_join_ignore_password",
                                       "Join channel ignoring its password"),
        B_CHANNEL_JOIN_IGNORE_MAXCLIENTS("b_channel_join_ignore_maxclients",
                                         "Ignore channels max clients limit"),

        /**
         * Icon management stands alone between the channel and group flags.
         */
        B_ICON_MANAGE("b_icon_manage", "Enables icon management"),

        /**
         * Group flags: a permanence marker, listing server and channel groups with their
         * permissions and members, and client, channel and channel-client permission lists. Group
         * creation and deletion follow.
         */
        B_GROUP_IS_PERMANENT("b_group_is_permanent", "Group is permanent"),
        B_VIRTUALSERVER_SERVERGROUP_LIST("b_virtualserver_servergroup_list", "List server groups"),
        B_VIRTUALSERVER_SERVERGROUP_PERMISSION_LIST("b_virtualserver_servergroup_permission_list",
                                                    "List server group permissions"),
        B_VIRTUALSERVER_SERVERGROUP_CLIENT_LIST("b_virtualserver_servergroup_client_list",
                                                "List clients from a server group"),
        B_VIRTUALSERVER_CHANNELGROUP_LIST("b_virtualserver_channelgroup_list",
                                          "List channel groups"),
        B_VIRTUALSERVER_CHANNELGROUP_PERMISSION_LIST("b_virtualserver_channelgroup_permission_list",
                                                     "List channel group permissions"),
        B_VIRTUALSERVER_CHANNELGROUP_CLIENT_LIST("b_virtualserver_channelgroup_client_list",
                                                 "List clients from a channel group"),
        B_VIRTUALSERVER_CLIENT_PERMISSION_LIST("b_virtualserver_client_permission_list",
                                               "List client permissions"),
        B_VIRTUALSERVER_CHANNEL_PERMISSION_LIST("b_virtualserver_channel_permission_list",
                                                "List channel permissions"),
        B_VIRTUALSERVER_CHANNELCLIENT_PERMISSION_LIST("b_virtualserver_channelclient_permission_list",
                                                      "List channel client permissions"),
        B_VIRTUALSERVER_SERVERGROUP_CREATE("b_virtualserver_servergroup_create",
                                           "Create server groups"),
        B_VIRTUALSERVER_CHANNELGROUP_CREATE("b_virtualserver_channelgroup_create",
                                            "Create channel groups"),
        /**
         * This flag sits between group creation and deletion and, per its description, ignores the
         * needed permission modify power. Its position only affects ordinal() and values() order.
         */
        B_PERMISSION_MODIFY_POWER_IGNORE("b_permission_modify_power_ignore",
                                         "Ignore needed permission modify power"),
        B_VIRTUALSERVER_SERVERGROUP_DELETE("b_virtualserver_servergroup_delete",
                                           "Delete server groups"),
        B_VIRTUALSERVER_CHANNELGROUP_DELETE("b_virtualserver_channelgroup_delete",
                                            "Delete channel groups"),

        /**
         * Client behaviour flags: priority speaker, skipping channel group permissions, forced
         * push-to-talk, ignoring bans and antiflood, reserved slots, channel commander and talk
         * requests.
         */
        B_CLIENT_IS_PRIORITY_SPEAKER("b_client_is_priority_speaker", "Client is priority speaker"),
        B_CLIENT_SKIP_CHANNELGROUP_PERMISSIONS("b_client_skip_channelgroup_permissions",
                                               "Ignore channel group permissions"),
        B_CLIENT_FORCE_PUSH_TO_TALK("b_client_force_push_to_talk",
                                    "Force Push-To-Talk capture mode"),
        B_CLIENT_IGNORE_BANS("b_client_ignore_bans", "Ignore bans"),
        B_CLIENT_IGNORE_ANTIFLOOD("b_client_ignore_antiflood", "Ignore antiflood measurements"),
        B_CLIENT_USE_RESERVED_SLOT("b_client_use_reserved_slot", "Use an reserved slot"),
        B_CLIENT_USE_CHANNEL_COMMANDER("b_client_use_channel_commander",
                                       "Use channel commander"),
        B_CLIENT_REQUEST_TALKER("b_client_request_talker", "Allow to request talk power"),
        /**
         * Avatar deletion, sticky handling (both being stuck and ignoring it), and viewing client
         * info, permission overviews, remote address and custom fields.
         */
        B_CLIENT_AVATAR_DELETE_OTHER("b_client_avatar_delete_other",
                                     "Allow deletion of avatars from other clients"),
        B_CLIENT_IS_STICKY("b_client_is_sticky", "Client will be sticked to current channel"),
        B_CLIENT_IGNORE_STICKY("b_client_ignore_sticky", "Client ignores sticky flag"),
        B_CLIENT_INFO_VIEW("b_client_info_view", "Retrieve client information"),
        B_CLIENT_PERMISSIONOVERVIEW_VIEW("b_client_permissionoverview_view",
                                         "Retrieve client permissions overview"),
        B_CLIENT_PERMISSIONOVERVIEW_OWN("b_client_permissionoverview_own",
                                        "Retrieve clients own permissions overview"),
        B_CLIENT_REMOTEADDRESS_VIEW("b_client_remoteaddress_view", "View client IP address and port"),
        B_CLIENT_CUSTOM_INFO_VIEW("b_client_custom_info_view", "View custom fields"),
        /**
         * Complaint and ban flags each come as a general delete plus a delete-own variant.
         */
        B_CLIENT_COMPLAIN_LIST("b_client_complain_list", "Show complain list"),
        B_CLIENT_COMPLAIN_DELETE_OWN("b_client_complain_delete_own", "Delete own complains"),
        B_CLIENT_COMPLAIN_DELETE("b_client_complain_delete", "Delete complains"),
        B_CLIENT_BAN_LIST("b_client_ban_list", "Show banlist"),
        B_CLIENT_BAN_CREATE("b_client_ban_create", "Add a ban"),
        B_CLIENT_BAN_DELETE_OWN("b_client_ban_delete_own", "Delete own bans"),
        B_CLIENT_BAN_DELETE("b_client_ban_delete", "Delete bans"),
        /**
         * Text messaging is split by target: virtual server, channel, and offline clients.
         */
        B_CLIENT_SERVER_TEXTMESSAGE_SEND("b_client_server_textmessage_send",
                                         "Send text messages to virtual server"),
        B_CLIENT_CHANNEL_TEXTMESSAGE_SEND("b_client_channel_textmessage_send",
                                          "Send text messages to channel"),
        B_CLIENT_OFFLINE_TEXTMESSAGE_SEND("b_client_offline_textmessage_send",
                                          "Send offline messages to clients"),
        /**
         * Client editing: the talker flag, descriptions (others' and own), and database
         * properties.
         */
        B_CLIENT_SET_FLAG_TALKER("b_client_set_flag_talker",
                                 "Set the talker flag for clients and allow them to speak"),
        B_CLIENT_MODIFY_DESCRIPTION("b_client_modify_description", "Edit a clients description"),
        B_CLIENT_MODIFY_OWN_DESCRIPTION("b_client_modify_own_description",
                                        "Allow client to edit own description"),
        B_CLIENT_MODIFY_DBPROPERTIES("b_client_modify_dbproperties",
                                     "Edit a clients properties in the database"),
        B_CLIENT_DELETE_DBPROPERTIES("b_client_delete_dbproperties",
                                     "Delete a clients properties in the database"),
        /**
         * Covers the caller's own ServerQuery account, a separate key from the
         * B_SERVERQUERY_LOGIN_* instance flags.
         */
        B_CLIENT_CREATE_MODIFY_SERVERQUERY_LOGIN("b_client_create_modify_serverquery_login",
                                                 "Create or modify own ServerQuery account"),
        /**
         * File transfer flags end the constant list.
         */
        B_FT_IGNORE_PASSWORD("b_ft_ignore_password", "Browse files without channel password"),
        /**
         * The semicolon after the last constant is required because fields and a constructor
         * follow. Appending a constant means moving it.
         */
        B_FT_TRANSFER_LIST("b_ft_transfer_list", "Retrieve list of running filetransfers");

    /**
     * Holds the permission key. This is a separate field from the final Enum.name() method, which
     * still returns the Java constant name: for B_FT_TRANSFER_LIST, name() gives
     * "B_FT_TRANSFER_LIST" while getName() gives "b_ft_transfer_list".
     */
    private final String name;
    /**
     * Display text only; it plays no part in the key.
     */
    private final String description;

    /**
     * Enum constructors are implicitly private, so this runs once per constant during class
     * initialization, with the two literals written beside that constant. No null check is made,
     * and every constant listed passes non-null literals.
     */
    BPermissionType(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Returns the lowercase key, not the constant name. Use it wherever the permission must appear
     * as text.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the description as stored, with any split literals already joined at compile time.
     */
    public String getDescription() {
        return description;
    }
}
