// Backend stand-in for the app's server: locals search and profiles, place autocomplete, trips and the auto-trip popup.
package com.galreria.server;

import com.galreria.server.Store.City;
import com.galreria.server.Store.Trip;
import com.galreria.server.Store.User;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.galreria.server.Views.obj;

final class LocalsRoutes {
    static final double VIEWPORT_LAT = 0.25, VIEWPORT_LNG = 0.35, NEAR_KM = 50;
    private static final int AUTO_TRIP_DAYS = 3;

    private final BackendServer server;
    private final Store s;
    private final Views v;

    LocalsRoutes(BackendServer server, Store s, Views v) {
        this.server = server;
        this.s = s;
        this.v = v;
    }

    void register() {
        server.route("POST", "/api_v2/locals", this::search);
        server.route("GET", "/api_v2/locals/{id}", r -> {
            Long viewer = r.viewer();
            return v.local(s.user(r.id("id")), viewer, r.currency(viewer == null ? null : s.users.get(viewer)));
        });
        server.route("GET", "/autocomplete/search", this::autocomplete);
        server.route("GET", "/autocomplete/details", this::placeDetails);
        server.route("GET", "/api_v2/mytrips/{me}", this::myTrips);
        server.route("POST", "/api_v2/mytrips/{me}", this::createTrip);
        server.route("DELETE", "/api_v2/mytrips/{me}/delete/{tripId}", this::deleteTrip);
        server.route("GET", "/api_v2/trips/{me}", this::tripFeed);
        server.route("GET", "/api_v2/trips/{me}/location_popup", this::locationPopup);
        server.route("POST", "/api_v2/trips/{me}/location_popup", this::locationPopupAnswer);
        server.route("GET", "/api_v2/offer_texts/{me}/{visitorId}", this::offerText);
    }

    private static List<String> csv(String value) {
        List<String> out = new ArrayList<>();
        if (value != null) {
            for (String x : value.split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        return out;
    }

    private static boolean anyOf(List<String> wanted, List<String> have) {
        if (wanted.isEmpty()) {
            return true;
        }
        for (String h : have) {
            if (wanted.contains(h.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Active locals by home city (placeId, else viewport px/py, else lat/lon), filters, excluding the ids already shown. */
    private Object search(BackendServer.Req r) {
        Long viewer = r.viewer();
        String currency = r.currency(viewer == null ? null : s.users.get(viewer));
        String placeId = r.q("placeId"), name = r.q("name");
        Double px1 = r.qd("px1"), py1 = r.qd("py1"), px2 = r.qd("px2"), py2 = r.qd("py2"), lat = r.qd("lat"), lon = r.qd("lon");
        Double priceFrom = r.qd("priceFrom"), priceTo = r.qd("priceTo");
        List<String> gender = csv(r.q("gender")), languages = csv(r.q("languages")), activities = csv(r.q("activities"));
        int limit = r.q("limit") == null ? 24 : r.qd("limit").intValue();
        Set<Long> shown = new HashSet<>();
        JsonElement ids = r.json().get("ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                shown.add(e.getAsLong());
            }
        }
        List<User> matches = new ArrayList<>();
        for (User u : s.users.values()) {
            City home = s.city(u.homePlaceId);
            if (u.closed || u.suspended || !u.guideStatus.equals("active") || home == null) {
                continue;
            }
            if (placeId != null) {
                if (!placeId.equals(home.placeId)) {
                    continue;
                }
            } else if (px1 != null && py1 != null && px2 != null && py2 != null) {
                // LocalsFilter sends px = latitude, py = longitude (northeast, then southwest).
                if (home.lat < Math.min(px1, px2) || home.lat > Math.max(px1, px2)
                        || home.lng < Math.min(py1, py2) || home.lng > Math.max(py1, py2)) {
                    continue;
                }
            } else if (lat != null && lon != null && Store.km(lat, lon, home.lat, home.lng) > NEAR_KM) {
                continue;
            }
            double full = s.hourly(u, currency)[1];
            if ((priceFrom != null && full < priceFrom) || (priceTo != null && full > priceTo)
                    || (!gender.isEmpty() && (u.sex == null || !gender.contains(u.sex.toLowerCase(Locale.ROOT))))
                    || !anyOf(languages, u.languages) || !anyOf(activities, u.activities)
                    || (name != null && !u.name.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))) {
                continue;
            }
            matches.add(u);
        }
        matches.sort(Comparator.comparingInt((User u) -> -s.reviewsOf(u.id).size()).thenComparingLong(u -> u.id));
        List<Object> page = new ArrayList<>();
        int left = 0;
        for (User u : matches) {
            if (shown.contains(u.id)) {
                continue;
            }
            if (page.size() < limit) {
                page.add(v.local(u, viewer, currency));
            } else {
                left++;
            }
        }
        return obj("guides", page, "hasMore", left > 0, "step", null, "count", (long) matches.size(), "hasTripToCurrentLocation", null);
    }

    private Object autocomplete(BackendServer.Req r) {
        String query = r.q("query") == null ? "" : r.q("query").trim().toLowerCase(Locale.ROOT);
        List<City> found = new ArrayList<>();
        for (City c : s.cities.values()) {
            if (!query.isEmpty() && c.fullName().toLowerCase(Locale.ROOT).contains(query)) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing((City c) -> !c.name.toLowerCase(Locale.ROOT).startsWith(query)).thenComparing(c -> c.name));
        List<Object> out = new ArrayList<>();
        for (City c : found.subList(0, Math.min(5, found.size()))) {
            out.add(obj("placeId", c.placeId, "description", c.fullName()));
        }
        return out;
    }

    private Object placeDetails(BackendServer.Req r) {
        City c = s.city(r.q("placeId"));
        if (c == null) {
            throw new ApiError(404, "unknown-place");
        }
        return obj("placeId", c.placeId, "formattedAddress", c.fullName(), "types", List.of("locality", "political"),
                "geometry", obj("location", obj("lat", c.lat, "lng", c.lng),
                        "viewport", obj("northeast", obj("lat", Store.round2(c.lat + VIEWPORT_LAT), "lng", Store.round2(c.lng + VIEWPORT_LNG)),
                                "southwest", obj("lat", Store.round2(c.lat - VIEWPORT_LAT), "lng", Store.round2(c.lng - VIEWPORT_LNG)))));
    }

    private Object myTrips(BackendServer.Req r) {
        User u = r.me();
        List<Object> out = new ArrayList<>();
        List<Trip> list = new ArrayList<>(s.trips.values());
        list.sort(Comparator.comparingLong((Trip t) -> -t.id));
        for (Trip t : list) {
            if (t.travellerId == u.id && !t.deleted) {
                out.add(v.trip(t));
            }
        }
        return out;
    }

    private static LocalDate day(String text) {
        try {
            return text == null ? null : LocalDate.parse(text, Store.DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Trip newTrip(User u, String placeId, LocalDate date, LocalDate dateTo, String people, boolean auto) {
        Trip t = new Trip();
        t.id = s.id();
        t.travellerId = u.id;
        t.placeId = placeId;
        t.date = date;
        t.dateTo = dateTo;
        t.numberOfPeople = people;
        t.auto = auto;
        t.createdAt = s.nowSec();
        s.trips.put(t.id, t);
        return t;
    }

    private boolean overlaps(User u, String placeId, LocalDate date, LocalDate dateTo) {
        for (Trip t : s.trips.values()) {
            if (t.travellerId == u.id && !t.deleted && t.placeId.equals(placeId) && !t.date.isAfter(dateTo) && !date.isAfter(t.dateTo)) {
                return true;
            }
        }
        return false;
    }

    private Object createTrip(BackendServer.Req r) {
        User u = r.me();
        LocalDate date = day(r.str("date")), dateTo = day(r.str("dateTo"));
        City city = s.city(r.str("placeId"));
        if (city == null || date == null || dateTo == null || dateTo.isBefore(date) || dateTo.isBefore(s.today())) {
            throw new ApiError(400, "invalid-post-data");
        }
        if (city.placeId.equals(u.homePlaceId)) {
            throw new ApiError(400, "trip-to-homelocation");
        }
        if (overlaps(u, city.placeId, date, dateTo)) {
            throw new ApiError(409, "already-exists");
        }
        Trip t = newTrip(u, city.placeId, date, dateTo, r.str("numberOfPeople") == null ? "1" : r.str("numberOfPeople"), false);
        t.preferredSex = Store.strings(r.json().get("preferredSexList"));
        return v.trip(t);
    }

    private Object deleteTrip(BackendServer.Req r) {
        User u = r.me();
        Trip t = s.trips.get(r.id("tripId"));
        if (t == null || t.travellerId != u.id || t.deleted) {
            throw new ApiError(404, "not-found");
        }
        t.deleted = true;
        return obj();
    }

    private Object tripFeed(BackendServer.Req r) {
        User u = r.me();
        String currency = r.currency(u);
        List<Object> trips = new ArrayList<>();
        for (Trip t : s.openTripsFor(u)) {
            trips.add(v.tripOffer(t, u.id, currency));
        }
        boolean filled = u.priceSet && !u.shortDescription.trim().isEmpty();
        return obj("trips", trips, "lastTripId", null, "count", trips.size(), "location", v.location(s.city(u.homePlaceId)),
                "isFilledSettings", filled, "error", null);
    }

    private String refusedKey(String placeId) {
        return placeId + "/" + Store.DAY.format(s.today());
    }

    /** The nearest city within 50 km; shown when it is not home, no trip covers it today and the user has not said no today. */
    private Object locationPopup(BackendServer.Req r) {
        User u = r.me();
        Double lat = r.qd("lat"), lon = r.qd("lon");
        City c = lat == null || lon == null ? null : s.nearestCity(lat, lon, NEAR_KM);
        if (c == null) {
            return obj("location", null, "show", false);
        }
        LocalDate today = s.today();
        boolean show = !c.placeId.equals(u.homePlaceId) && !overlaps(u, c.placeId, today, today)
                && !s.tripPromptsRefused.getOrDefault(u.id, new HashSet<>()).contains(refusedKey(c.placeId));
        return obj("location", v.location(c), "show", show);
    }

    private Object locationPopupAnswer(BackendServer.Req r) {
        User u = r.me();
        City c = s.city(r.str("placeId"));
        String action = r.str("action");
        if (c == null || action == null) {
            throw new ApiError(400, "invalid-post-data");
        }
        LocalDate today = s.today();
        if (action.equals("trip_yes")) {
            if (!c.placeId.equals(u.homePlaceId) && !overlaps(u, c.placeId, today, today)) {
                return v.trip(newTrip(u, c.placeId, today, today.plusDays(AUTO_TRIP_DAYS - 1), "1", true));
            }
        } else if (action.equals("trip_no")) {
            s.tripPromptsRefused.computeIfAbsent(u.id, k -> new HashSet<>()).add(refusedKey(c.placeId));
        } else {
            throw new ApiError(400, "invalid-post-data");
        }
        return obj();
    }

    private Object offerText(BackendServer.Req r) {
        User u = r.me();
        User visitor = s.user(r.id("visitorId"));
        City home = s.city(u.homePlaceId);
        return obj("message", "Hi " + visitor.name + ", I'm " + u.name + " and I'd be happy to show you around"
                + (home == null ? "" : " " + home.name) + ". Let me know what you'd like to see!");
    }
}
