// Backend stand-in for the app's server: an in-memory HTTP server on localhost under /api_v1, /api_v2 and /api_info, plus socket.io.
package com.galreria.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start()} (HTTP on 8480, socket.io on 8481) and end with {@link #stop()}. Run alone
 * through {@link #main(String[])}, which also seeds a few locals.
 */
public final class BackendServer {
    public static final int DEFAULT_HTTP_PORT = 8480;
    public static final int DEFAULT_SOCKET_PORT = 8481;
    /** Password of every seeded account. */
    public static final String SEED_PASSWORD = "password";
    /** The confirmed traveller (no membership) that {@link #seed()} creates. */
    public static final String SEED_TRAVELLER = "traveller@example.com";

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    /** A non-JSON answer (photo bytes). */
    static final class Raw {
        final byte[] bytes;
        final String contentType;

        Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            for (String seg : path.substring(1).split("/")) {
                regex.append('/');
                if (seg.startsWith("{")) {
                    names.add(seg.substring(1, seg.length() - 1));
                    regex.append("([0-9]+)");
                } else {
                    regex.append(Pattern.quote(seg));
                }
            }
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** One request: path ids, query, headers and body. */
    static final class Req {
        final Store store;
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final String contentType, authorization;
        final byte[] body;
        private JsonObject json;

        Req(Store store, HttpExchange ex, byte[] body) {
            this.store = store;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.body = body;
            this.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            this.authorization = ex.getRequestHeaders().getFirst("authorization");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                    String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                    query.putIfAbsent(k, v);
                }
            }
        }

        long id(String name) {
            return Long.parseLong(params.get(name));
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Double qd(String name) {
            try {
                return q(name) == null ? null : Double.valueOf(q(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "invalid-post-data");
            }
        }

        /** The user the raw token in the authorization header names, or null. */
        Long viewer() {
            Long id = authorization == null ? null : store.tokens.get(authorization.trim());
            return id != null && store.users.containsKey(id) && !store.users.get(id).closed ? id : null;
        }

        /** The session user; the path's {me} must be that user. */
        Store.User me() {
            Long id = viewer();
            if (id == null) {
                throw new ApiError(401, "unauthorized");
            }
            if (params.containsKey("me") && id("me") != id) {
                throw new ApiError(403, "forbidden");
            }
            return store.users.get(id);
        }

        /** The currency query the app adds to every request, else the user's or EUR. */
        String currency(Store.User u) {
            return Store.currencyOr(q("currency"), u == null ? "EUR" : u.currency);
        }

        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    JsonElement e = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(400, "invalid-post-data");
                }
            }
            return json;
        }

        boolean has(String key) {
            return json().has(key) && !json().get(key).isJsonNull();
        }

        String str(String key) {
            return has(key) ? json().get(key).getAsString() : null;
        }

        Double num(String key) {
            try {
                return has(key) ? json().get(key).getAsDouble() : null;
            } catch (RuntimeException e) {
                throw new ApiError(400, "invalid-post-data");
            }
        }

        boolean bool(String key) {
            return has(key) && json().get(key).getAsBoolean();
        }

        /** The parts of a multipart/form-data body by field name: {file name, content type, bytes}. */
        Map<String, Object[]> multipart() {
            Map<String, Object[]> parts = new HashMap<>();
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
            if (!m.find()) {
                return parts;
            }
            byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                int dataEnd = next - 2;
                byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                if (name.find()) {
                    parts.put(name.group(1), new Object[]{file.find() ? file.group(1) : null, type.find() ? type.group(1) : null, data});
                }
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = new Store();
    final Views views = new Views(store);
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final SocketServer socket;
    private final String baseUrl;
    private volatile boolean log;

    private BackendServer(int httpPort, int socketPort) throws IOException {
        new AccountRoutes(this, store, views).register();
        new LocalsRoutes(this, store, views).register();
        new BookingRoutes(this, store, views).register();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
        socket = new SocketServer(socketPort, store);
        store.onMessage = m -> {
            socket.newMessage(m.a, m.b, views.message(m, m.a));
            socket.newMessage(m.b, m.a, views.message(m, m.b));
        };
        http.start();
        try {
            socket.start();
        } catch (RuntimeException e) {
            http.stop(0);
            executor.shutdownNow();
            throw e;
        }
        baseUrl = "http://localhost:" + http.getAddress().getPort();
    }

    public static BackendServer start() {
        return start(DEFAULT_HTTP_PORT, DEFAULT_SOCKET_PORT);
    }

    public static BackendServer start(int httpPort, int socketPort) {
        try {
            return new BackendServer(httpPort, socketPort);
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the backend stand-in on port " + httpPort, e);
        }
    }

    /** Stops both servers; their ports are free when this returns. */
    public void stop() {
        socket.stop();
        http.stop(0);
        executor.shutdownNow();
    }

    /** http://localhost:port (the app's host string). */
    public String httpUrl() {
        return baseUrl;
    }

    public Outbox outbox() {
        return store.outbox;
    }

    /** The push tokens the app has registered for a user (tokens/android add and delete). */
    public List<String> pushTokens(long userId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            return u == null ? new ArrayList<>() : new ArrayList<>(u.fcmTokens);
        }
    }

    /** Prints each request with its status, and each outbox mail, to stdout. */
    public BackendServer logRequests(boolean on) {
        log = on;
        store.outbox.echo = on;
        return this;
    }

    /** Moves the server's clock (tour dates passing, membership expiry, trip expiry). */
    public void advanceClock(Duration d) {
        synchronized (store) {
            store.clockOffsetMillis += d.toMillis();
        }
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req(store, ex, body);
            String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
            Route found = null;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(r.method) && m.matches()) {
                    for (int i = 0; i < route.names.size(); i++) {
                        r.params.put(route.names.get(i), m.group(i + 1));
                    }
                    found = route;
                    break;
                }
            }
            if (found == null && r.method.equals("GET") && path.startsWith("/photos/")) {
                result = photoFile(path.substring(1));
            } else if (found == null) {
                throw new ApiError(404, "no-such-route");
            } else {
                synchronized (store) {
                    store.tick();
                    result = found.handler.handle(r);
                }
            }
        } catch (ApiError e) {
            status = e.status;
            result = e.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = Views.obj("error", "server-error");
        }
        byte[] out;
        String type;
        if (result instanceof Raw) {
            out = ((Raw) result).bytes;
            type = ((Raw) result).contentType;
        } else {
            out = GSON.toJson(result == null ? Views.obj() : result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Raw photoFile(String path) {
        synchronized (store) {
            for (Store.Photo p : store.photos.values()) {
                if (p.path.equals(path) && p.bytes != null) {
                    return new Raw(p.bytes, p.contentType == null ? "image/jpeg" : p.contentType);
                }
            }
        }
        throw new ApiError(404, "not-found");
    }

    // ---- seeding: state a run cannot create through the app's own routes ----

    /** A user whose e-mail is already confirmed; returns its id. */
    public long seedUser(String email, String password, String name) {
        synchronized (store) {
            if (store.byEmail(email) != null) {
                throw new IllegalArgumentException("E-mail taken: " + email);
            }
            Store.User u = store.newUser(name);
            u.email = email;
            u.password = password;
            u.emailConfirmed = true;
            u.emailVerified = true;
            return u.id;
        }
    }

    /** An active local living in placeId (a city of server/cities.json), with a photo; returns its id. */
    public long seedLocal(String name, String email, String placeId, double hourlyEur, String sex,
                          List<String> languages, List<String> activities) {
        synchronized (store) {
            if (store.city(placeId) == null) {
                throw new IllegalArgumentException("Unknown placeId: " + placeId);
            }
            Store.User u = store.users.get(seedUser(email, SEED_PASSWORD, name));
            u.sex = sex;
            u.age = 30;
            u.homePlaceId = placeId;
            u.guideStatus = "active";
            u.priceSet = true;
            u.free = hourlyEur <= 0;
            u.hourlyPrice = Math.max(0, hourlyEur);
            u.languages = new ArrayList<>(languages);
            u.activities = new ArrayList<>(activities);
            String city = store.city(placeId).name;
            u.shortDescription = "Your friend in " + city;
            u.aboutMe = "I was born in " + city + " and love showing it to visitors.";
            u.tourDescription = "A walk through the places only locals know, with stops for food and stories.";
            Store.Photo p = new Store.Photo();
            p.id = store.id();
            p.userId = u.id;
            p.path = "photos/" + u.id + "/" + p.id + ".png";
            p.width = 64;
            p.height = 64;
            p.main = true;
            p.contentType = "image/png";
            p.bytes = square(new Color(Math.abs(name.hashCode()) % 0xFFFFFF));
            store.photos.put(p.id, p);
            return u.id;
        }
    }

    /** A payment of amount (in the local's currency) from a traveller's paid booking: it enters the local's dashboard. */
    public void seedPayment(long localId, long travellerId, double amount) {
        synchronized (store) {
            Store.User local = store.users.get(localId);
            local.history.add(Views.obj("type", "payment", "date", store.nowSec(), "amount", amount, "currency", local.currency,
                    "user", views.userLite(store.users.get(travellerId)), "rate", 0.0, "original", null, "account", null,
                    "accountType", null, "payoutFee", 0.0));
        }
    }

    /** A confirmed traveller and locals in Berlin, Paris, Rome and London (all with password {@link #SEED_PASSWORD}). */
    public void seed() {
        seedUser(SEED_TRAVELLER, SEED_PASSWORD, "Tess Traveller");
        seedLocal("Anna Schmidt", "anna@example.com", "berlin-de", 25, "female",
                Store.list("english", "german"), Store.list("culture", "food", "nightlife"));
        seedLocal("Jonas Weber", "jonas@example.com", "berlin-de", 18, "male",
                Store.list("english", "german"), Store.list("sightseeing", "museums"));
        seedLocal("Lena Fischer", "lena@example.com", "berlin-de", 0, "female",
                Store.list("german"), Store.list("shopping"));
        seedLocal("Camille Martin", "camille@example.com", "paris-fr", 30, "female",
                Store.list("french", "english"), Store.list("food", "shopping"));
        seedLocal("Marco Rossi", "marco@example.com", "rome-it", 22, "male",
                Store.list("italian", "english"), Store.list("culture", "sightseeing"));
        seedLocal("Oliver Brown", "oliver@example.com", "london-gb", 35, "male",
                Store.list("english"), Store.list("nightlife", "recreation"));
    }

    private static byte[] square(Color color) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    img.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Args: [httpPort [socketPort]] [--empty] (no seeded users). */
    public static void main(String[] args) throws InterruptedException {
        List<Integer> ports = new ArrayList<>();
        boolean empty = false;
        for (String a : args) {
            if (a.equals("--empty")) {
                empty = true;
            } else {
                ports.add(Integer.parseInt(a));
            }
        }
        BackendServer server = start(ports.size() > 0 ? ports.get(0) : DEFAULT_HTTP_PORT,
                ports.size() > 1 ? ports.get(1) : DEFAULT_SOCKET_PORT).logRequests(true);
        if (!empty) {
            server.seed();
            System.out.println("Seeded: " + SEED_TRAVELLER + " and locals in Berlin, Paris, Rome, London; password " + SEED_PASSWORD);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in on " + server.httpUrl() + " (socket.io on port " + server.socket.port() + ")");
        new CountDownLatch(1).await();
    }
}
