package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a user does with the stand-in server's records: borrow, hold, watch, follow, list, rate,
 * ask the library, share. Each answer is computed from the user's state, kept in memory.
 */
final class Actions {

    static final int MAX_LOANS = 2;
    static final int MAX_HOLDS = 3;

    /** A refusal with the server's error code. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    private final Records records;
    private final Map<String, Set<String>> watched = new HashMap<>();
    private final Map<String, Map<String, List<String>>> lists = new HashMap<>();
    final List<String> notes = new ArrayList<>();

    Actions(Records records) {
        this.records = records;
    }

    private Map<String, List<String>> listsOf(String user) {
        return lists.computeIfAbsent(user, u -> {
            Map<String, List<String>> mine = new LinkedHashMap<>();
            mine.put("Read later", new ArrayList<>());
            mine.put("Favourites", new ArrayList<>());
            return mine;
        });
    }

    private Records.Record record(String id) {
        Records.Record record = records.find(id);
        if (record == null) {
            throw new Refused(404, "No Encontrado");
        }
        return record;
    }

    JsonElement act(String method, String route, String user, String body, String libraryUrl) {
        String[] parts = route.split("/");
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (parts[0]) {
            case "records":
                return recordAction(method, record(parts[1]), parts[2], user, request, libraryUrl);
            case "authors":
                return follow(method, parts[1], user);
            case "watchlist":
                return watch(method, parts[1], user);
            case "lists":
                return list(method, parts, user);
            case "loans":
                return open(record(parts[1]), user, libraryUrl);
            case "learning-experiences":
                JsonObject url = new JsonObject();
                url.addProperty("url", libraryUrl + "/learning/" + record(parts[1]).id);
                return url;
            default:
                throw new Refused(404, "NOT_FOUND");
        }
    }

    private JsonElement recordAction(String method, Records.Record r, String action, String user, JsonObject request,
                                     String libraryUrl) {
        switch (action) {
            case "checkout":
                return checkout(r, user);
            case "holds":
                return method.equals("DELETE") ? cancelHold(r, user) : hold(r, user);
            case "rating":
                r.votes.put(user, request.get("vote").getAsInt());
                return records.rating(r);
            case "notes":
                notes.add(user + ": " + r.id + " " + request.get("format").getAsString());
                return new JsonObject();
            case "link":
                JsonObject link = new JsonObject();
                String page = libraryUrl + "/record/" + r.id;
                if (r.imageCount > 0) {
                    JsonObject custom = new JsonObject();
                    custom.addProperty("title", r.title);
                    custom.addProperty("url", page);
                    link.add("custom", custom);
                } else {
                    link.addProperty("url", page);
                }
                return link;
            default:
                throw new Refused(404, "NOT_FOUND");
        }
    }

    /** A loan of a free copy, up to MAX_LOANS a user; an informed hold of the user becomes it. */
    private JsonElement checkout(Records.Record r, String user) {
        long mine = records.all.values().stream().filter(o -> o.borrowers.containsKey(user)).count();
        if (mine >= MAX_LOANS) {
            throw new Refused(403, "TOO_MANY_CHECKOUTS");
        }
        if (!r.openAccess() && r.available() <= 0) {
            throw new Refused(403, "ERROR_OD_CANNOT_PLACE_CHECKOUT");
        }
        if (!r.openAccess()) {
            r.borrowers.put(user, LocalDate.now().plusDays(Records.LOAN_DAYS));
        }
        r.holds.remove(user);
        r.loans++;
        return new JsonObject();
    }

    /** Where a loan of the user is read: its file, with its type. */
    private JsonElement open(Records.Record r, String user, String libraryUrl) {
        if (!r.openAccess() && !r.borrowers.containsKey(user)) {
            throw new Refused(403, "NOT_ALLOWED_BY_USER_POLICY");
        }
        JsonObject json = new JsonObject();
        json.addProperty("url", libraryUrl + "/opac/api/v2/records/" + r.id + "/file");
        json.addProperty("mimeType", r.format.equals("PDF") ? "application/pdf"
                : r.format.equals("MP3") ? "audio/mpeg" : "application/epub+zip");
        return json;
    }

    private JsonElement hold(Records.Record r, String user) {
        if (r.holds.contains(user)) {
            throw new Refused(409, "ERROR_RESOURCE_HAS_TOO_MANY_HOLDS");
        }
        if (records.all.values().stream().filter(o -> o.holds.contains(user)).count() >= MAX_HOLDS) {
            throw new Refused(403, "ERROR_USER_HAS_TOO_MANY_HOLDS");
        }
        r.holds.add(user);
        return new JsonObject();
    }

    private JsonElement cancelHold(Records.Record r, String user) {
        if (!r.holds.remove(user)) {
            throw new Refused(404, "NOT_FOUND");
        }
        return new JsonObject();
    }

    private JsonElement follow(String method, String authorId, String user) {
        Set<String> followers = records.followers.computeIfAbsent(authorId, a -> new HashSet<>());
        if (method.equals("DELETE")) {
            followers.remove(user);
        } else {
            followers.add(user);
        }
        JsonElement author = records.author(authorId);
        if (author == null) {
            throw new Refused(404, "NOT_FOUND");
        }
        return author;
    }

    private JsonElement watch(String method, String id, String user) {
        Set<String> mine = watched.computeIfAbsent(user, u -> new HashSet<>());
        if (method.equals("POST")) {
            mine.add(record(id).id);
        } else if (method.equals("DELETE")) {
            mine.remove(id);
        }
        JsonObject json = new JsonObject();
        json.addProperty("watched", mine.contains(id));
        return json;
    }

    /** The user's lists (GET lists), or a record added to or taken from one. */
    private JsonElement list(String method, String[] parts, String user) {
        Map<String, List<String>> mine = listsOf(user);
        if (parts.length == 1) {
            JsonArray array = new JsonArray();
            mine.forEach((name, ids) -> {
                JsonObject list = new JsonObject();
                list.addProperty("id", name);
                list.addProperty("name", name);
                JsonArray recordIds = new JsonArray();
                ids.forEach(recordIds::add);
                list.add("records", recordIds);
                array.add(list);
            });
            return array;
        }
        List<String> list = mine.get(parts[1]);
        if (list == null) {
            throw new Refused(404, "NOT_FOUND");
        }
        String id = record(parts[3]).id;
        list.remove(id);
        if (method.equals("POST")) {
            list.add(id);
        }
        return new JsonObject();
    }
}
