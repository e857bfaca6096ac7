// Backend stand-in for the app's server: its in-memory state (users, tokens, photos, trips, bookings, messages, reviews).
package com.galreria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

final class Store {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final int COMMISSION = 15;
    /** Booking states that block a new booking for the pair and count as the local's "booking". */
    static final Set<String> ACTIVE = Set.of("offer", "offer_accept", "pending", "accept", "pay");
    /** Booking states in which the chat input is closed. */
    static final Set<String> LOCKED = Set.of("pending", "offer", "decline", "cancel", "expire", "autoDecline", "offer_decline");
    static final Set<String> ENDED = Set.of("decline", "cancel", "expire", "autoDecline", "offer_decline");
    /** Hourly-rate FX against EUR; the codes are the app's CurrencyUtils list. */
    static final Map<String, Double> FX = new LinkedHashMap<>();
    static final Map<String, String> SYMBOLS = new HashMap<>();

    static {
        String[][] rows = {{"AED", "4.0", "د.إ"}, {"AUD", "1.65", "$"}, {"CAD", "1.47", "$"}, {"CHF", "0.95", "C"},
                {"CNY", "7.8", "¥"}, {"DKK", "7.46", "kr"}, {"EUR", "1.0", "€"}, {"GBP", "0.86", "£"},
                {"HKD", "8.5", "$"}, {"IDR", "17000", "Rp"}, {"ILS", "4.0", "₪"}, {"INR", "90", "₹"},
                {"JPY", "160", "¥"}, {"MXN", "19", "$"}, {"NOK", "11.5", "kr"}, {"NZD", "1.8", "$"},
                {"RUB", "98", "₽"}, {"SAR", "4.05", "﷼"}, {"SEK", "11.3", "kr"}, {"SGD", "1.45", "$"},
                {"TRY", "35", "₺"}, {"TWD", "35", "NT$"}, {"USD", "1.08", "$"}, {"THB", "38", "฿"}, {"ZAR", "20", "R"}};
        for (String[] r : rows) {
            FX.put(r[0], Double.parseDouble(r[1]));
            SYMBOLS.put(r[0], r[2]);
        }
    }

    static final class City {
        String placeId, name, countryCode, country;
        double lat, lng;

        String fullName() {
            return name + ", " + country;
        }
    }

    static final class User {
        long id;
        String email, password, name, sex, socialNetwork, fbIdentity;
        long age;
        boolean emailConfirmed, emailVerified, closed, suspended;
        String confirmCode, emailCode, resetCode;
        String homePlaceId;
        String currency = "EUR";
        List<String> filterLanguages = new ArrayList<>(), filterActivities = new ArrayList<>(), filterGender = new ArrayList<>();
        Double filterPriceFrom, filterPriceTo;
        String filterCurrency;
        String guideStatus = "notVerified";
        String aboutMe = "", shortDescription = "", tourDescription = "", greetingMessage;
        List<String> languages = new ArrayList<>(), activities = new ArrayList<>();
        boolean priceSet, free;
        double hourlyPrice;
        String hourlyCurrency = "EUR";
        int minHours = 2;
        String phoneCode, phoneNumber, phoneVerifyCode;
        boolean phoneVerified;
        /** Category (email, phone, ios, fbMessengerId) to {bookingMessage, tripOffer, offer}. */
        Map<String, boolean[]> notifications = new LinkedHashMap<>();
        Long membershipExpires;
        Map<String, Object> recurring;
        JsonObject userInfo;
        /** Dashboard history: payments from paid bookings (paid in the app or seeded), newest last. */
        List<Map<String, Object>> history = new ArrayList<>();
        Set<String> fcmTokens = new HashSet<>();
        long createdAt;

        User() {
            for (String c : new String[]{"email", "phone", "ios", "fbMessengerId"}) {
                notifications.put(c, new boolean[]{true, true, true});
            }
        }

        String phone() {
            return phoneNumber == null ? null : "+" + phoneCode + phoneNumber;
        }
    }

    static final class Photo {
        long id, userId;
        String path, contentType;
        int width, height;
        boolean main;
        byte[] bytes;
        Map<String, Object> social;
    }

    static final class Trip {
        long id, travellerId, createdAt;
        String placeId, numberOfPeople;
        LocalDate date, dateTo;
        List<String> preferredSex = new ArrayList<>();
        boolean auto, deleted;
    }

    static final class Booking {
        long id, travellerId, localId, createdAt;
        Long tripId;
        String status, meetingTime, numberOfPeople, currency, acceptType, placeId;
        LocalDate date;
        int hours;
        /** Hourly price with commission (guest) and without (local), in currency. */
        double hourlyFull, hourlyNet;
        long requestSender, responseSender;
        String requestContent, responseContent;
        boolean travellerReviewPending, localReviewPending;
    }

    static final class Conversation {
        long a, b;
        Long bookingId;
        Map<Long, Long> readUpTo = new HashMap<>();
        Map<Long, Long> seenAt = new HashMap<>();
        Map<Long, Long> hiddenUpTo = new HashMap<>();

        long other(long me) {
            return me == a ? b : a;
        }
    }

    static final class Message {
        long id, a, b, sender, sentAt;
        String content, action;
        Long bookingId;
    }

    static final class Review {
        long id, authorId, revieweeId, bookingId, createdAt;
        int rate;
        String content, type;
    }

    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Photo> photos = new LinkedHashMap<>();
    final Map<Long, Trip> trips = new LinkedHashMap<>();
    final Map<Long, Booking> bookings = new LinkedHashMap<>();
    final Map<String, Conversation> conversations = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<Map<String, Object>> payments = new ArrayList<>();
    /** userId to "placeId/yyyyMMdd" of auto-trip prompts the user said no to. */
    final Map<Long, Set<String>> tripPromptsRefused = new HashMap<>();
    final Outbox outbox = new Outbox();
    final SecureRandom random = new SecureRandom();
    long nextId = 100;
    long clockOffsetMillis;
    Consumer<Message> onMessage = m -> { };

    Store() {
        InputStream in = Store.class.getResourceAsStream("/server/cities.json");
        if (in == null) {
            throw new IllegalStateException("server/cities.json is not on the class path");
        }
        JsonArray rows = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            City c = new City();
            c.placeId = o.get("placeId").getAsString();
            c.name = o.get("name").getAsString();
            c.countryCode = o.get("countryCode").getAsString();
            c.country = o.get("country").getAsString();
            c.lat = o.get("lat").getAsDouble();
            c.lng = o.get("lng").getAsDouble();
            cities.put(c.placeId, c);
        }
    }

    long id() {
        return nextId++;
    }

    long nowMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    long nowSec() {
        return nowMillis() / 1000;
    }

    LocalDate today() {
        return Instant.ofEpochMilli(nowMillis()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String token(long userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), userId);
        return sb.toString();
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null || u.closed) {
            throw new ApiError(404, "not-found");
        }
        return u;
    }

    User byEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String name) {
        User u = new User();
        u.id = id();
        u.name = name;
        u.createdAt = nowSec();
        users.put(u.id, u);
        return u;
    }

    City city(String placeId) {
        return placeId == null ? null : cities.get(placeId);
    }

    City nearestCity(double lat, double lng, double maxKm) {
        City best = null;
        double bestKm = maxKm;
        for (City c : cities.values()) {
            double km = km(lat, lng, c.lat, c.lng);
            if (km <= bestKm) {
                best = c;
                bestKm = km;
            }
        }
        return best;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static String currencyOr(String code, String fallback) {
        return code != null && FX.containsKey(code.toUpperCase()) ? code.toUpperCase() : fallback;
    }

    static double convert(double amount, String from, String to) {
        return round2(amount / FX.getOrDefault(from, 1.0) * FX.getOrDefault(to, 1.0));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The local's hourly rate in currency: {net, full (with commission)}. */
    double[] hourly(User u, String currency) {
        if (u.free || !u.priceSet) {
            return new double[]{0, 0};
        }
        double net = convert(u.hourlyPrice, u.hourlyCurrency, currency);
        return new double[]{net, round2(net * (100 + COMMISSION) / 100.0)};
    }

    boolean membershipActive(User u) {
        return u.membershipExpires != null && u.membershipExpires > nowSec();
    }

    List<Photo> photosOf(long userId) {
        List<Photo> out = new ArrayList<>();
        for (Photo p : photos.values()) {
            if (p.userId == userId) {
                out.add(p);
            }
        }
        return out;
    }

    Photo mainPhoto(long userId) {
        List<Photo> list = photosOf(userId);
        for (Photo p : list) {
            if (p.main) {
                return p;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    List<Review> reviewsOf(long userId) {
        List<Review> out = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            if (reviews.get(i).revieweeId == userId) {
                out.add(reviews.get(i));
            }
        }
        return out;
    }

    float avgRating(long userId) {
        List<Review> list = reviewsOf(userId);
        if (list.isEmpty()) {
            return 0f;
        }
        double sum = 0;
        for (Review r : list) {
            sum += r.rate;
        }
        return (float) (sum / list.size());
    }

    static String pairKey(long x, long y) {
        return Math.min(x, y) + "-" + Math.max(x, y);
    }

    Conversation conversation(long x, long y) {
        return conversations.get(pairKey(x, y));
    }

    Conversation conversationOrCreate(long x, long y) {
        return conversations.computeIfAbsent(pairKey(x, y), k -> {
            Conversation c = new Conversation();
            c.a = Math.min(x, y);
            c.b = Math.max(x, y);
            return c;
        });
    }

    Booking currentBooking(long x, long y) {
        Conversation c = conversation(x, y);
        return c == null || c.bookingId == null ? null : bookings.get(c.bookingId);
    }

    Booking activeBooking(long x, long y) {
        Booking b = currentBooking(x, y);
        return b != null && ACTIVE.contains(b.status) ? b : null;
    }

    Message addMessage(long from, long to, long sender, String content, String action, Long bookingId) {
        Message m = new Message();
        m.id = id();
        m.a = Math.min(from, to);
        m.b = Math.max(from, to);
        m.sender = sender;
        m.content = content;
        m.action = action;
        m.bookingId = bookingId;
        m.sentAt = nowSec();
        messages.add(m);
        if (sender != 0) {
            conversationOrCreate(from, to).readUpTo.put(sender, m.id);
        }
        onMessage.accept(m);
        return m;
    }

    List<Message> messagesOf(Conversation c) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.a == c.a && m.b == c.b) {
                out.add(m);
            }
        }
        return out;
    }

    Message lastMessage(Conversation c) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.a == c.a && m.b == c.b) {
                return m;
            }
        }
        return null;
    }

    boolean unread(Conversation c, long viewer) {
        long read = c.readUpTo.getOrDefault(viewer, 0L);
        for (Message m : messagesOf(c)) {
            if (m.sender != viewer && m.id > read) {
                return true;
            }
        }
        return false;
    }

    void markRead(Conversation c, long viewer) {
        Message last = lastMessage(c);
        if (last != null) {
            c.readUpTo.put(viewer, last.id);
        }
        c.seenAt.put(viewer, nowSec());
    }

    List<Long> unreadConversationIds(long userId) {
        List<Long> out = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if ((c.a == userId || c.b == userId) && unread(c, userId)) {
                out.add(c.other(userId));
            }
        }
        return out;
    }

    /** The viewer's pending review role ("booker" for the traveller, "guide" for the local), else null. */
    static String reviewStatus(Booking b, long viewer) {
        if (b == null || !(b.status.equals("confirm") || b.status.equals("review"))) {
            return null;
        }
        if (viewer == b.travellerId && b.travellerReviewPending) {
            return "booker";
        }
        if (viewer == b.localId && b.localReviewPending) {
            return "guide";
        }
        return null;
    }

    /** Moves bookings along by the clock: a passed tour date confirms an agreed booking and expires an unanswered one. */
    void tick() {
        LocalDate today = today();
        for (Booking b : bookings.values()) {
            if (!b.date.isBefore(today)) {
                continue;
            }
            if (b.status.equals("accept") || b.status.equals("offer_accept") || b.status.equals("pay")) {
                b.status = "confirm";
                b.travellerReviewPending = true;
                b.localReviewPending = true;
                addMessage(b.travellerId, b.localId, 0, null, "confirm", b.id);
            } else if (b.status.equals("pending") || b.status.equals("offer")) {
                b.status = "expire";
                addMessage(b.travellerId, b.localId, 0, null, "expire", b.id);
            }
        }
    }

    /** A local leaving the active state auto-declines the requests waiting on them. */
    void autoDecline(User local) {
        for (Booking b : bookings.values()) {
            if (b.localId == local.id && b.status.equals("pending")) {
                b.status = "autoDecline";
                addMessage(b.travellerId, b.localId, 0, null, "autoDecline", b.id);
            }
        }
    }

    boolean tripExpired(Trip t) {
        return t.dateTo.isBefore(today());
    }

    /** Trips into the viewer's home city that a local can send an offer to. */
    List<Trip> openTripsFor(User local) {
        List<Trip> out = new ArrayList<>();
        for (Trip t : trips.values()) {
            User owner = users.get(t.travellerId);
            if (!t.deleted && !tripExpired(t) && t.travellerId != local.id && !owner.closed && t.placeId.equals(local.homePlaceId)) {
                out.add(t);
            }
        }
        return out;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        } else if (e != null && e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    static List<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
