// Backend stand-in for the app's server: renders its state as the JSON the app's entities read.
package com.galreria.server;

import com.galreria.server.Store.Booking;
import com.galreria.server.Store.City;
import com.galreria.server.Store.Conversation;
import com.galreria.server.Store.Message;
import com.galreria.server.Store.Photo;
import com.galreria.server.Store.Review;
import com.galreria.server.Store.Trip;
import com.galreria.server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds nested ordered maps and lists from the shared Store's users, cities, photos, reviews,
 * bookings, conversations and trips, in the shape of the JSON objects the app reads; obj pairs
 * alternating key and value arguments into a LinkedHashMap, so keys keep the order of the call.
 * The entity methods build on one another: user and local draw on location or city, photo,
 * membership and priceInfo, while conversation draws on message and booking, which in turn draw on
 * location and priceInfo. Many fields are fixed rather than taken from state: photo angle, crop,
 * brightness and contrast; null responseRate, responseTime and workingHours; meetingTime
 * "flexible" and hours 2 on trips; and a EUR price table. A booking carries emails and phones only
 * in pay or review status, or in confirm status when Store.reviewStatus gives null for the viewer.
 */
final class Views {
    private final Store s;

    Views(Store s) {
        this.s = s;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> value(Object v) {
        return obj("value", v);
    }

    /** api.entity.Location; a user without a home city gets a blank one (User and Conversation read its name). */
    Map<String, Object> location(City c) {
        if (c == null) {
            return obj("photo", null, "countryCode", null, "name", "", "placeId", null, "fullName", "");
        }
        return obj("photo", null, "countryCode", c.countryCode, "name", c.name, "placeId", c.placeId, "fullName", c.fullName());
    }

    /** api.entity.City, or null when the user has no home city (profile completion counts it). */
    Map<String, Object> city(City c) {
        return c == null ? null : obj("countryCode", c.countryCode, "name", c.name, "fullName", c.fullName(), "placeId", c.placeId, "photo", null);
    }

    Map<String, Object> photo(Photo p) {
        if (p == null) {
            return null;
        }
        return obj("id", p.id, "path", p.path, "width", p.width, "height", p.height, "angle", 0,
                "crop", obj("x1", 0, "y1", 0, "x2", p.width, "y2", p.height), "brightness", 0, "contrast", 0, "main", p.main);
    }

    List<Object> photos(long userId) {
        List<Object> out = new ArrayList<>();
        for (Photo p : s.photosOf(userId)) {
            out.add(photo(p));
        }
        return out;
    }

    static Map<String, Object> priceInfo(double price, double fullPrice, String currency) {
        return obj("price", price, "fullPrice", fullPrice, "amount", fullPrice, "currency", currency,
                "symbol", Store.SYMBOLS.getOrDefault(currency, currency), "isFree", fullPrice <= 0);
    }

    Map<String, Object> priceInfo(User u, String currency) {
        double[] h = s.hourly(u, currency);
        return priceInfo(h[0], h[1], currency);
    }

    static Map<String, Object> pricePoints() {
        return obj("1month", obj("price", 9.99, "discount", 0), "3month", obj("price", 24.99, "discount", 17),
                "12month", obj("price", 79.99, "discount", 33), "currency", "EUR", "currencyDefault", "EUR");
    }

    Map<String, Object> membership(User u) {
        return obj("expires", u.membershipExpires, "isFree", false, "price", null, "pricePoints", pricePoints(), "recurring", u.recurring);
    }

    Map<String, Object> user(User u, String currency) {
        Map<String, Object> filter = obj("languages", u.filterLanguages, "activities", u.filterActivities, "gender", u.filterGender,
                "location", null, "priceFrom", u.filterPriceFrom, "priceTo", u.filterPriceTo, "currency", u.filterCurrency);
        boolean dashboard = u.guideStatus.equals("active") || u.guideStatus.equals("notActive");
        return obj("id", u.id, "sex", u.sex, "age", u.age, "name", u.name, "socialNetwork", u.socialNetwork,
                "location", location(s.city(u.homePlaceId)), "guideStatus", u.guideStatus, "isActiveGuide", u.guideStatus.equals("active"),
                "profilePhoto", photo(s.mainPhoto(u.id)), "membership", membership(u),
                "preferences", obj("currency", u.currency, "filter", filter, "fbMessengerId", 0),
                "unreadConversationsIds", s.unreadConversationIds(u.id), "priceInfo", priceInfo(u, currency),
                "isSuspended", u.suspended, "isDashboardEnabled", dashboard);
    }

    Map<String, Object> review(Review r) {
        User a = s.users.get(r.authorId);
        return obj("createdAt", r.createdAt, "content", r.content, "rate", r.rate, "type", r.type,
                "user", obj("userId", r.authorId, "profilePhoto", photo(s.mainPhoto(r.authorId)), "name", a == null ? "" : a.name));
    }

    /** api.entity.Local; booking is the viewer's running booking with this user (null = may book). */
    Map<String, Object> local(User u, Long viewer, String currency) {
        List<Object> reviews = new ArrayList<>();
        for (Review r : s.reviewsOf(u.id)) {
            reviews.add(review(r));
        }
        Map<String, Object> booking = null;
        if (viewer != null && viewer != u.id) {
            Booking b = s.activeBooking(viewer, u.id);
            if (b != null) {
                booking = obj("guideId", b.localId, "status", b.status, "date", Store.DAY.format(b.date), "hours", b.hours,
                        "price", (int) Math.round(b.hourlyFull * b.hours));
            }
        }
        return obj("id", u.id, "name", u.name, "aboutMe", u.aboutMe, "guideStatus", u.guideStatus,
                "shortDescription", u.shortDescription, "tourDescription", u.tourDescription, "priceInfo", priceInfo(u, currency),
                "minHours", u.minHours, "avgRating", s.avgRating(u.id), "responseRate", null, "responseTime", null, "workingHours", null,
                "location", city(s.city(u.homePlaceId)), "languages", u.languages, "activities", u.activities, "photos", photos(u.id),
                "profilePhoto", photo(s.mainPhoto(u.id)), "reviewCount", s.reviewsOf(u.id).size(), "reviews", reviews,
                "booking", booking, "greetingMessage", u.greetingMessage);
    }

    Map<String, Object> notifications(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, boolean[]> e : u.notifications.entrySet()) {
            boolean[] v = e.getValue();
            m.put(e.getKey(), obj("bookingMessage", v[0], "tripOffer", v[1], "offer", v[2]));
        }
        return m;
    }

    Map<String, Object> hourlyFields(User u) {
        return obj("price", u.hourlyPrice, "currency", u.hourlyCurrency, "minHours", u.minHours, "isFree", u.free);
    }

    Map<String, Object> email(User u) {
        return obj("value", u.email, "verified", u.emailVerified, "hasPassword", u.password != null);
    }

    Map<String, Object> profileSettings(User u) {
        Map<String, Object> phone = u.phoneNumber == null ? null : obj("code", u.phoneCode, "number", u.phoneNumber);
        City home = s.city(u.homePlaceId);
        return obj("price", obj("value", hourlyFields(u), "commission", Store.COMMISSION), "minHours", value(u.minHours),
                "email", email(u), "phone", obj("verified", u.phoneVerified, "value", phone), "fbMessengerId", value(null),
                "location", value(home == null ? null : location(home)), "photos", value(photos(u.id)),
                "languages", value(u.languages), "activities", value(u.activities), "verification", value(null),
                "notifications", value(notifications(u)), "membership", value(membership(u)), "aboutMe", value(u.aboutMe),
                "tourDescription", value(u.tourDescription), "name", value(u.name), "shortDescription", value(u.shortDescription));
    }

    /** api.entity.Booking as seen by viewer; contact details only once the tour took place. */
    Map<String, Object> booking(Booking b, long viewer) {
        User traveller = s.users.get(b.travellerId), local = s.users.get(b.localId);
        double guest = Store.round2(b.hourlyFull * b.hours), net = Store.round2(b.hourlyNet * b.hours);
        Map<String, Object> m = obj("guideId", b.localId, "bookingId", String.valueOf(b.id), "status", b.status,
                "date", Store.DAY.format(b.date), "hours", b.hours, "guestPriceInfo", priceInfo(b.hourlyFull, guest, b.currency),
                "guidePriceInfo", priceInfo(b.hourlyNet, net, b.currency), "createdAt", b.createdAt, "meetingTime", b.meetingTime,
                "numberOfPeople", b.numberOfPeople, "requestMessage", obj("sender", b.requestSender, "content", b.requestContent),
                "responseMessage", b.responseContent == null ? null : obj("sender", b.responseSender, "content", b.responseContent),
                "location", location(s.city(b.placeId)), "price", Math.round(guest), "fullPrice", guest,
                "currency", b.currency, "placeId", b.placeId);
        boolean contacts = b.status.equals("pay") || b.status.equals("review")
                || (b.status.equals("confirm") && Store.reviewStatus(b, viewer) == null);
        if (contacts) {
            m.put("guestEmail", traveller.email);
            m.put("guideEmail", local.email);
            m.put("guestPhone", traveller.phoneVerified ? obj("code", traveller.phoneCode, "number", traveller.phoneNumber) : null);
            m.put("guidePhone", local.phoneVerified ? obj("code", local.phoneCode, "number", local.phoneNumber) : null);
        }
        return m;
    }

    Map<String, Object> message(Message m, long viewer) {
        Booking b = m.bookingId == null ? null : s.bookings.get(m.bookingId);
        return obj("id", m.id, "content", m.content, "sender", m.sender, "sentAt", m.sentAt, "action", m.action,
                "data", b == null ? null : booking(b, viewer));
    }

    /** As the dashboard's supportedCountries: a local living in one of them can be paid and paid out. */
    static final List<String> PAYOUT_COUNTRIES = List.of("AT", "BE", "CH", "DE", "DK", "ES", "FR", "GB", "IT", "NL", "NO", "PL", "PT", "SE");

    static boolean payoutCountry(City home) {
        return home != null && PAYOUT_COUNTRIES.contains(home.countryCode);
    }

    Map<String, Object> conversation(Conversation c, long viewer) {
        long other = c.other(viewer);
        User o = s.users.get(other);
        Booking b = c.bookingId == null ? null : s.bookings.get(c.bookingId);
        Message last = s.lastMessage(c);
        String reviewStatus = Store.reviewStatus(b, viewer);
        boolean canDelete = b != null && (Store.ENDED.contains(b.status) || (b.status.equals("review") && reviewStatus == null));
        Map<String, Object> guideInfo = null;
        if (b != null) {
            User local = s.users.get(b.localId);
            double[] h = s.hourly(local, b.currency);
            guideInfo = obj("fullPrice", Math.round(h[1]), "priceInfo", priceInfo(h[0], h[1], b.currency), "minHours", local.minHours,
                    "reviewCount", s.reviewsOf(local.id).size(), "avgRating", Math.round(s.avgRating(local.id)), "workingHours", null);
        }
        return obj("type", "conversation", "id", other, "isLocked", b == null || Store.LOCKED.contains(b.status),
                "unread", s.unread(c, viewer), "canDelete", canDelete, "name", o.name, "location", location(s.city(o.homePlaceId)),
                "profilePhoto", photo(s.mainPhoto(other)), "lastMessage", last == null ? null : message(last, viewer),
                "guideInfo", guideInfo, "booking", b == null ? null : booking(b, viewer),
                "seenAt", c.seenAt.getOrDefault(other, 0L), "photoList", new ArrayList<>(), "reviewStatus", reviewStatus,
                "isGuide", b != null && b.localId == other ? 1 : 0, "sortWeight", last == null ? 0 : last.id, "count", 0,
                "availabilityToPayout", b != null && payoutCountry(s.city(s.users.get(b.localId).homePlaceId)));
    }

    Map<String, Object> userLite(User u) {
        return obj("userId", u.id, "name", u.name, "profilePhoto", photo(s.mainPhoto(u.id)));
    }

    Map<String, Object> trip(Trip t) {
        List<Object> offers = new ArrayList<>();
        for (Booking b : s.bookings.values()) {
            if (t.id == (b.tripId == null ? -1 : b.tripId)) {
                offers.add(userLite(s.users.get(b.localId)));
            }
        }
        return obj("id", t.id, "createdAt", t.createdAt, "location", location(s.city(t.placeId)), "date", Store.DAY.format(t.date),
                "dateTo", Store.DAY.format(t.dateTo), "meetingTime", "flexible", "hours", 2, "numberOfPeople", t.numberOfPeople,
                "isAuto", t.auto, "isExpired", s.tripExpired(t), "coverImg", null, "receivedOffersList", offers);
    }

    /** api.entity.TripOffer: a traveller's trip as the feed of a local (viewer) shows it. */
    Map<String, Object> tripOffer(Trip t, long viewer, String currency) {
        User u = s.users.get(t.travellerId);
        boolean sent = false;
        for (Booking b : s.bookings.values()) {
            sent |= b.localId == viewer && b.tripId != null && b.tripId == t.id;
        }
        Map<String, Object> user = obj("id", u.id, "name", u.name, "location", location(s.city(u.homePlaceId)),
                "profilePhoto", photo(s.mainPhoto(u.id)), "priceInfo", priceInfo(u, currency), "avgRating", s.avgRating(u.id),
                "reviewCount", s.reviewsOf(u.id).size());
        return obj("id", t.id, "createdAt", t.createdAt, "date", Store.DAY.format(t.date), "dateTo", Store.DAY.format(t.dateTo),
                "meetingTime", "flexible", "hours", 2, "numberOfPeople", t.numberOfPeople, "isAuto", t.auto, "coverImg", null,
                "user", user, "isOfferSent", sent);
    }
}
