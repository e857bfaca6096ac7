// Backend stand-in for the app's server: accounts, settings, photos, membership, dashboard, config and time.
package com.galreria.server;

import com.galreria.server.Store.Photo;
import com.galreria.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.galreria.server.Views.obj;
import static com.galreria.server.Views.value;

/**
 * Handles the app's account, profile, photo and membership calls within this process. Unlike the
 * public services, a Facebook access token is never checked with Facebook. Braintree nonces and
 * Adyen card data never reach those gateways, which alone accept or refuse real payments.
 */
final class AccountRoutes {
    private static final List<String> STATUSES_A_USER_SETS = List.of("active", "notActive");

    private final BackendServer server;
    private final Store s;
    private final Views v;

    AccountRoutes(BackendServer server, Store s, Views v) {
        this.server = server;
        this.s = s;
        this.v = v;
    }

    void register() {
        server.route("POST", "/api_v1/authentication/profile_registration", this::signUp);
        server.route("POST", "/api_v1/authentication/profile_registration_resend", this::resendActivation);
        server.route("GET", "/api_v1/authentication/confirm_email", this::confirmEmail);
        server.route("POST", "/api_v1/authentication/profile_login", this::login);
        server.route("POST", "/api_v1/authentication/facebook", this::facebookLogin);
        server.route("POST", "/api_v1/reset_password/remind", this::remindPassword);
        server.route("POST", "/api_v1/reset_password/confirm", this::resetPassword);
        server.route("GET", "/api_v2/users/{me}", r -> v.user(r.me(), r.currency(r.me())));
        server.route("POST", "/api_v2/users/{me}/currency", this::currency);
        server.route("POST", "/api_v2/users/{me}/filters", this::filters);
        server.route("POST", "/api_v2/tokens/android/{me}/add", r -> token(r, true));
        server.route("POST", "/api_v2/tokens/android/{me}/delete", r -> token(r, false));
        server.route("GET", "/api_v1/settings/{me}", r -> v.profileSettings(r.me()));
        server.route("POST", "/api_v1/settings/{me}", this::settings);
        server.route("DELETE", "/api_v1/settings/{me}/remove_profile", this::closeAccount);
        server.route("GET", "/api_v1/settings/{me}/notifications", r -> v.notifications(r.me()));
        server.route("POST", "/api_v1/settings/{me}/notifications", this::notifications);
        server.route("POST", "/api_v1/settings/{me}/price", this::price);
        server.route("POST", "/api_v1/settings/{me}/email", this::email);
        server.route("POST", "/api_v1/settings/{me}/email/resend", this::resendEmailCode);
        server.route("POST", "/api_v1/settings/{me}/phone/add", this::addPhone);
        server.route("POST", "/api_v1/settings/{me}/phone/verify", this::verifyPhone);
        server.route("POST", "/api_v1/settings/{me}/phone/resend", this::resendPhoneCode);
        server.route("POST", "/api_v1/photos/{me}/upload/file", this::uploadPhoto);
        server.route("POST", "/api_v1/photos/{me}/set_main/{photoId}", this::setMainPhoto);
        server.route("DELETE", "/api_v1/photos/{me}/delete/{photoId}", this::deletePhoto);
        // A real Braintree client token is issued by its gateway for Drop-in to use. This one is
        // only text built from the user's id.
        server.route("GET", "/api_v2/braintree/{me}/config", r -> obj("clientToken", "stand-in-client-token-" + r.me().id));
        server.route("POST", "/api_v2/braintree/{me}/check", this::braintreeCheck);
        server.route("POST", "/api_v1/membership/{me}/recurring", this::adyenMembership);
        server.route("POST", "/api_v1/membership/{me}/disable_recurring", this::disableRecurring);
        server.route("GET", "/api_v1/dashboard/{me}", this::dashboard);
        server.route("POST", "/api_v1/dashboard/{me}/edit", this::addBankAccount);
        server.route("GET", "/api_info/config/android", r -> obj("showOnboarding", false, "onboardingId", 0, "login", List.of("fb"),
                "featuredLocals", new ArrayList<>(), "appUpdateRequired", false, "appUpdateSuggested", false));
        server.route("GET", "/api_v2/time", r -> obj("timestamp", s.nowSec(),
                "time", ZonedDateTime.ofInstant(Instant.ofEpochMilli(s.nowMillis()), ZoneId.systemDefault()).toString()));
    }

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private void sendConfirmation(User u) {
        u.confirmCode = s.code(8);
        String link = server.httpUrl() + "/api_v1/authentication/confirm_email?code=" + u.confirmCode;
        s.outbox.send(u.email, "signup-confirmation", "Welcome " + u.name + ", confirm your e-mail: " + link, u.confirmCode, link, s.nowSec());
    }

    private Object signUp(BackendServer.Req r) {
        String email = r.str("email"), password = r.str("password"), name = r.str("name");
        if (!validEmail(email) || password == null || password.length() < 6 || name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "invalid-post-data");
        }
        if (s.byEmail(email) != null) {
            throw new ApiError(409, "email-exists");
        }
        User u = s.newUser(name.trim());
        u.email = email.trim();
        u.password = password;
        u.currency = Store.currencyOr(r.str("currency"), r.currency(null));
        sendConfirmation(u);
        return obj("email", u.email, "id", u.id);
    }

    private Object resendActivation(BackendServer.Req r) {
        Double id = r.num("id");
        User u = id == null ? null : s.users.get(id.longValue());
        if (u == null || u.email == null) {
            throw new ApiError(404, "not-found");
        }
        if (!u.emailConfirmed) {
            sendConfirmation(u);
        }
        return obj("email", u.email);
    }

    /** The target of the sign-up mail's link. */
    private Object confirmEmail(BackendServer.Req r) {
        for (User u : s.users.values()) {
            if (r.q("code") != null && r.q("code").equals(u.confirmCode)) {
                u.emailConfirmed = true;
                u.emailVerified = true;
                u.confirmCode = null;
                return obj("success", true, "email", u.email);
            }
        }
        throw new ApiError(404, "invalid-code");
    }

    private Object session(User u, String status) {
        if (u.closed) {
            u.closed = false;
            status = "restored";
        }
        return obj("token", s.token(u.id), "userId", u.id, "status", status);
    }

    private Object login(BackendServer.Req r) {
        String email = r.str("email"), password = r.str("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(400, "invalid-post-data");
        }
        User u = s.byEmail(email.trim());
        if (u == null || !password.equals(u.password)) {
            throw new ApiError(401, "incorrect-email-or-password");
        }
        if (!u.emailConfirmed) {
            throw new ApiError(403, "email-not-confirmed");
        }
        return session(u, "logged");
    }

    /** The access token from the Facebook stand-in is taken as an opaque identity. */
    private Object facebookLogin(BackendServer.Req r) {
        String accessToken = r.str("accessToken");
        if (accessToken == null || accessToken.isEmpty()) {
            throw new ApiError(400, "invalid-post-data");
        }
        for (User u : s.users.values()) {
            if (accessToken.equals(u.fbIdentity)) {
                return session(u, "logged");
            }
        }
        User u = s.newUser("Facebook user");
        u.fbIdentity = accessToken;
        u.socialNetwork = "fb";
        u.currency = r.currency(null);
        return session(u, "registered");
    }

    private Object remindPassword(BackendServer.Req r) {
        User u = s.byEmail(r.str("email"));
        if (u == null) {
            throw new ApiError(404, "not-found");
        }
        u.resetCode = s.code(8);
        s.outbox.send(u.email, "password-reset", "Your password reset code: " + u.resetCode
                + " (POST {code, password} to /api_v1/reset_password/confirm)", u.resetCode, null, s.nowSec());
        return obj();
    }

    /** Where the reset mail's code is used: {code, password}. */
    private Object resetPassword(BackendServer.Req r) {
        String code = r.str("code"), password = r.str("password");
        if (password == null || password.length() < 6) {
            throw new ApiError(400, "invalid-post-data");
        }
        for (User u : s.users.values()) {
            if (code != null && code.equals(u.resetCode)) {
                u.password = password;
                u.resetCode = null;
                return obj("success", true);
            }
        }
        throw new ApiError(404, "invalid-code");
    }

    private Object currency(BackendServer.Req r) {
        User u = r.me();
        String c = Store.currencyOr(r.str("currency"), null);
        if (c == null) {
            throw new ApiError(400, "invalid-post-data");
        }
        u.currency = c;
        return obj("currency", c);
    }

    private Object filters(BackendServer.Req r) {
        User u = r.me();
        u.filterGender = lower(Store.strings(r.json().get("gender")));
        u.filterLanguages = Store.strings(r.json().get("languages"));
        u.filterActivities = Store.strings(r.json().get("activities"));
        u.filterPriceFrom = r.num("priceFrom");
        u.filterPriceTo = r.num("priceTo");
        u.filterCurrency = Store.currencyOr(r.str("currency"), u.currency);
        return obj("preferences", v.user(u, u.currency).get("preferences"));
    }

    private static List<String> lower(List<String> list) {
        List<String> out = new ArrayList<>();
        for (String x : list) {
            out.add(x.toLowerCase());
        }
        return out;
    }

    /**
     * The app's log out sends the delete after it has cleared its session, so without the
     * authorization header: the push token in the body is what names the device to forget.
     */
    private Object token(BackendServer.Req r, boolean add) {
        User u = add ? r.me() : s.users.get(r.id("me"));
        if (u == null) {
            throw new ApiError(404, "not-found");
        }
        String token = r.str("token");
        if (token != null) {
            if (add) {
                u.fcmTokens.add(token);
            } else {
                u.fcmTokens.remove(token);
            }
        }
        return obj();
    }

    /** One POST for every profile field; the body's keys say which, and each one is echoed as {key:{value}}. */
    private Object settings(BackendServer.Req r) {
        User u = r.me();
        Map<String, Object> echo = obj();
        if (r.json().entrySet().isEmpty()) {
            throw new ApiError(400, "invalid-post-data");
        }
        if (r.json().has("languages")) {
            u.languages = Store.strings(r.json().get("languages"));
            echo.put("languages", value(u.languages));
        }
        if (r.json().has("activities")) {
            u.activities = Store.strings(r.json().get("activities"));
            echo.put("activities", value(u.activities));
        }
        if (r.json().has("placeId")) {
            Store.City city = s.city(r.str("placeId"));
            if (city == null) {
                throw new ApiError(404, "unknown-place");
            }
            u.homePlaceId = city.placeId;
            echo.put("location", value(v.location(city)));
        }
        if (r.json().has("name")) {
            String name = r.str("name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiError(400, "invalid-post-data");
            }
            u.name = name.trim();
            echo.put("name", value(u.name));
        }
        for (String key : new String[]{"shortDescription", "aboutMe", "tourDescription"}) {
            if (r.json().has(key)) {
                String text = r.str(key) == null ? "" : r.str(key);
                if (key.equals("shortDescription")) {
                    u.shortDescription = text;
                } else if (key.equals("aboutMe")) {
                    u.aboutMe = text;
                } else {
                    u.tourDescription = text;
                }
                echo.put(key, value(text));
            }
        }
        if (r.json().has("guideStatus")) {
            String status = r.str("guideStatus");
            if (!STATUSES_A_USER_SETS.contains(status) || u.suspended) {
                throw new ApiError(400, "invalid-post-data");
            }
            if (status.equals("active") && u.homePlaceId == null) {
                throw new ApiError(400, "location-missing");
            }
            u.guideStatus = status;
            if (!status.equals("active")) {
                s.autoDecline(u);
            }
            echo.put("guideStatus", value(status));
        }
        return echo;
    }

    private Object closeAccount(BackendServer.Req r) {
        User u = r.me();
        u.closed = true;
        if (u.guideStatus.equals("active")) {
            u.guideStatus = "notActive";
            s.autoDecline(u);
        }
        s.tokens.values().removeIf(id -> id == u.id);
        return obj();
    }

    private Object notifications(BackendServer.Req r) {
        User u = r.me();
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            boolean[] cat = u.notifications.get(e.getKey());
            if (cat == null || !e.getValue().isJsonObject()) {
                throw new ApiError(400, "invalid-post-data");
            }
            JsonObject o = e.getValue().getAsJsonObject();
            String[] keys = {"bookingMessage", "tripOffer", "offer"};
            for (int i = 0; i < keys.length; i++) {
                if (o.has(keys[i])) {
                    cat[i] = o.get(keys[i]).getAsBoolean();
                }
            }
        }
        return v.notifications(u);
    }

    private Object price(BackendServer.Req r) {
        User u = r.me();
        JsonElement p = r.json().get("price");
        if (p == null || !p.isJsonObject()) {
            throw new ApiError(400, "invalid-post-data");
        }
        JsonObject o = p.getAsJsonObject();
        double price = o.has("price") ? o.get("price").getAsDouble() : 0;
        int minHours = o.has("minHours") ? o.get("minHours").getAsInt() : u.minHours;
        if (price < 0 || minHours < 1 || minHours > 12) {
            throw new ApiError(400, "invalid-post-data");
        }
        u.hourlyPrice = price;
        u.hourlyCurrency = Store.currencyOr(o.has("currency") ? o.get("currency").getAsString() : null, u.currency);
        u.minHours = minHours;
        u.free = price == 0 || (o.has("isFree") && o.get("isFree").getAsBoolean());
        u.priceSet = true;
        double full = s.hourly(u, u.hourlyCurrency)[1];
        return obj("price", v.hourlyFields(u), "fullPrice", full, "commission", (double) Store.COMMISSION);
    }

    /** {email}: change the address (verified after the mailed code); {code}: verify it. */
    private Object email(BackendServer.Req r) {
        User u = r.me();
        if (r.has("code")) {
            if (u.emailCode == null || !u.emailCode.equals(r.str("code").trim())) {
                throw new ApiError(400, "invalid-code").with("success", false);
            }
            u.emailVerified = true;
            u.emailConfirmed = true;
            u.emailCode = null;
            return obj("success", true);
        }
        String email = r.str("email");
        if (!validEmail(email)) {
            throw new ApiError(400, "invalid-post-data");
        }
        User other = s.byEmail(email.trim());
        if (other != null && other != u) {
            throw new ApiError(409, "email-exists");
        }
        if (other != u || !u.emailVerified) {
            u.email = email.trim();
            u.emailVerified = false;
            sendEmailCode(u);
        }
        return obj("error", null, "email", v.email(u));
    }

    private void sendEmailCode(User u) {
        u.emailCode = s.code(6);
        s.outbox.send(u.email, "email-verification", "Your e-mail verification code: " + u.emailCode, u.emailCode, null, s.nowSec());
    }

    private Object resendEmailCode(BackendServer.Req r) {
        User u = r.me();
        if (u.email == null || u.emailVerified) {
            return obj("success", false);
        }
        sendEmailCode(u);
        return obj("success", true);
    }

    private void sendPhoneCode(User u) {
        u.phoneVerifyCode = s.code(4);
        s.outbox.send(u.phone(), "sms-verification", "Your verification code: " + u.phoneVerifyCode, u.phoneVerifyCode, null, s.nowSec());
    }

    private Object addPhone(BackendServer.Req r) {
        User u = r.me();
        JsonElement p = r.json().get("phone");
        JsonObject o = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        String code = o.has("code") ? o.get("code").getAsString().replace("+", "").trim() : "";
        String number = o.has("number") ? o.get("number").getAsString().replaceAll("[\\s-]", "") : "";
        if (code.isEmpty() || !code.matches("[0-9]+") || number.length() <= 5 || !number.matches("[0-9]+")) {
            throw new ApiError(400, "invalid-post-data");
        }
        u.phoneCode = code;
        u.phoneNumber = number;
        u.phoneVerified = false;
        sendPhoneCode(u);
        return v.profileSettings(u);
    }

    private Object verifyPhone(BackendServer.Req r) {
        User u = r.me();
        String code = r.str("code");
        if (u.phoneVerifyCode == null || code == null || !u.phoneVerifyCode.equals(code.trim())) {
            throw new ApiError(400, "invalid-code").with("success", false);
        }
        u.phoneVerified = true;
        u.phoneVerifyCode = null;
        return obj("success", true);
    }

    private Object resendPhoneCode(BackendServer.Req r) {
        User u = r.me();
        if (u.phoneNumber == null || u.phoneVerified) {
            return obj("success", false);
        }
        sendPhoneCode(u);
        return obj("success", true);
    }

    /** Multipart field "photo" (the file), or with ?type=social a JSON {social:{network, albumId, photoId, url}} whose image is read from url. */
    private Object uploadPhoto(BackendServer.Req r) {
        User u = r.me();
        Photo p = new Photo();
        p.id = s.id();
        p.userId = u.id;
        if (r.contentType != null && r.contentType.startsWith("multipart/")) {
            Object[] part = r.multipart().get("photo");
            if (part == null || ((byte[]) part[2]).length == 0) {
                throw new ApiError(400, "invalid-post-data");
            }
            p.bytes = (byte[]) part[2];
        } else {
            JsonElement social = r.json().get("social");
            if (social == null || !social.isJsonObject()) {
                throw new ApiError(400, "invalid-post-data");
            }
            JsonObject o = social.getAsJsonObject();
            p.social = obj("network", o.has("network") ? o.get("network").getAsString() : "fb",
                    "photoId", o.has("photoId") ? o.get("photoId").getAsString() : null,
                    "albumId", o.has("albumId") ? o.get("albumId").getAsString() : null);
            try (InputStream in = new URL(o.has("url") ? o.get("url").getAsString() : null).openStream()) {
                p.bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ApiError(400, "invalid-post-data");
            }
        }
        boolean png = p.bytes.length > 4 && p.bytes[1] == 'P' && p.bytes[2] == 'N' && p.bytes[3] == 'G';
        p.contentType = png ? "image/png" : "image/jpeg";
        p.path = "photos/" + u.id + "/" + p.id + (png ? ".png" : ".jpg");
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(p.bytes));
            if (img != null) {
                p.width = img.getWidth();
                p.height = img.getHeight();
            }
        } catch (Exception ignored) {
            // not an image the JDK reads: size stays 0
        }
        p.main = s.photosOf(u.id).isEmpty();
        s.photos.put(p.id, p);
        Map<String, Object> out = v.photo(p);
        out.remove("brightness");
        out.remove("contrast");
        out.put("social", p.social);
        return out;
    }

    private Photo ownPhoto(BackendServer.Req r) {
        User u = r.me();
        Photo p = s.photos.get(r.id("photoId"));
        if (p == null || p.userId != u.id) {
            throw new ApiError(404, "not-found");
        }
        return p;
    }

    private Object setMainPhoto(BackendServer.Req r) {
        Photo main = ownPhoto(r);
        for (Photo p : s.photosOf(main.userId)) {
            p.main = p == main;
        }
        return obj();
    }

    private Object deletePhoto(BackendServer.Req r) {
        Photo p = ownPhoto(r);
        s.photos.remove(p.id);
        List<Photo> rest = s.photosOf(p.userId);
        if (p.main && !rest.isEmpty()) {
            rest.get(0).main = true;
        }
        return obj();
    }

    /** A Drop-in nonce pays for the duration at its price point; a paid duration extends the membership. */
    private Object braintreeCheck(BackendServer.Req r) {
        User u = r.me();
        String nonce = r.str("nonce"), duration = r.str("duration");
        Double price = r.num("price");
        Map<?, ?> point = duration == null ? null : (Map<?, ?>) Views.pricePoints().get(duration);
        // Paid needs only a non-blank nonce, a known duration and a sent price within 0.005 of
        // that point's price. Against a point price of 9.99, a sent 9.994 passes and 9.996 fails.
        boolean paid = nonce != null && !nonce.trim().isEmpty() && point != null && price != null
                && Math.abs(price - (Double) point.get("price")) < 0.005;
        s.payments.add(obj("userId", u.id, "nonce", nonce, "duration", duration, "price", price, "success", paid, "createdAt", s.nowSec()));
        if (!paid) {
            throw new ApiError(402, "payment-declined").with("success", false);
        }
        long from = Math.max(s.nowSec(), u.membershipExpires == null ? 0 : u.membershipExpires);
        int months = Integer.parseInt(duration.replace("month", ""));
        u.membershipExpires = Instant.ofEpochSecond(from).atZone(ZoneId.systemDefault()).plusMonths(months).toEpochSecond();
        u.recurring = obj("duration", duration, "price", price, "currency", "EUR");
        return obj("success", true);
    }

    /** The card screen's purchase: authorised only for card data (set by a test) and a price point's price in its currency. */
    private Object adyenMembership(BackendServer.Req r) {
        User u = r.me();
        String card = r.str("adyen-encrypted-data"), duration = r.str("duration"), currency = r.str("currency");
        Double price = r.num("price");
        Map<String, Object> points = Views.pricePoints();
        Map<?, ?> point = duration == null ? null : (Map<?, ?>) points.get(duration);
        // The card data only has to be non-blank and is never decrypted. The price must match the
        // point within 0.005, and the currency must equal the default one. The pspReference below
        // is made here, where Adyen would issue its own.
        boolean paid = card != null && !card.trim().isEmpty() && point != null && price != null
                && Math.abs(price - (Double) point.get("price")) < 0.005 && points.get("currencyDefault").equals(currency);
        String psp = "stand-in-" + s.id();
        s.payments.add(obj("userId", u.id, "card", card, "duration", duration, "price", price, "success", paid, "createdAt", s.nowSec()));
        if (!paid) {
            throw new ApiError(402, "payment-refused").with("membership", v.membership(u)).with("result",
                    obj("pspReference", psp, "resultCode", "Refused", "message", null, "refusalReason", "The card was refused."));
        }
        long from = Math.max(s.nowSec(), u.membershipExpires == null ? 0 : u.membershipExpires);
        int months = Integer.parseInt(duration.replace("month", ""));
        u.membershipExpires = Instant.ofEpochSecond(from).atZone(ZoneId.systemDefault()).plusMonths(months).toEpochSecond();
        if (r.bool("isForFuturePayments")) {
            u.recurring = obj("duration", duration, "price", price, "currency", currency);
        }
        return obj("membership", v.membership(u), "result", obj("pspReference", psp, "resultCode", "Authorised", "message", null, "refusalReason", null));
    }

    private Object disableRecurring(BackendServer.Req r) {
        r.me().recurring = null;
        return obj("success", true);
    }

    private Object dashboard(BackendServer.Req r) {
        User u = r.me();
        double available = 0;
        List<Object> history = new ArrayList<>();
        for (Map<String, Object> e : u.history) {
            available += Store.convert((Double) e.get("amount"), (String) e.get("currency"), u.currency);
            history.add(0, e);
        }
        return obj("userInfo", u.userInfo, "history", history,
                "balance", obj("available", Store.round2(available), "pending", 0.0, "currency", u.currency), "account", null, "billingInfo", null,
                "metaData", obj("nonEuBankAccount", false, "noBankDetails", u.userInfo == null),
                "supportedCountries", new ArrayList<>(List.of("AT", "BE", "CH", "DE", "DK", "ES", "FR", "GB", "IT", "NL", "NO", "PL", "PT", "SE")));
    }

    private Object addBankAccount(BackendServer.Req r) {
        User u = r.me();
        if (!r.has("bankAccount") || !r.json().get("bankAccount").isJsonObject()) {
            throw new ApiError(400, "invalid-post-data");
        }
        u.userInfo = r.json().deepCopy();
        return obj("bankAccount", u.userInfo.get("bankAccount"), "billingInfo", u.userInfo.get("billingInfo"));
    }
}
