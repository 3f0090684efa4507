package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's missing data and devices, and the entries of the RSS records, computed from the
 * users and feeds kept in memory.
 */
final class Misc {

    /** Each RSS record's entries: title and link. */
    private final Map<String, List<String[]>> feeds = new HashMap<>();

    Misc(Records records) {
        records.all.values().stream().filter(r -> r.format.equals("RSS")).forEach(r -> {
            List<String[]> entries = new ArrayList<>();
            for (String title : r.subjects) {
                entries.add(new String[]{title + " at the library", "/pages/" + r.id + "-" + title.toLowerCase()});
            }
            feeds.put(r.id, entries);
        });
    }

    /** A page of a record's feed entries, from offset, with the feed's total. */
    JsonObject items(Records.Record record, Map<String, String> query, String host) {
        List<String[]> entries = feeds.getOrDefault(record.id, new ArrayList<>());
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(entries.size(), offset + limit); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", record.id + "-" + i);
            item.addProperty("title", entries.get(i)[0]);
            item.addProperty("author", record.author);
            item.addProperty("url", host + entries.get(i)[1]);
            items.add(item);
        }
        JsonObject json = new JsonObject();
        json.addProperty("title", record.title);
        json.addProperty("total", entries.size());
        json.add("items", items);
        return json;
    }

    /** user/missing-data of the request's user. */
    JsonElement user(String method, String route, LibraryServer.User user, String body) {
        if (user == null) {
            throw new Actions.Refused(403, "NOT_LOGGED_IN");
        }
        if (route.equals("user/missing-data")) {
            if (method.equals("POST")) {
                send(user, JsonParser.parseString(body).getAsJsonObject());
            }
            JsonObject json = new JsonObject();
            json.addProperty("email", user.missing.contains("email"));
            json.addProperty("password", user.missing.contains("password"));
            json.addProperty("terms", user.missing.contains("terms"));
            return json;
        }
        throw new Actions.Refused(404, "NOT_FOUND");
    }

    /** The devices of a user, who gives the password, after deactivating the one asked for. */
    JsonArray devices(String route, LibraryServer.User user, JsonObject request) {
        if (user == null || !user.password.equals(request.get("password").getAsString())) {
            throw new Actions.Refused(403, "The user or the password is not right.");
        }
        if (route.endsWith("/deactivate") && !user.devices.remove(request.get("deviceId").getAsString())) {
            throw new Actions.Refused(404, "NOT_FOUND");
        }
        JsonArray devices = new JsonArray();
        user.devices.stream().sorted().forEach(id -> {
            JsonObject device = new JsonObject();
            device.addProperty("id", id);
            device.addProperty("name", id);
            devices.add(device);
        });
        return devices;
    }

    /** Fills in what the user lacked: a valid e-mail, a password, the terms accepted. */
    private static void send(LibraryServer.User user, JsonObject request) {
        String email = request.get("email").getAsString();
        if (user.missing.contains("email") && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Actions.Refused(400, "INVALID_EMAIL");
        }
        if (user.missing.contains("password") && request.get("password").getAsString().length() < 4) {
            throw new Actions.Refused(400, "INVALID_PASSWORD");
        }
        if (user.missing.contains("terms") && !request.get("termsAccepted").getAsBoolean()) {
            throw new Actions.Refused(400, "TERMS_NOT_ACCEPTED");
        }
        if (user.missing.remove("email")) {
            user.email = email;
        }
        if (user.missing.remove("password")) {
            user.password = request.get("password").getAsString();
        }
        if (user.missing.remove("terms")) {
            user.termsAccepted = true;
        }
    }
}
