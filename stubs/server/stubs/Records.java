package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The stand-in server's collection: its records and the catalog's rows, which are computed from
 * them.
 */
final class Records {

    /** A title of the collection. */
    static final class Record {
        final String id;
        final String title;
        final String author;
        final String format;
        final String language;
        final int daysSinceAdded;
        int loans;

        Record(String id, String title, String author, String format, String language, int daysSinceAdded, int loans) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.format = format;
            this.language = language;
            this.daysSinceAdded = daysSinceAdded;
            this.loans = loans;
        }

        JsonObject summary() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("title", title);
            json.addProperty("author", author);
            return json;
        }
    }

    /** The rows of the catalog, by route: their titles. */
    static final Map<String, String> ROWS = new LinkedHashMap<>();

    static {
        ROWS.put("news", "New arrivals");
        ROWS.put("audiobooks", "Audiobooks");
        ROWS.put("popular", "Most borrowed");
    }

    final Map<String, Record> all = new LinkedHashMap<>();

    Records() {
        add(new Record("r1", "Don Quijote de la Mancha", "Miguel de Cervantes", "EPUB", "Spanish", 400, 120));
        add(new Record("r2", "La casa de los espíritus", "Isabel Allende", "EPUB", "Spanish", 12, 45));
        add(new Record("r3", "Cien años de soledad", "Gabriel García Márquez", "EPUB", "Spanish", 3, 98));
        add(new Record("r4", "Rayuela", "Julio Cortázar", "PDF", "Spanish", 60, 30));
        add(new Record("r5", "Ficciones", "Jorge Luis Borges", "MP3", "Spanish", 20, 64));
        add(new Record("r6", "Pride and Prejudice", "Jane Austen", "EPUB", "English", 8, 77));
        add(new Record("r7", "Moby-Dick", "Herman Melville", "MP3", "English", 150, 12));
        add(new Record("r8", "El túnel", "Ernesto Sabato", "PDF", "Spanish", 1, 5));
        add(new Record("r9", "Pedro Páramo", "Juan Rulfo", "MP3", "Spanish", 35, 50));
    }

    private void add(Record record) {
        all.put(record.id, record);
    }

    /** The records of a route, in the route's order. */
    List<Record> route(String route) {
        switch (route) {
            case "news":
                return all.values().stream().sorted(Comparator.comparingInt(r -> r.daysSinceAdded)).limit(6)
                        .collect(Collectors.toList());
            case "audiobooks":
                return all.values().stream().filter(r -> r.format.equals("MP3")).collect(Collectors.toList());
            case "popular":
                return all.values().stream().sorted(Comparator.comparingInt((Record r) -> r.loans).reversed()).limit(6)
                        .collect(Collectors.toList());
            default:
                return new ArrayList<>();
        }
    }

    /** The catalog of a library: its rows, a banner of the month's new titles and its footer. */
    JsonObject catalog(String libraryName, String libraryUrl) {
        JsonArray rows = new JsonArray();
        ROWS.forEach((route, title) -> {
            JsonObject row = new JsonObject();
            row.addProperty("title", title);
            row.addProperty("route", route);
            JsonArray records = new JsonArray();
            route(route).forEach(r -> records.add(r.summary()));
            row.add("records", records);
            rows.add(row);
        });
        List<Record> month = all.values().stream().filter(r -> r.daysSinceAdded <= 30)
                .sorted(Comparator.comparingInt(r -> r.daysSinceAdded)).collect(Collectors.toList());
        JsonObject banner = new JsonObject();
        banner.addProperty("title", "New this month");
        banner.addProperty("text", month.size() + " new titles, such as " + month.get(0).title);
        JsonObject json = new JsonObject();
        json.add("rows", rows);
        json.add("banner", banner);
        json.addProperty("footer", "<p>" + libraryName + " · <a href=\"" + libraryUrl + "\">Library website</a></p>");
        return json;
    }
}
