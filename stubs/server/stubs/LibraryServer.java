/*
 * Serves an in-memory set of libraries, users and tokens over HTTP on loopback, and logs each
 * request before answering it. Each request is routed by its path: a first segment that names a
 * library is stripped off, and the rest picks a handler. A thrown Actions.Refused is answered with
 * its own status, and any other runtime failure with 400. Calls under /opac/api/v2/ need a Bearer
 * token from the client-credentials grant that has not yet expired, and they find their user
 * through the JSESSIONID cookie that login sets. Refresh tokens are removed when used and replaced
 * by new ones. The latch that hold() waits on opens once, so after release() no request is held
 * again.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the library platform's server, which can't be had here: a small HTTP server on
 * loopback that keeps its state in memory and answers the calls the app makes. Its port is the
 * setting "stub.port" (default 8089, the port of the app's BASE_URL resource). The platform answers
 * at the root (client authorization, libraries, auth/v3, access tokens, external logins, pages);
 * each library answers under /{library id}/ on the host "localhost".
 */
public final class LibraryServer {

    static final int MAX_DEVICES = 3;
    static final int MAX_FAILED_LOGINS = 5;
    private static final long TOKEN_LIFETIME = 3_600_000;

    /** A user of a library, with the devices it logged in from. */
    static final class User {
        final String id;
        String password;
        boolean termsAccepted;
        final boolean blocked;
        final Set<String> devices = new HashSet<>();
        final Set<String> missing = new HashSet<>();
        String email;
        int failedLogins;

        User(String id, String password, boolean termsAccepted, boolean blocked) {
            this.id = id;
            this.password = password;
            this.termsAccepted = termsAccepted;
            this.blocked = blocked;
            // A user who has not accepted the terms is asked for them and for a new password.
            if (!termsAccepted) {
                Collections.addAll(missing, "password", "terms");
            }
        }
    }

    /** A library: its login options (label, identifier fields, password key, user type) and users. */
    static final class Library {
        final String id;
        final String name;
        final String ssoType;
        final boolean termsCheck;
        final String supportMessage;
        final String infoMessage;
        final List<String[]> loginTypes = new ArrayList<>();
        final Map<String, User> users = new HashMap<>();
        final Set<String> missingPages = new HashSet<>();
        boolean signUp;

        Library(String id, String name, String ssoType, boolean termsCheck, String supportMessage, String infoMessage) {
            this.id = id;
            this.name = name;
            this.ssoType = ssoType;
            this.termsCheck = termsCheck;
            this.supportMessage = supportMessage;
            this.infoMessage = infoMessage;
        }

        Library option(String label, String fields, String passwordKey, String userTypeRequired) {
            loginTypes.add(new String[]{label, fields, passwordKey, userTypeRequired});
            return this;
        }

        Library user(String id, String password, boolean termsAccepted, boolean blocked, String... devices) {
            User user = new User(id, password, termsAccepted, blocked);
            Collections.addAll(user.devices, devices);
            users.put(id, user);
            return this;
        }

        /** A page ("terms", "privacy") the library has none of: its configuration leaves the address empty. */
        Library withoutPage(String page) {
            missingPages.add(page);
            return this;
        }

        /** New users can sign up to the library: its configuration gives the postal code check. */
        Library withSignUp() {
            signUp = true;
            return this;
        }

        /** The data the library still lacks of a user ("email", "password", "terms"). */
        Library missing(String userId, String... fields) {
            Collections.addAll(users.get(userId).missing, fields);
            return this;
        }
    }

    /** A request as the server got it, for the tests to read. */
    public static final class Recorded {
        public final String method;
        public final String uri;
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Recorded(HttpExchange exchange, String body) {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            this.body = body;
        }
    }

    private final HttpServer server;
    private final int port;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String clientAuthorization;
    private final Map<String, Library> libraries = new LinkedHashMap<>();
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, User> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonElement> statistics = Collections.synchronizedList(new ArrayList<>());
    private final Records records = new Records();
    private final Actions actions = new Actions(records);
    private final Challenges challenges = new Challenges(records);
    private final Files files = new Files();
    private final Misc misc = new Misc(records);
    private final SignUp signUp = new SignUp();
    private volatile String heldPath;
    private final CountDownLatch held = new CountDownLatch(1);

    public LibraryServer(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        clientAuthorization = "Basic " + Base64.getEncoder().encodeToString(
                ("es.velvitro.parana:" + newToken(16)).getBytes(StandardCharsets.UTF_8));
        add(new Library("central", "Biblioteca Central", null, false,
                "<p>Write to <b>ayuda@central.example</b> or call 900 100 200.</p>", "")
                .option("Library card", "BARCODE,EMAIL", "PIN", "false")
                .option("Student card", "USER_ID", "PASSWORD", "true")
                .user("1234", "1111", true, false)
                .user("ana@central.example", "1111", true, false)
                .user("7777", "1111", true, true)
                .user("4321", "1111", true, false, "phone-1", "tablet-2", "phone-3"));
        add(new Library("norte", "Biblioteca Norte", null, true, "", "<p>Norte is closed on Mondays.</p>")
                .option("Library card", "CARD_NUMBER", "PIN", "false")
                .user("5678", "2222", true, false)
                .user("5679", "2222", false, false)
                .user("5670", "2222", true, true)
                .withSignUp());
        add(new Library("sur", "Biblioteca Sur", "OAUTH2", false, "", "")
                .user("lucia", "3333", true, false));
        add(new Library("este", "Biblioteca Este", null, false, "", "")
                .option("Library card", "BARCODE", "PIN", "false")
                .user("9012", "4444", true, false)
                .user("9013", "4444", true, false)
                .user("9014", "4444", true, false, "phone-1", "tablet-2", "phone-3")
                .missing("9013", "email", "password")
                .withoutPage("privacy"));
    }

    private void add(Library library) {
        libraries.put(library.id, library);
    }

    public static LibraryServer start() throws IOException {
        LibraryServer stub = new LibraryServer(Integer.getInteger("stub.port", 8089));
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request so far, oldest first. */
    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The statistics the app has sent, one JSON array a call. */
    public List<JsonElement> statistics() {
        return new ArrayList<>(statistics);
    }

    /** Keeps the answers to requests whose path ends so until release(), as a slow server would. */
    public void hold(String pathEnd) {
        heldPath = pathEnd;
    }

    public void release() {
        held.countDown();
    }

    /** A user's hold of a record, as placed from any device. */
    public void placeHold(String recordId, String user) {
        records.all.get(recordId).holds.add(user);
    }

    /** Another reader gives a copy back, as the end of their loan would. */
    public void returnLoan(String recordId, String user) {
        records.all.get(recordId).borrowers.remove(user);
    }

    /** Another reader borrows a copy until the day given. */
    public void lend(String recordId, String user, LocalDate until) {
        records.all.get(recordId).borrowers.put(user, until);
    }

    /** Ends every access token, as their hour would. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    /** A refresh token of a single sign-on, as the library's page hands it out after a login. */
    public String signOn(String libraryId, String userId, String password) {
        User user = libraries.get(libraryId).users.get(userId);
        return user != null && user.password.equals(password) ? issueRefresh(user) : null;
    }

    private String libraryUrl(Library library) {
        return "http://localhost:" + port + "/" + library.id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Recorded(exchange, body));
        String path = exchange.getRequestURI().getPath();
        if (heldPath != null && path.endsWith(heldPath)) {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String[] segments = path.split("/");
        Library library = segments.length > 1 ? libraries.get(segments[1]) : null;
        String route = library == null ? path : path.substring(library.id.length() + 1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (route.equals("/client/authorization")) {
                JsonObject json = new JsonObject();
                json.addProperty("authorization", clientAuthorization);
                send(exchange, 200, json);
            } else if (route.equals("/libraries")) {
                send(exchange, 200, libraries());
            } else if (route.equals("/auth/v3")) {
                apiToken(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else if (route.startsWith("/covers/")) {
                cover(exchange, route.substring("/covers/".length()));
            } else if (route.startsWith("/pages/")) {
                page(exchange, route.substring("/pages/".length()));
            } else if (route.equals("/sso") && library != null) {
                signOnPage(exchange, library, body, query);
            } else if (route.equals("/opac/api/v2/token")) {
                accessToken(exchange, body);
            } else if (route.startsWith("/opac/api/v2/")) {
                if (!authorized(exchange)) {
                    send(exchange, 401, error("error", "invalid_token"));
                } else {
                    api(exchange, library, route.substring("/opac/api/v2/".length()), body, query);
                }
            } else {
                send(exchange, 404, error("message", "NOT_FOUND"));
            }
        } catch (Actions.Refused e) {
            send(exchange, e.status, error("message", e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 400, error("message", String.valueOf(e.getMessage())));
        }
    }

    private void api(HttpExchange exchange, Library library, String route, String body, Map<String, String> query)
            throws IOException {
        String[] parts = route.split("/");
        switch (route.contains("/") && !route.startsWith("login") ? parts[0] : route) {
            case "configuration":
                send(exchange, 200, configuration(library));
                break;
            case "login":
                login(exchange, library, JsonParser.parseString(body).getAsJsonObject());
                break;
            case "login/sso":
                JsonObject url = new JsonObject();
                url.addProperty("url", libraryUrl(library) + "/sso?redirect=" + query.getOrDefault("redirect", ""));
                send(exchange, 200, url);
                break;
            case "login/devices":
            case "login/devices/deactivate":
                send(exchange, 200, misc.devices(route, library.users.get(string(JsonParser.parseString(body).getAsJsonObject(), "userId")),
                        JsonParser.parseString(body).getAsJsonObject()));
                break;
            case "login/external":
                externalLogin(exchange, JsonParser.parseString(body).getAsJsonObject().get("refresh").getAsString());
                break;
            case "login/external/refresh":
                refresh(exchange, query.getOrDefault("refresh_token", ""));
                break;
            case "logout":
                sessions.remove(cookie(exchange, "JSESSIONID"));
                send(exchange, 200, new JsonObject());
                break;
            case "records":
            case "routes":
            case "search":
            case "authors":
                if (exchange.getRequestMethod().equals("GET") && !route.endsWith("/link")) {
                    records(exchange, library, route, query);
                } else {
                    send(exchange, 200, actions.act(exchange.getRequestMethod(), route, user(exchange), body, libraryUrl(library)));
                }
                break;
            case "watchlist":
            case "lists":
            case "learning-experiences":
            case "loans":
                send(exchange, 200, actions.act(exchange.getRequestMethod(), route, user(exchange), body, libraryUrl(library)));
                break;
            case "challenges":
                send(exchange, 200, challenges.act(exchange.getRequestMethod(), route, library.id, user(exchange), body, query));
                break;
            case "holds":
                String user = user(exchange);
                if (exchange.getRequestMethod().equals("DELETE")) {
                    for (String id : query.getOrDefault("ids", "").split(",")) {
                        records.all.get(id).holds.remove(user);
                    }
                    send(exchange, 200, new JsonObject());
                    break;
                }
                JsonArray holds = new JsonArray();
                records.all.values().stream().filter(r -> r.holds.contains(user)).forEach(r -> {
                    JsonObject hold = new JsonObject();
                    hold.addProperty("id", r.id + "_" + r.format);
                    hold.addProperty("recordId", r.id);
                    hold.addProperty("title", r.title);
                    hold.addProperty("status", r.available() > 0 ? "informed" : "waiting");
                    holds.add(hold);
                });
                send(exchange, 200, holds);
                break;
            case "catalog":
                send(exchange, 200, records.catalog(library.name, libraryUrl(library)));
                break;
            case "user":
                send(exchange, 200, misc.user(exchange.getRequestMethod(), route, sessions.get(cookie(exchange, "JSESSIONID")), body));
                break;
            case "signup":
                send(exchange, 200, signUp.act(library, route, query, body));
                break;
            case "statistics":
                statistics.add(JsonParser.parseString(body));
                send(exchange, 200, new JsonObject());
                break;
            default:
                send(exchange, 404, error("message", "NOT_FOUND"));
        }
    }

    /** The user of a request's session, or "" for none. */
    private String user(HttpExchange exchange) {
        User user = sessions.get(cookie(exchange, "JSESSIONID"));
        return user == null ? "" : user.id;
    }

    /** A record, its parts, a route's records, a search or an author. */
    private void records(HttpExchange exchange, Library library, String route, Map<String, String> query) throws IOException {
        String host = "http://localhost:" + port;
        String[] parts = route.split("/");
        if (parts[0].equals("routes")) {
            send(exchange, 200, records.list(Records.ROWS.getOrDefault(parts[1], parts[1]), parts[1], records.route(parts[1])));
            return;
        }
        if (parts[0].equals("search")) {
            String q = query.getOrDefault("q", "");
            send(exchange, 200, records.list("Results for " + q, "search", records.search(q, query.getOrDefault("facet", ""))));
            return;
        }
        if (parts[0].equals("authors")) {
            JsonElement author = records.author(parts[1]);
            send(exchange, author == null ? 404 : 200, author == null ? error("message", "NOT_FOUND") : author);
            return;
        }
        Records.Record record = records.find(parts[1].equals("code") ? parts[2] : parts[1]);
        if (record == null) {
            send(exchange, 404, error("message", "No Encontrado"));
            return;
        }
        if (record.withdrawn) {
            send(exchange, 403, error("message", "ERROR_PUBLISH"));
            return;
        }
        switch (parts.length == 2 || parts[1].equals("code") ? "" : parts[2]) {
            case "":
                send(exchange, 200, records.record(record, user(exchange), host));
                break;
            case "availability":
                send(exchange, 200, records.availability(record));
                break;
            case "rating":
                send(exchange, 200, records.rating(record));
                break;
            case "reviews":
                send(exchange, 200, records.reviews(record));
                break;
            case "images":
                send(exchange, 200, records.images(record, host));
                break;
            case "recommendations":
            case "similar":
                send(exchange, 200, records.shelf(record, parts[2].equals("similar"), host));
                break;
            case "file":
                files.file(exchange, record, user(exchange));
                break;
            case "items":
                send(exchange, 200, misc.items(record, query, host));
                break;
            default:
                send(exchange, 404, error("message", "NOT_FOUND"));
        }
    }

    /** A cover or image: a small picture in a colour of its own. */
    private static void cover(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        graphics.fillRect(0, 0, 60, 90);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JsonArray libraries() {
        JsonArray list = new JsonArray();
        for (Library library : libraries.values()) {
            JsonObject json = new JsonObject();
            json.addProperty("id", library.id);
            json.addProperty("name", library.name);
            json.addProperty("url", libraryUrl(library));
            if (library.ssoType != null) {
                JsonObject sso = new JsonObject();
                sso.addProperty("type", library.ssoType);
                json.add("sso", sso);
            }
            list.add(json);
        }
        return list;
    }

    private JsonObject configuration(Library library) {
        JsonObject json = new JsonObject();
        JsonArray loginTypes = new JsonArray();
        for (String[] option : library.loginTypes) {
            JsonObject type = new JsonObject();
            type.addProperty("label", option[0]);
            type.addProperty("url", libraryUrl(library));
            JsonArray fields = new JsonArray();
            for (String field : option[1].split(",")) {
                fields.add(field);
            }
            type.add("authenticationFields", fields);
            type.addProperty("passwordKey", option[2]);
            type.addProperty("userTypeRequired", Boolean.parseBoolean(option[3]));
            loginTypes.add(type);
        }
        json.add("loginTypes", loginTypes);
        json.addProperty("termsCheck", library.termsCheck);
        json.addProperty("supportMessage", library.supportMessage);
        json.addProperty("infoMessage", library.infoMessage);
        for (String page : new String[]{"terms", "privacy"}) {
            json.addProperty(page + "Url", library.missingPages.contains(page) ? "" : "http://127.0.0.1:" + port + "/pages/" + page + "?library=" + library.id);
        }
        if (library.signUp) {
            JsonObject signUpConfig = new JsonObject();
            signUpConfig.addProperty("postalCodeUrl", libraryUrl(library) + "/opac/api/v2/signup/postal-codes");
            json.add("signUpConfig", signUpConfig);
        }
        return json;
    }

    /** A user logs in from a device: wrong passwords count, and so do the user's devices. */
    private void login(HttpExchange exchange, Library library, JsonObject request) throws IOException {
        User user = library.users.get(request.get("userId").getAsString());
        if (user != null && user.failedLogins >= MAX_FAILED_LOGINS) {
            send(exchange, 429, error("message", "TOO_MANY_REQUESTS"));
            return;
        }
        if (user == null || !user.password.equals(request.get("password").getAsString())) {
            if (user != null) {
                user.failedLogins++;
            }
            send(exchange, 403, error("message", "The user or the password is not right."));
            return;
        }
        if (user.blocked) {
            send(exchange, 403, error("message", "ERROR_CONTACT_SUPPORT"));
            return;
        }
        user.failedLogins = 0;
        String device = request.get("deviceId").getAsString();
        if (!user.devices.contains(device) && user.devices.size() >= MAX_DEVICES) {
            send(exchange, 403, error("message", "User has exceeded the maximum number of active devices"));
            return;
        }
        user.devices.add(device);
        String session = newToken(16);
        sessions.put(session, user);
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
        send(exchange, 200, userJson(user));
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("termsAccepted", user.termsAccepted);
        return json;
    }

    /** The client-credentials grant, for the client authorization this server handed out. */
    private void accessToken(HttpExchange exchange, String body) throws IOException {
        if (!clientAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))
                || !"client_credentials".equals(query(body).get("grant_type"))) {
            send(exchange, 401, error("error", "invalid_client"));
            return;
        }
        String token = newToken(24);
        accessTokens.put(token, System.currentTimeMillis() + TOKEN_LIFETIME);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        json.addProperty("expires_in", TOKEN_LIFETIME / 1000);
        send(exchange, 200, json);
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Long expiry = header == null || !header.startsWith("Bearer ") ? null : accessTokens.get(header.substring(7));
        return expiry != null && expiry > System.currentTimeMillis();
    }

    /** The platform's api token, for a library's user and password. */
    private void apiToken(HttpExchange exchange, JsonObject request) throws IOException {
        Library library = libraries.get(string(request, "libraryId"));
        User user = library == null ? null : library.users.get(string(request, "userId"));
        if (user == null || !user.password.equals(string(request, "password"))) {
            send(exchange, 401, error("message", "The user or the password is not right."));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("token", newToken(24));
        json.addProperty("expiry", System.currentTimeMillis() + TOKEN_LIFETIME);
        send(exchange, 200, json);
    }

    /** The single sign-on page: a form, whose login sends the user back with a refresh token. */
    private void signOnPage(HttpExchange exchange, Library library, String body, Map<String, String> query)
            throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            html(exchange, 200, "<h1>" + library.name + "</h1><form method=\"post\">"
                    + "<input type=\"hidden\" name=\"redirect\" value=\"" + query.getOrDefault("redirect", "") + "\">"
                    + "<input name=\"user\"><input name=\"password\" type=\"password\"><button>Log in</button></form>");
            return;
        }
        Map<String, String> form = query(body);
        String refresh = signOn(library.id, form.getOrDefault("user", ""), form.getOrDefault("password", ""));
        if (refresh == null) {
            html(exchange, 403, "<p>The user or the password is not right.</p>");
            return;
        }
        exchange.getResponseHeaders().add("Location", form.get("redirect") + "?refresh=" + refresh);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private String issueRefresh(User user) {
        String refresh = newToken(24);
        refreshTokens.put(refresh, user);
        return refresh;
    }

    private void externalLogin(HttpExchange exchange, String refresh) throws IOException {
        User user = refreshTokens.remove(refresh);
        if (user == null) {
            send(exchange, 400, error("message", "The sign-on has expired."));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("access_token", newToken(24));
        json.addProperty("refresh_token", issueRefresh(user));
        json.addProperty("expires_in", TOKEN_LIFETIME / 1000);
        json.add("user", userJson(user));
        send(exchange, 200, json);
    }

    /** A refresh token is good once; an unknown one is KRS-1. */
    private void refresh(HttpExchange exchange, String refresh) throws IOException {
        User user = refreshTokens.remove(refresh);
        if (user == null) {
            send(exchange, 400, error("code", "KRS-1"));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("accessToken", newToken(24));
        json.addProperty("refreshToken", issueRefresh(user));
        send(exchange, 200, json);
    }

    private void page(HttpExchange exchange, String name) throws IOException {
        html(exchange, 200, "<h1>" + name.replace('-', ' ') + "</h1>");
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String cookie : header.split(";\\s*")) {
                if (cookie.startsWith(name + "=")) {
                    return cookie.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private String newToken(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JsonObject error(String name, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(name, value);
        return json;
    }

    private void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        write(exchange, status, "application/json", gson.toJson(json));
    }

    private static void html(HttpExchange exchange, int status, String body) throws IOException {
        write(exchange, status, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    private static void write(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("library stub server on 127.0.0.1:" + Integer.getInteger("stub.port", 8089));
    }
}
