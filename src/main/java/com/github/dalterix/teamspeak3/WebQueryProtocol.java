/*
 * Turns commands into Web Query HTTP requests and HTTP replies into the row responses used
 * elsewhere. unsupported names the first disallowed trait of a command, target builds the request
 * URI, and body serializes the parameters to JSON. response parses the reply JSON, rebuilds its
 * status as a query error line so the usual error parsing applies, and returns the rows. Every
 * malformed reply ends in a TS3HttpException naming the command and HTTP status.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.exception.TS3AuthenticationFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import com.github.dalterix.teamspeak3.api.exception.TS3HttpException;
import com.github.dalterix.teamspeak3.api.wrapper.QueryError;
import com.github.dalterix.teamspeak3.commands.Command;
import com.github.dalterix.teamspeak3.commands.CommandTrait;
import com.github.dalterix.teamspeak3.commands.parameter.KeyValueParam;
import com.github.dalterix.teamspeak3.commands.parameter.Parameter;
import com.github.dalterix.teamspeak3.commands.parameter.ParameterSink;
import com.github.dalterix.teamspeak3.commands.response.DefaultArrayResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;

import java.net.URI;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;

/**
 * Translation between Web Query commands and HTTP requests. No transport type
 * is exposed outside the package.
 */
final class WebQueryProtocol {

    static final String API_KEY_HEADER = "x-api-key";
    static final String NO_CONNECTION =
            "Web Query has no connection or session: every request carries the API key"
                    + " and addresses the instance or a virtual server in its URL (TS3WebQuery.getApi(int), getApiByPort(int));"
                    + " close the TS3WebQuery instead of quitting";
    static final String NO_HELP = "Web Query does not serve command help";
    static final String NO_EVENTS =
            "Web Query has no notification stream; use a RAW or SSH TS3Query for events";
    static final String NO_FILES =
            "Web Query does not support file commands or transfers; use a RAW or SSH TS3Query";

    /**
     * EnumMap iterates in CommandTrait declaration order, so for a command with several traits the
     * reason reported is fixed.
     */
    private static final Map<CommandTrait, String> UNSUPPORTED = new EnumMap<>(Map.of(
            CommandTrait.CONNECTION, NO_CONNECTION,
            CommandTrait.NOTIFICATIONS, NO_EVENTS,
            CommandTrait.FILES, NO_FILES,
            CommandTrait.HELP, NO_HELP));

    /**
     * Strict parsing rejects lenient JSON, and without HTML escaping characters such as '<' or '='
     * are written literally.
     */
    private static final Gson GSON = new GsonBuilder()
            .setStrictness(Strictness.STRICT)
            .disableHtmlEscaping()
            .create();

    private WebQueryProtocol() {}

    static Optional<String> unsupported(Command command) {
        return UNSUPPORTED.entrySet().stream()
                .filter(reason -> command.getTraits().contains(reason.getKey()))
                .findFirst()
                .map(reason -> command.getName() + " is unsupported: " + reason.getValue());
    }

    static URI target(URI baseUri, String scope, String commandName) {
        // Relies on the base URI ending in "/" so scope plus name are appended under its path.
        return baseUri.resolve(scope + commandName);
    }

    static String body(Command command) {
        JsonBody body = new JsonBody();
        for (Parameter parameter : command.getParameters()) {
            parameter.addTo(body);
        }
        return body.toString();
    }

    private static final class JsonBody implements ParameterSink {

        /**
         * Starts with one object, and nextEntry adds another; put always writes to the newest one.
         */
        private final List<JsonObject> objects = new ArrayList<>(List.of(new JsonObject()));

        @Override
        public void put(String key, String value) {
            objects.getLast().addProperty(key, value);
        }

        @Override
        public void nextEntry() {
            objects.add(new JsonObject());
        }

        @Override
        public String toString() {
            // A single entry is sent as a JSON object; after one nextEntry, a=1 then a=2 gives
            // [{"a":"1"},{"a":"2"}].
            if (objects.size() == 1) {
                return GSON.toJson(objects.getFirst());
            }
            JsonArray array = new JsonArray(objects.size());
            objects.forEach(array::add);
            return GSON.toJson(array);
        }
    }

    static DefaultArrayResponse response(String commandName, int httpStatus, String body) {
        Response response;
        try {
            // Gson returns null for an empty body rather than throwing, which the next check
            // handles.
            response = GSON.fromJson(body, Response.class);
        } catch (JsonParseException e) {
            throw new TS3HttpException(commandName, httpStatus,
                    "the body is not the documented JSON", e);
        }
        if (response == null) {
            throw new TS3HttpException(commandName, httpStatus, "the body is empty", null);
        }
        QueryError error;
        try {
            // Catches any IllegalArgumentException from status(), including the missing status
            // case.
            error = status(response.status());
        } catch (IllegalArgumentException e) {
            throw new TS3HttpException(commandName, httpStatus,
                    "the JSON lacks a valid status", e);
        }
        if (!error.isSuccessful()) {
            // A failed status with 401 or 403 becomes an authentication error; any other failure
            // is a command error regardless of HTTP code.
            if (httpStatus == 401 || httpStatus == 403) {
                throw new TS3AuthenticationFailedException(error, commandName);
            }
            throw new TS3CommandFailedException(error, commandName);
        }
        // Checked only after the status: 204 gives 2 and passes, while 302 or 500 with a
        // successful status fails.
        if (httpStatus / 100 != 2) {
            throw new TS3HttpException(commandName, httpStatus,
                    "a successful status with an HTTP error", null);
        }
        try {
            return DefaultArrayResponse.fromRows(rows(response.body()));
        } catch (IllegalArgumentException e) {
            throw new TS3HttpException(commandName, httpStatus,
                    "the JSON body is not a list of rows", e);
        }
    }

    /**
     * Gson fills these by field name from the "body" and "status" keys.
     */
    private record Response(List<Map<String, String>> body,
                            Map<String, String> status) {
    }

    private static QueryError status(Map<String, String> status) {
        if (status == null) {
            throw new IllegalArgumentException("Missing status");
        }
        Map<String, String> error = new LinkedHashMap<>();
        status.forEach((key, value) -> {
            // Renames Web Query keys to the names used in a query error line, leaving others
            // unchanged.
            String name = switch (key) {
                case "code" -> "id";
                case "message" -> "msg";
                case "extra_message" -> "extra_msg";
                default -> key;
            };
            error.put(name, value == null ? "" : value);
        });
        // Ensures msg is always present even when the reply gave no message.
        error.putIfAbsent("msg", "");
        // Builds "error " followed by the encoded key=value pairs in the reply's key order, so
        // parseError reads it like a query error line.
        StringJoiner line = new StringJoiner(" ", "error ", "");
        error.forEach((key, value) -> line.add(new KeyValueParam(key, value).encoded()));
        return DefaultArrayResponse.parseError(line.toString());
    }

    private static List<Map<String, String>> rows(List<Map<String, String>> body) {
        // A missing body means no rows, not an error.
        if (body == null) {
            return List.of();
        }
        for (Map<String, String> row : body) {
            if (row == null) {
                throw new IllegalArgumentException("Row is null");
            }
            // Null values become empty strings in place; a null row throws, which response()
            // reports as a non-row body.
            row.replaceAll((key, value) -> value == null ? "" : value);
        }
        return body;
    }

}
