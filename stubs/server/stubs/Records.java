package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The stand-in server's collection: its records, their copies, votes and reviews, and the
 * catalog's rows, which are computed from them.
 */
final class Records {

    static final int LOAN_DAYS = 14;

    /** A title of the collection. */
    static final class Record {
        final String id;
        final String code;
        final String title;
        final String author;
        final String authorId;
        final String format;
        final String language;
        final String publisher;
        final List<String> subjects;
        final int daysSinceAdded;
        final int copies;
        final int imageCount;
        int loans;
        int visits;
        /** Taken out of the collection: the server no longer publishes it. */
        boolean withdrawn;
        final Map<String, Integer> votes = new LinkedHashMap<>();
        final List<String[]> reviews = new ArrayList<>();
        /** The users who hold a copy, with the day it is due back. */
        final Map<String, LocalDate> borrowers = new LinkedHashMap<>();
        final List<String> holds = new ArrayList<>();

        Record(String id, String title, String author, String format, String language, String publisher,
               String subjects, int daysSinceAdded, int loans, int copies, int imageCount) {
            this.id = id;
            this.code = "978" + String.format("%010d", Math.abs(id.hashCode()));
            this.title = title;
            this.author = author;
            this.authorId = "a-" + author.toLowerCase().replaceAll("[^a-z]", "");
            this.format = format;
            this.language = language;
            this.publisher = publisher;
            this.subjects = Arrays.asList(subjects.split(","));
            this.daysSinceAdded = daysSinceAdded;
            this.loans = loans;
            this.copies = copies;
            this.imageCount = imageCount;
        }

        boolean openAccess() {
            return copies == 0 && !format.equals("STREAMING") && !format.equals("LEARNING") && !format.equals("RSS");
        }

        int available() {
            return copies - borrowers.size();
        }

        JsonObject summary() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("title", title);
            json.addProperty("author", author);
            return json;
        }

        /** As a shelf shows it: id, title, cover and format. */
        JsonObject book(String host) {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("title", title);
            json.addProperty("coverUrl", host + "/covers/" + id + ".png");
            json.addProperty("formatName", format);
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
    final Map<String, Set<String>> followers = new HashMap<>();

    Records() {
        add(new Record("r1", "Don Quijote de la Mancha", "Miguel de Cervantes", "EPUB", "es", "Alfaguara",
                "Novel,Classics", 400, 120, 2, 6));
        add(new Record("r2", "La casa de los espíritus", "Isabel Allende", "EPUB", "es", "Plaza & Janés",
                "Novel,Family", 12, 45, 1, 0));
        add(new Record("r3", "Cien años de soledad", "Gabriel García Márquez", "EPUB", "es", "Sudamericana",
                "Novel,Classics", 3, 98, 0, 2));
        add(new Record("r4", "Rayuela", "Julio Cortázar", "PDF", "es", "Sudamericana", "Novel", 60, 30, 0, 0));
        add(new Record("r5", "Ficciones", "Jorge Luis Borges", "MP3", "es", "Sur", "Short stories,Classics", 20, 64, 3, 0));
        add(new Record("r6", "Pride and Prejudice", "Jane Austen", "EPUB", "en", "Penguin", "Novel,Classics", 8, 77, 1, 0));
        add(new Record("r7", "Moby-Dick", "Herman Melville", "MP3", "en", "Penguin", "Novel,Sea", 150, 12, 1, 0));
        add(new Record("r8", "El túnel", "Ernesto Sabato", "PDF", "es", "Sur", "Novel", 1, 5, 1, 0));
        add(new Record("r9", "Pedro Páramo", "Juan Rulfo", "MP3", "es", "FCE", "Novel,Classics", 35, 50, 2, 0));
        add(new Record("r10", "Museo del Prado", "Museo del Prado", "STREAMING", "es", "Prado", "Art", 90, 8, 0, 4));
        add(new Record("r12", "Taller de escritura", "Biblioteca Pública", "LEARNING", "es", "Biblioteca", "Writing", 45, 3, 0, 0));
        add(new Record("r13", "Boletín de la biblioteca", "Redacción del boletín", "RSS", "es", "Boletín",
                "Readings,Workshops,Exhibitions", 700, 0, 0, 0));
        add(new Record("r11", "El Aleph", "Jorge Luis Borges", "EPUB", "es", "Losada", "Short stories", 500, 40, 1, 0));
        all.get("r11").withdrawn = true;
        Record quijote = all.get("r1");
        for (int i = 1; i <= 12; i++) {
            quijote.reviews.add(new String[]{"Reader " + i, "2025-0" + (1 + i % 9) + "-1" + (i % 9),
                    String.valueOf(1 + i % 5), "<p>Review number <b>" + i + "</b>.</p>"});
            quijote.votes.put("reader-" + i, 1 + i % 5);
        }
        all.get("r6").borrowers.put("someone", LocalDate.now().plusDays(5));
    }

    private void add(Record record) {
        all.put(record.id, record);
    }

    /** A record by its id or its code. */
    Record find(String idOrCode) {
        Record record = all.get(idOrCode);
        return record != null ? record : all.values().stream().filter(r -> r.code.equals(idOrCode)).findFirst().orElse(null);
    }

    private java.util.stream.Stream<Record> published() {
        return all.values().stream().filter(r -> !r.withdrawn);
    }

    /** The records of a route, in the route's order. */
    List<Record> route(String route) {
        switch (route) {
            case "news":
                return published().sorted(Comparator.comparingInt(r -> r.daysSinceAdded)).limit(6)
                        .collect(Collectors.toList());
            case "audiobooks":
                return published().filter(r -> r.format.equals("MP3")).collect(Collectors.toList());
            case "popular":
                return published().sorted(Comparator.comparingInt((Record r) -> r.loans).reversed()).limit(6)
                        .collect(Collectors.toList());
            default:
                return new ArrayList<>();
        }
    }

    /** A list of records, as the list screen shows it. */
    JsonObject list(String title, String route, List<Record> records) {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("route", route);
        JsonArray array = new JsonArray();
        records.forEach(r -> array.add(r.summary()));
        json.add("records", array);
        return json;
    }

    /** The records whose facet (subject, publisher, language or author) has the value. */
    List<Record> search(String query, String facet) {
        String value = query.replace("\"", "");
        return published().filter(r -> {
            if (facet.startsWith("materia_facet_ss")) {
                return r.subjects.contains(value);
            } else if (facet.startsWith("editorial_facet_ss")) {
                return r.publisher.equals(value);
            } else if (facet.startsWith("idioma_facet_ss")) {
                return r.language.equals(value);
            } else if (facet.startsWith("id_ss")) {
                return Arrays.asList(value.split(",")).contains(r.id);
            } else if (facet.startsWith("disponibilidad_facet_ss")) {
                return r.copies > 0 && r.available() > 0;
            }
            return r.title.contains(value) || r.author.contains(value);
        }).collect(Collectors.toList());
    }

    /** The catalog of a library: its rows, a banner of the month's new titles and its footer. */
    JsonObject catalog(String libraryName, String libraryUrl) {
        JsonArray rows = new JsonArray();
        ROWS.forEach((route, title) -> rows.add(list(title, route, route(route))));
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

    private static JsonObject metadata(String name, String facet, List<String> values) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        JsonArray array = new JsonArray();
        for (String value : values) {
            JsonObject item = new JsonObject();
            item.addProperty("value", value);
            item.addProperty("key", facet + ":" + value);
            item.addProperty("link", facet + ":" + value);
            array.add(item);
        }
        json.add("values", array);
        return json;
    }

    /** A record for a user: what they may do with it now, its facets and its cover. */
    JsonObject record(Record r, String user, String host) {
        JsonObject json = new JsonObject();
        json.addProperty("id", r.id);
        json.addProperty("title", r.title);
        json.addProperty("originalTitle", r.title);
        json.addProperty("author", r.author);
        json.addProperty("authorId", r.authorId);
        json.addProperty("subtitle", r.publisher + ", " + r.format);
        json.addProperty("formatName", r.format);
        json.addProperty("language", r.language);
        JsonArray variants = new JsonArray();
        variants.add(r.language);
        json.add("variants", variants);
        JsonArray licenses = new JsonArray();
        if (r.copies > 0 || r.openAccess()) {
            licenses.add(r.openAccess() ? "open" : "lending");
        }
        json.add("licenses", licenses);
        if (r.format.equals("STREAMING") || r.format.equals("LEARNING") || r.format.equals("RSS")) {
            json.addProperty("viewerUrl", host + "/pages/viewer-" + r.id);
        }
        boolean mine = r.borrowers.containsKey(user);
        json.addProperty("loanable", r.copies > 0 && r.available() > 0 && !mine);
        json.addProperty("downloadable", r.openAccess() || mine);
        json.addProperty("holdable", r.copies > 0 && r.available() == 0);
        json.addProperty("reserved", false);
        json.addProperty("bookAvailable", r.available() > 0);
        json.addProperty("authorFollowable", true);
        json.addProperty("authorFollowed", followers.getOrDefault(r.authorId, new HashSet<>()).contains(user));
        json.addProperty("ratingEnabled", true);
        json.addProperty("openAccess", r.openAccess());
        json.addProperty("selectedFormat", r.format);
        JsonArray subjects = new JsonArray();
        r.subjects.forEach(subjects::add);
        json.add("subjects", subjects);
        JsonArray metadata = new JsonArray();
        metadata.add(metadata("Language", "idioma_facet_ss", List.of(r.language)));
        metadata.add(metadata("Identifier", "isbn_facet_ss", List.of(r.code)));
        json.add("metadata", metadata);
        JsonArray details = new JsonArray();
        details.add(metadata("Publisher", "editorial_facet_ss", List.of(r.publisher)));
        details.add(metadata("Subjects", "materia_facet_ss", r.subjects));
        json.add("detailMetadata", details);
        JsonArray experiences = new JsonArray();
        if (r.subjects.contains("Classics")) {
            JsonObject experience = new JsonObject();
            experience.addProperty("recordId", "r10");
            experience.addProperty("name", "A visit to the classics");
            experiences.add(experience);
        }
        json.add("experiences", experiences);
        JsonObject cover = new JsonObject();
        cover.addProperty("url", host + "/covers/" + r.id + ".png");
        json.add("cover", cover);
        json.addProperty("simultaneousUse", r.openAccess());
        return json;
    }

    /** A record's copies now: how many, who waits, and the days copies come back. */
    JsonObject availability(Record r) {
        JsonObject json = new JsonObject();
        json.addProperty("status", r.available() > 0 ? "available" : "unavailable");
        json.addProperty("availableCopies", r.available());
        json.addProperty("totalCopies", r.copies);
        json.addProperty("holdCount", r.holds.size());
        json.addProperty("waitDays", r.available() > 0 ? 0 : (r.holds.size() + 1) * LOAN_DAYS);
        JsonArray formats = new JsonArray();
        formats.add(r.format);
        json.add("formats", formats);
        JsonArray dates = new JsonArray();
        r.borrowers.values().stream().sorted()
                .forEach(d -> dates.add(d.format(DateTimeFormatter.BASIC_ISO_DATE)));
        json.add("availabilityDates", dates);
        json.addProperty("checkoutCount", r.loans);
        json.addProperty("visitCount", ++r.visits);
        return json;
    }

    JsonObject rating(Record r) {
        JsonObject json = new JsonObject();
        JsonArray votes = new JsonArray();
        r.votes.forEach((user, vote) -> {
            JsonObject v = new JsonObject();
            v.addProperty("userId", user);
            v.addProperty("vote", vote);
            votes.add(v);
        });
        json.add("votes", votes);
        json.addProperty("average", r.votes.values().stream().mapToInt(Integer::intValue).average().orElse(0));
        return json;
    }

    JsonArray reviews(Record r) {
        JsonArray array = new JsonArray();
        for (String[] review : r.reviews) {
            JsonObject user = new JsonObject();
            user.addProperty("name", review[0]);
            JsonObject json = new JsonObject();
            json.add("user", user);
            json.addProperty("date", review[1]);
            json.addProperty("rating", Float.parseFloat(review[2]));
            json.addProperty("comment", review[3]);
            array.add(json);
        }
        return array;
    }

    JsonArray images(Record r, String host) {
        JsonArray array = new JsonArray();
        for (int i = 1; i <= r.imageCount; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("id", r.id + "-" + i);
            image.addProperty("url", host + "/covers/" + r.id + "-" + i + ".png");
            array.add(image);
        }
        return array;
    }

    /** Other titles in the record's language (recommendations) or sharing its first subject (similar). */
    JsonArray shelf(Record r, boolean similar, String host) {
        JsonArray array = new JsonArray();
        all.values().stream().filter(o -> o != r)
                .filter(o -> similar ? o.subjects.get(0).equals(r.subjects.get(0)) && o.format.equals(r.format)
                        : o.language.equals(r.language))
                .limit(5).forEach(o -> array.add(o.book(host)));
        return array;
    }

    JsonElement author(String authorId) {
        Record any = all.values().stream().filter(r -> r.authorId.equals(authorId)).findFirst().orElse(null);
        if (any == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", authorId);
        json.addProperty("name", any.author);
        json.addProperty("titles", all.values().stream().filter(r -> r.authorId.equals(authorId)).count());
        json.addProperty("followers", followers.getOrDefault(authorId, new HashSet<>()).size());
        return json;
    }
}
