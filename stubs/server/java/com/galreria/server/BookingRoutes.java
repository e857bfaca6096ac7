// Backend stand-in for the app's server: conversations, messages, the booking state machine, reviews, feedback and reports.
package com.galreria.server;

import com.galreria.server.Store.Booking;
import com.galreria.server.Store.Conversation;
import com.galreria.server.Store.Message;
import com.galreria.server.Store.Photo;
import com.galreria.server.Store.Review;
import com.galreria.server.Store.Trip;
import com.galreria.server.Store.User;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.galreria.server.Views.obj;

final class BookingRoutes {
    private static final int PAGE = 20;

    private final BackendServer server;
    private final Store s;
    private final Views v;

    BookingRoutes(BackendServer server, Store s, Views v) {
        this.server = server;
        this.s = s;
        this.v = v;
    }

    void register() {
        server.route("GET", "/api_v2/conversations/{me}", this::conversations);
        server.route("GET", "/api_v2/conversations/{me}/{other}", this::conversation);
        server.route("GET", "/api_v2/conversations/{me}/{other}/delete", this::hideConversation);
        server.route("GET", "/api_v2/messages/{me}/{other}", this::messages);
        server.route("POST", "/api_v2/messages/{me}/{other}", this::sendMessage);
        server.route("POST", "/api_v2/bookings/{me}/{other}/create", this::createBooking);
        server.route("POST", "/api_v2/bookings/{me}/{other}/accept", r -> act(r, "pending", true, "accept", "accept"));
        server.route("POST", "/api_v2/bookings/{me}/{other}/decline", r -> act(r, "pending", true, "decline", "decline"));
        server.route("POST", "/api_v2/bookings/{me}/{other}/offer_accept", r -> act(r, "offer", false, "offer_accept", "accept"));
        server.route("POST", "/api_v2/bookings/{me}/{other}/offer_decline", r -> act(r, "offer", false, "offer_decline", "decline"));
        server.route("POST", "/api_v2/bookings/{me}/{other}/cancel", this::cancel);
        server.route("POST", "/api_v2/bookings/{me}/{other}/offer_create", this::createOffer);
        server.route("POST", "/api_v2/bookings/{me}/log_booking_confirm_action/{other}", this::confirmAction);
        server.route("POST", "/api_v2/bookings/{me}/recurring_payment", this::pay);
        server.route("GET", "/api_v1/reviews/{me}/{other}", this::reviewState);
        server.route("POST", "/api_v1/reviews/{me}/feedback", this::feedback);
        server.route("POST", "/api_v1/reviews/{me}/{other}", this::createReview);
        server.route("POST", "/api_v1/reports/{me}/{other}", this::report);
    }

    /** Conversations newest first, paged by the lastMessageId cursor; an active local's first page opens with the trips banner. */
    private Object conversations(BackendServer.Req r) {
        User me = r.me();
        Double cursor = r.qd("lastMessageId");
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : s.conversations.values()) {
            Message last = s.lastMessage(c);
            if ((c.a == me.id || c.b == me.id) && last != null && last.id > c.hiddenUpTo.getOrDefault(me.id, 0L)
                    && (cursor == null || last.id < cursor)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Conversation c) -> -s.lastMessage(c).id));
        List<Object> out = new ArrayList<>();
        if (cursor == null && me.guideStatus.equals("active")) {
            List<Trip> trips = s.openTripsFor(me);
            if (!trips.isEmpty()) {
                Set<Long> travellers = new LinkedHashSet<>();
                for (Trip t : trips) {
                    travellers.add(t.travellerId);
                }
                List<Object> photos = new ArrayList<>();
                for (long id : travellers) {
                    Photo p = s.mainPhoto(id);
                    if (p != null) {
                        photos.add(v.photo(p));
                    }
                }
                out.add(obj("type", "trip", "id", null, "isLocked", false, "unread", false, "canDelete", false,
                        "count", trips.size(), "photoList", photos));
            }
        }
        List<Conversation> page = list.subList(0, Math.min(PAGE, list.size()));
        for (Conversation c : page) {
            out.add(v.conversation(c, me.id));
        }
        Long next = list.size() > page.size() ? s.lastMessage(page.get(page.size() - 1)).id : null;
        return obj("conversations", out, "lastMessageId", next, "adminWarning", false, "freeMembership", false);
    }

    private Conversation existing(User me, long other) {
        Conversation c = s.conversation(me.id, other);
        if (c == null || other == me.id) {
            throw new ApiError(404, "not-found");
        }
        return c;
    }

    private Object conversation(BackendServer.Req r) {
        User me = r.me();
        Conversation c = existing(me, r.id("other"));
        s.markRead(c, me.id);
        return obj("conversation", v.conversation(c, me.id), "messages", new ArrayList<>(), "lastMessageId", null);
    }

    private Object hideConversation(BackendServer.Req r) {
        User me = r.me();
        Conversation c = existing(me, r.id("other"));
        if (!Boolean.TRUE.equals(v.conversation(c, me.id).get("canDelete"))) {
            throw new ApiError(409, "cannot-delete");
        }
        c.hiddenUpTo.put(me.id, s.lastMessage(c).id);
        return obj();
    }

    /** Newest first; ?lastMessageId=X gives the page older than X, and lastMessageId is null on the oldest page. */
    private Object messages(BackendServer.Req r) {
        User me = r.me();
        Conversation c = existing(me, r.id("other"));
        Double cursor = r.qd("lastMessageId");
        List<Message> older = new ArrayList<>();
        List<Message> all = s.messagesOf(c);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (cursor == null || all.get(i).id < cursor) {
                older.add(all.get(i));
            }
        }
        List<Object> page = new ArrayList<>();
        for (Message m : older.subList(0, Math.min(PAGE, older.size()))) {
            page.add(v.message(m, me.id));
        }
        s.markRead(c, me.id);
        Long next = older.size() > PAGE ? older.get(PAGE - 1).id : null;
        return obj("lastMessageId", next, "messages", page);
    }

    private Object sendMessage(BackendServer.Req r) {
        User me = r.me();
        long other = r.id("other");
        Conversation c = existing(me, other);
        Booking b = c.bookingId == null ? null : s.bookings.get(c.bookingId);
        if (b == null || Store.LOCKED.contains(b.status)) {
            throw new ApiError(403, "conversation-locked");
        }
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(400, "invalid-post-data");
        }
        return v.message(s.addMessage(me.id, other, me.id, content, null, b.id), me.id);
    }

    private static LocalDate day(String text) {
        try {
            return text == null ? null : LocalDate.parse(text, Store.DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Booking newBooking(User traveller, User local, BackendServer.Req r, String status, String currency) {
        LocalDate date = day(r.str("date"));
        Double hours = r.num("hours");
        String text = r.str("message");
        if (date == null || date.isBefore(s.today()) || hours == null || hours < 1 || hours > 12 || text == null || text.trim().isEmpty()) {
            throw new ApiError(422, "invalid-post-data");
        }
        double[] h = s.hourly(local, currency);
        Booking b = new Booking();
        b.id = s.id();
        b.travellerId = traveller.id;
        b.localId = local.id;
        b.status = status;
        b.date = date;
        b.hours = hours.intValue();
        b.meetingTime = r.str("meetingTime") == null ? "flexible" : r.str("meetingTime");
        b.numberOfPeople = r.str("numberOfPeople") == null ? "1" : r.str("numberOfPeople");
        b.currency = currency;
        b.hourlyNet = h[0];
        b.hourlyFull = h[1];
        b.requestSender = status.equals("offer") ? local.id : traveller.id;
        b.requestContent = text.trim();
        b.placeId = local.homePlaceId;
        b.createdAt = s.nowSec();
        s.bookings.put(b.id, b);
        s.conversationOrCreate(traveller.id, local.id).bookingId = b.id;
        return b;
    }

    /** The traveller books a local: membership required; 400 while a booking with this local is running. */
    private Object createBooking(BackendServer.Req r) {
        User me = r.me();
        User local = s.user(r.id("other"));
        if (local.id == me.id || !local.guideStatus.equals("active") || local.homePlaceId == null) {
            throw new ApiError(422, "guide-not-active");
        }
        if (!s.membershipActive(me)) {
            throw new ApiError(402, "membership-required");
        }
        if (s.activeBooking(me.id, local.id) != null) {
            throw new ApiError(400, "active-booking-exist");
        }
        Booking b = newBooking(me, local, r, "pending", Store.currencyOr(r.str("currency"), r.currency(me)));
        Message m = s.addMessage(me.id, local.id, me.id, null, "book", b.id);
        Object booking = v.booking(b, me.id);
        return obj("id", m.id, "sender", me.id, "content", null, "sentAt", m.sentAt, "data", booking,
                "responseMessage", null, "guidePriceInfo", ((java.util.Map<?, ?>) booking).get("guidePriceInfo"));
    }

    private Booking current(User me, long other) {
        Booking b = s.currentBooking(me.id, other);
        if (b == null || other == me.id) {
            throw new ApiError(404, "not-found");
        }
        return b;
    }

    /** A move allowed to one side (byLocal: the local, else the traveller) from one state. */
    private Object act(BackendServer.Req r, String from, boolean byLocal, String to, String action) {
        User me = r.me();
        long other = r.id("other");
        Booking b = current(me, other);
        if (!b.status.equals(from) || (byLocal ? b.localId : b.travellerId) != me.id) {
            throw new ApiError(409, "invalid-booking-state");
        }
        b.status = to;
        String content = null;
        if (to.equals("accept")) {
            b.acceptType = "discussTime".equals(r.str("type")) ? "discussTime" : "discuss";
        } else if (to.equals("offer_accept") && r.str("message") != null && !r.str("message").trim().isEmpty()) {
            content = r.str("message").trim();
            b.responseSender = me.id;
            b.responseContent = content;
        }
        return v.message(s.addMessage(me.id, other, me.id, content, action, b.id), me.id);
    }

    private Object cancel(BackendServer.Req r) {
        User me = r.me();
        long other = r.id("other");
        Booking b = current(me, other);
        boolean allowed = (b.status.equals("pending") && me.id == b.travellerId) || (b.status.equals("offer") && me.id == b.localId)
                || b.status.equals("accept") || b.status.equals("offer_accept");
        if (!allowed) {
            throw new ApiError(409, "invalid-booking-state");
        }
        b.status = "cancel";
        return v.message(s.addMessage(me.id, other, me.id, null, "cancel", b.id), me.id);
    }

    /** An active local offers a tour to a traveller's trip into the local's home city. */
    private Object createOffer(BackendServer.Req r) {
        User me = r.me();
        User traveller = s.user(r.id("other"));
        Double tripId = r.num("tripId");
        Trip trip = tripId == null ? null : s.trips.get(tripId.longValue());
        if (trip == null || trip.deleted || trip.travellerId != traveller.id || traveller.id == me.id) {
            throw new ApiError(404, "not-found");
        }
        if (!me.guideStatus.equals("active")) {
            throw new ApiError(400, "guide-not-active");
        }
        if (!trip.placeId.equals(me.homePlaceId)) {
            throw new ApiError(400, "guide-and-trip-location-missmatch");
        }
        if (s.activeBooking(me.id, traveller.id) != null) {
            throw new ApiError(409, "active-booking-exist");
        }
        Booking b = newBooking(traveller, me, r, "offer", traveller.currency);
        b.tripId = trip.id;
        b.numberOfPeople = trip.numberOfPeople;
        return v.message(s.addMessage(me.id, traveller.id, me.id, null, "booking", b.id), me.id);
    }

    /** The card screen's payment of an accepted booking: authorised only for card data (set by a test) and the booking's price. */
    private Object pay(BackendServer.Req r) {
        User me = r.me();
        String id = r.str("bookingId"), card = r.str("adyen-encrypted-data");
        Booking b = id == null ? null : s.bookings.get(Long.valueOf(id));
        if (b == null || b.travellerId != me.id) {
            throw new ApiError(404, "not-found");
        }
        if (!b.status.equals("accept") && !b.status.equals("offer_accept")) {
            throw new ApiError(409, "invalid-booking-state");
        }
        Double price = r.num("fullPrice"), hours = r.num("hours");
        double net = Store.round2(b.hourlyNet * b.hours);
        boolean paid = card != null && !card.trim().isEmpty() && price != null && Math.abs(price - Store.round2(b.hourlyFull * b.hours)) < 0.005
                && b.currency.equals(r.str("currency")) && hours != null && hours.intValue() == b.hours;
        String psp = "stand-in-" + s.id();
        if (!paid) {
            throw new ApiError(402, "payment-refused").with("pspReference", psp).with("resultCode", "Refused")
                    .with("refusalReason", "The card was refused.");
        }
        b.status = "pay";
        s.addMessage(me.id, b.localId, me.id, null, "pay", b.id);
        User local = s.users.get(b.localId);
        server.seedPayment(local.id, me.id, Store.convert(net, b.currency, local.currency));
        return obj("pspReference", psp, "resultCode", "Authorised", "message", null, "refusalReason", null);
    }

    /** After the tour: true keeps the caller's review pending (on to the review), false marks it disputed. */
    private Object confirmAction(BackendServer.Req r) {
        User me = r.me();
        Booking b = current(me, r.id("other"));
        if (!String.valueOf(b.id).equals(r.str("bookingId"))) {
            throw new ApiError(404, "not-found");
        }
        if (!b.status.equals("confirm") && !b.status.equals("review")) {
            throw new ApiError(409, "invalid-booking-state");
        }
        if (!r.bool("action")) {
            if (me.id == b.travellerId) {
                b.travellerReviewPending = false;
            } else {
                b.localReviewPending = false;
            }
        }
        return obj();
    }

    private Object reviewState(BackendServer.Req r) {
        User me = r.me();
        Booking b = current(me, r.id("other"));
        return obj("bookingId", String.valueOf(b.id), "status", b.status, "reviewStatus", Store.reviewStatus(b, me.id));
    }

    private Object createReview(BackendServer.Req r) {
        User me = r.me();
        long other = r.id("other");
        Booking b = current(me, other);
        if (Store.reviewStatus(b, me.id) == null) {
            throw new ApiError(409, "review-not-allowed");
        }
        Double rating = r.num("rating");
        if (rating == null || rating < 1 || rating > 5) {
            throw new ApiError(400, "invalid-post-data");
        }
        Review review = new Review();
        review.id = s.id();
        review.authorId = me.id;
        review.revieweeId = other;
        review.bookingId = b.id;
        review.rate = rating.intValue();
        review.content = r.str("content") == null ? "" : r.str("content");
        review.type = me.id == b.travellerId ? "fromVisitor" : "fromLocal";
        review.createdAt = s.nowSec();
        s.reviews.add(review);
        if (me.id == b.travellerId) {
            b.travellerReviewPending = false;
        } else {
            b.localReviewPending = false;
        }
        b.status = "review";
        s.addMessage(me.id, other, me.id, null, "review", b.id);
        return obj();
    }

    private Object feedback(BackendServer.Req r) {
        User me = r.me();
        Double rating = r.num("rating");
        if (rating == null || rating < 0 || rating > 5) {
            throw new ApiError(400, "invalid-post-data");
        }
        com.google.gson.JsonObject f = r.json().deepCopy();
        f.addProperty("userId", me.id);
        s.feedback.add(f);
        return obj();
    }

    private Object report(BackendServer.Req r) {
        User me = r.me();
        long other = r.id("other");
        s.user(other);
        com.google.gson.JsonObject f = r.json().deepCopy();
        f.addProperty("reporterId", me.id);
        f.addProperty("otherId", other);
        s.reports.add(f);
        return obj();
    }
}
