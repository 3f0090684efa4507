package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The users' reading challenges: their personal goals (titles a month, minutes a day) and the ones
 * the library sets for everyone or for one user. Progress is computed from what each user read,
 * kept in memory.
 */
final class Challenges {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** A challenge the library set: what it counts, its goal and the titles it proposes. */
    private static final class AdminChallenge {
        final String title;
        final String infoType;
        final int goal;
        final List<String> records;
        final long creationDate = System.currentTimeMillis() - 10 * DAY;
        final long endDate = System.currentTimeMillis() + 20 * DAY + DAY / 2;

        AdminChallenge(String title, String infoType, int goal, String... records) {
            this.title = title;
            this.infoType = infoType;
            this.goal = goal;
            this.records = Arrays.asList(records);
        }
    }

    /** What one user reads and aims at. */
    private static final class Reader {
        Integer monthlyGoal;
        long monthlyCreated;
        Integer dailyGoal;
        long dailyCreated;
        final List<String> finished = new ArrayList<>();
        final Map<LocalDate, Integer> minutes = new LinkedHashMap<>();
        AdminChallenge assigned;
    }

    private final Records records;
    private final Map<String, Reader> readers = new HashMap<>();
    /** Each library's challenge for all its users. */
    private final Map<String, AdminChallenge> global = new HashMap<>();

    Challenges(Records records) {
        this.records = records;
        global.put("este", new AdminChallenge("Read the classics", "CHECKOUT_TITLES_CHALLENGE", 3, "r1", "r3", "r5"));
        Reader reader = reader("9012");
        reader.monthlyGoal = 4;
        reader.monthlyCreated = System.currentTimeMillis() - 12 * DAY;
        reader.finished.addAll(Arrays.asList("r1", "r3"));
        reader.dailyGoal = 30;
        reader.dailyCreated = System.currentTimeMillis() - 5 * DAY;
        int[] read = {20, 35, 30, 10, 45};
        for (int i = 0; i < read.length; i++) {
            reader.minutes.put(LocalDate.now().minusDays(read.length - 1 - i), read[i]);
        }
        reader.assigned = new AdminChallenge("Two hours of reading", "READING_TIME_CHALLENGE", 2);
    }

    private Reader reader(String user) {
        return readers.computeIfAbsent(user, u -> new Reader());
    }

    JsonElement act(String method, String route, String library, String user, String body, Map<String, String> query) {
        Reader reader = reader(user);
        if (route.equals("challenges") && method.equals("GET")) {
            return challenges(reader, global.get(library));
        }
        if (!route.equals("challenges/personal")) {
            throw new Actions.Refused(404, "NOT_FOUND");
        }
        if (method.equals("DELETE")) {
            if (Boolean.parseBoolean(query.get("daily"))) {
                reader.dailyGoal = null;
            } else {
                reader.monthlyGoal = null;
            }
            return new JsonObject();
        }
        JsonObject goal = JsonParser.parseString(body).getAsJsonObject();
        boolean daily = goal.get("daily").getAsBoolean();
        int amount = goal.get("goal").getAsInt();
        Integer current = daily ? reader.dailyGoal : reader.monthlyGoal;
        if (method.equals("POST") && current != null) {
            throw new Actions.Refused(409, "USER_HAS_PERSONAL_ACTIVE_CHALLENGE");
        }
        if (method.equals("PUT") && current == null) {
            throw new Actions.Refused(400, "TYPE_BAD_DEFINITION");
        }
        // A month holds at most 31 titles at one a day, a day at most 1440 minutes.
        if (amount <= 0 || amount > (daily ? 1440 : 31)) {
            throw new Actions.Refused(400, "AMOUNT_BAD_DEFINITION");
        }
        if (daily) {
            reader.dailyGoal = amount;
            reader.dailyCreated = method.equals("POST") ? System.currentTimeMillis() : reader.dailyCreated;
        } else {
            reader.monthlyGoal = amount;
            reader.monthlyCreated = method.equals("POST") ? System.currentTimeMillis() : reader.monthlyCreated;
        }
        return new JsonObject();
    }

    private JsonObject challenges(Reader reader, AdminChallenge global) {
        JsonObject json = new JsonObject();
        if (reader.monthlyGoal != null) {
            JsonObject monthly = new JsonObject();
            monthly.addProperty("progress", reader.finished.size());
            monthly.addProperty("goal", reader.monthlyGoal);
            monthly.addProperty("creationDate", reader.monthlyCreated);
            monthly.add("titles", titles(reader.finished));
            json.add("monthly", monthly);
        }
        if (reader.dailyGoal != null) {
            JsonObject daily = new JsonObject();
            daily.addProperty("progress", reader.minutes.getOrDefault(LocalDate.now(), 0));
            daily.addProperty("goal", reader.dailyGoal);
            daily.addProperty("creationDate", reader.dailyCreated);
            JsonArray days = new JsonArray();
            reader.minutes.forEach((date, minutes) -> {
                JsonObject day = new JsonObject();
                day.addProperty("date", date.toString());
                day.addProperty("minutes", minutes);
                days.add(day);
            });
            daily.add("pastDays", days);
            json.add("daily", daily);
        }
        json.add("global", global == null ? JsonNull.INSTANCE : admin(global, reader));
        json.add("assigned", reader.assigned == null ? JsonNull.INSTANCE : admin(reader.assigned, reader));
        return json;
    }

    /** An admin challenge's progress: the hours the user read, or its titles the user finished. */
    private JsonObject admin(AdminChallenge challenge, Reader reader) {
        JsonObject json = new JsonObject();
        json.addProperty("title", challenge.title);
        json.addProperty("infoType", challenge.infoType);
        json.addProperty("goal", challenge.goal);
        json.addProperty("progress", challenge.infoType.equals("READING_TIME_CHALLENGE")
                ? reader.minutes.values().stream().mapToInt(Integer::intValue).sum() / 60
                : (int) challenge.records.stream().filter(reader.finished::contains).count());
        json.addProperty("creationDate", challenge.creationDate);
        json.addProperty("endDate", challenge.endDate);
        json.add("records", titles(challenge.records));
        return json;
    }

    private JsonArray titles(List<String> ids) {
        JsonArray titles = new JsonArray();
        for (String id : ids) {
            Records.Record record = records.find(id);
            JsonObject title = new JsonObject();
            title.addProperty("id", record.id);
            title.addProperty("title", record.title);
            title.addProperty("author", record.author);
            titles.add(title);
        }
        return titles;
    }
}
