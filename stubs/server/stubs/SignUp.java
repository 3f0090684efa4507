package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A library's sign-up: the identity document lookup in the registry of the people it may sign
 * up, the registration of a new user (who can log in then), and the postal code check. A document
 * or e-mail that a user of the library has already is refused.
 */
final class SignUp {

    /** The registry of people, by "document type:document": their names. */
    private final Map<String, String> people = new HashMap<>();
    /** The communes, by the first three digits of their seven-digit postal codes. */
    private final Map<String, String> communes = new HashMap<>();

    SignUp() {
        people.put("1:11111111-1", "Ana Rojas");
        people.put("1:22222222-2", "Pedro Soto");
        people.put("2:P1234567", "Marie Dubois");
        communes.put("750", "Providencia");
        communes.put("832", "Santiago");
        communes.put("252", "Viña del Mar");
    }

    JsonObject act(LibraryServer.Library library, String route, Map<String, String> query, String body) {
        if (route.equals("signup/identity")) {
            String document = query.getOrDefault("document", "");
            String name = people.get(query.getOrDefault("type", "") + ":" + document);
            if (library.users.containsKey(document)) {
                throw new Actions.Refused(409, "ERROR_IDENTIFY_EXISTS");
            }
            if (name == null) {
                throw new Actions.Refused(404, "ERROR_CAF_USER_NOT_FOUND");
            }
            return title(name);
        }
        if (route.equals("signup")) {
            return register(library, query, body);
        }
        if (route.startsWith("signup/postal-codes/")) {
            String code = route.substring("signup/postal-codes/".length());
            String commune = code.matches("\\d{7}") ? communes.get(code.substring(0, 3)) : null;
            JsonObject json = new JsonObject();
            json.addProperty("valid", commune != null);
            json.addProperty("commune", commune);
            return json;
        }
        throw new Actions.Refused(404, "NOT_FOUND");
    }

    private JsonObject register(LibraryServer.Library library, Map<String, String> query, String body) {
        Map<String, String> fields = new HashMap<>();
        for (JsonElement field : JsonParser.parseString(body).getAsJsonArray()) {
            JsonObject json = field.getAsJsonObject();
            fields.put(json.get("key").getAsString(), json.get("value").getAsString());
        }
        String document = fields.get("DOCUMENT");
        String email = fields.get("EMAIL");
        String password = fields.get("PASSWORD");
        if (document == null || email == null || password == null || query.getOrDefault("phone", "").isEmpty()) {
            throw new Actions.Refused(400, "ERROR_CREATE_USER");
        }
        if (library.users.containsKey(document)) {
            throw new Actions.Refused(409, "ERROR_IDENTIFY_EXISTS");
        }
        if (library.users.values().stream().anyMatch(user -> email.equalsIgnoreCase(user.email))) {
            throw new Actions.Refused(409, "ERROR_EMAIL_EXISTS");
        }
        LibraryServer.User user = new LibraryServer.User(document, password, true, false);
        user.email = email;
        library.users.put(document, user);
        return title("Welcome, " + fields.getOrDefault("NAME", document) + ". Your account " + document + " is ready.");
    }

    private static JsonObject title(String title) {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        return json;
    }
}
