/*
 * The stand-in backend's account handlers (see Backend): config, dictionary and version for the
 * splash screen, login against the seeded users (sets the csrftoken and sessionid cookies and
 * answers with the profile), logout, profile reads and edits, terms and privacy acceptance,
 * registration, password change and reset (the stand-in sends no mail: reset codes go to its log),
 * the organisation-domain check and deactivation. Login also takes a seeded phone number and a
 * seeded user's QR code; it answers 406 for an inactive account, 409 for a locked one and 423 with a
 * reset token for one that must set a new password. Sign-in through outside services (social, SSO,
 * OAuth, links) is not rebuilt: it answers as a cancelled sign-in (401).
 */
package backend;

import backend.Backend.Call;
import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Accounts {
    private Accounts() {}

    /**
     * Each call is served under the path the app's Services interface names and under the
     * account/... form of the paths the code names itself (account/login/mobile/, account/profile/{id}).
     */
    static void register(Router router, Store store) {
        // password-reset requests in progress: reference id to user
        Map<String, JsonObject> resets = new HashMap<>();
        Map<String, String> otps = new HashMap<>();
        on(router, "GET", c -> config(c, store), "config/{key}", "config");
        on(router, "GET", c -> Reply.ok(store.seed.get("dict")), "dict");
        on(router, "GET", c -> version(c, store), "version");
        on(router, "GET", c -> {
            String code = c.query.getOrDefault("code", "");
            JsonObject user = store.users.stream().filter(u -> !code.isEmpty() && code.equals(Store.strOf(u, "qr_code"))).findFirst().orElse(null);
            if (user == null) throw new HttpError(401, "This QR code is not valid.");
            return signIn(store, user, resets);
        }, "login-qrcode");
        on(router, "*", c -> cancelled(), "login-social", "validate", "access-jwt", "account-sso-authenticate",
                "account-o-auth-authenticate", "account-cognito-validate", "account/login/social", "account/login/qrcode");
        on(router, "POST", c -> login(c, store, resets), "login", "login-mobile", "account/login", "account/login/{kind}");
        on(router, "*", c -> {
            store.sessions.remove(String.valueOf(c.cookie("sessionid")));
            return Reply.ok(new JsonObject()).header("Set-Cookie", "sessionid=; Path=/; Max-Age=0");
        }, "new-logout", "logout", "account/logout");
        on(router, "GET", c -> Reply.ok(Store.profile(me(c, store))), "profile", "account/profile");
        on(router, "PATCH", c -> Reply.ok(edit(me(c, store), c.json())), "profile", "account/profile", "update-profile-language");
        on(router, "POST", c -> Reply.ok(edit(me(c, store), c.json())), "update-profile-language", "upload-profile-image");
        on(router, "GET", c -> Reply.ok(myProfile(store, other(c, store))), "my-profile/{id}", "account/profile/{id}");
        on(router, "*", c -> Reply.ok(edit(own(c, store), c.json())), "edit/{id}/profile", "account/profile/{id}");
        on(router, "GET", c -> Reply.ok(avatars(me(c, store), store)), "avatar");
        on(router, "GET", c -> Reply.ok(store.seed.get("terms")), "terms", "account/terms");
        on(router, "GET", c -> Reply.ok(store.seed.get("privacy_notice")), "privacy-notice", "account/privacy-notice");
        on(router, "POST", c -> accept(c, store, "is_accepted_terms"), "check-terms-accept", "account/terms/accept");
        on(router, "POST", c -> accept(c, store, "is_accepted_privacy"), "check-privacy-notice-accept", "account/privacy-notice/accept");
        on(router, "POST", c -> accept(c, store, "is_accepted_data_consent"), "check-data-consent-accept", "account/data-consent/accept");
        // the form's questions and the publish flags of the terms and privacy notice, for anonymous users
        on(router, "GET", c -> {
            JsonObject form = new JsonObject();
            form.add("field_list", store.seed.get("register_fields"));
            return Reply.ok(form);
        }, "register", "account/register");
        on(router, "GET", c -> Reply.ok(store.seed.get("register_form")), "check-is-term-and-privacy-publish");
        on(router, "GET", c -> {
            String domain = c.query.getOrDefault("domain", "").trim();
            if (domain.isEmpty()) throw new HttpError(400, "domain: this field is required.");
            String bare = domain.replaceAll("/+$", "");
            JsonObject o = new JsonObject();
            o.addProperty("is_support", store.seed.has("center_domains")
                    && store.seed.getAsJsonArray("center_domains").contains(new com.google.gson.JsonPrimitive(bare)));
            return Reply.ok(o);
        }, "is-center-app-support-domain");
        on(router, "PATCH", c -> {
            JsonObject me = me(c, store);
            me.addProperty("is_active", false);
            store.sessions.values().removeIf(s -> s.userId() == Store.intOf(me, "id"));
            return Reply.ok(Store.profile(me)).header("Set-Cookie", "sessionid=; Path=/; Max-Age=0");
        }, "account/deactivate");
        on(router, "POST", c -> register(c, store), "register", "account/register");
        on(router, "POST", c -> {
            JsonObject me = me(c, store), body = c.json();
            if (body.has("old_password") && !Store.strOf(me, "password").equals(Store.strOf(body, "old_password")))
                throw new HttpError(400, "Old password is incorrect.");
            newPassword(me, body);
            return Reply.ok(Store.profile(me));
        }, "force-reset-password", "change-password", "account/change-password");
        // forgot password: the lookup answers where a code can go (masked e-mail and phone, none: ask the
        // admin); a request with a channel makes a reference and a code; forgot-password/ (the locked
        // account's screen) answers with a status
        on(router, "GET", c -> {
            JsonObject user = forgotten(c, store), o = new JsonObject();
            if (user == null) return unknownUser();
            if (!Store.strOf(user, "email").isEmpty()) o.addProperty("email", Store.strOf(user, "email").replaceAll("(?<=.).(?=[^@]*@)", "*"));
            if (!Store.strOf(user, "phone").isEmpty()) o.addProperty("phone", Store.strOf(user, "phone").replaceAll(".(?=.{4})", "*"));
            return Reply.ok(o);
        }, "forgot-password-otp-email-username");
        on(router, "POST", c -> {
            JsonObject user = forgotten(c, store), o = new JsonObject();
            if (user == null) return unknownUser();
            o.addProperty("reference_id", newReset(user, resets, otps));
            return Reply.ok(o);
        }, "forgot-password-otp", "account/forgot-password");
        on(router, "POST", c -> {
            JsonObject user = forgotten(c, store), o = new JsonObject();
            if (user == null) return unknownUser();
            newReset(user, resets, otps);
            o.addProperty("status", "success");
            return Reply.ok(o);
        }, "forgot-password");
        on(router, "POST", c -> {
            String ref = first(c, c.json(), "reference_id");
            if (!resets.containsKey(ref)) throw new HttpError(404, "Unknown or used reset reference.");
            otps.put(ref, code(resets.get(ref)));
            JsonObject o = new JsonObject();
            o.addProperty("reference_id", ref);
            return Reply.ok(o);
        }, "forgot-password-otp-resend");
        on(router, "GET", c -> {
            if (!resets.containsKey(c.param("ref"))) throw new HttpError(404, "Unknown or used reset reference.");
            // a wrong code answers 404, which the code screen marks as a wrong code
            if (!otps.get(c.param("ref")).equals(c.query.get("otp"))) throw new HttpError(404, "The code is not correct.");
            JsonObject o = new JsonObject();
            o.addProperty("reference_id", c.param("ref"));
            return Reply.ok(o);
        }, "reset-password-otp/{ref}/check", "account/reset-password/{ref}/check");
        on(router, "POST", c -> {
            JsonObject body = c.json();
            String ref = first(c, body, "reference_id", "token");
            JsonObject user = resets.get(ref);
            if (user == null) throw new HttpError(404, "Unknown or used reset reference.");
            // the reset screens read a refused password from the new_password list
            try {
                newPassword(user, body);
            } catch (HttpError e) {
                JsonObject o = new JsonObject();
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                list.add(e.getMessage());
                o.add("new_password", list);
                return new Reply(400, o);
            }
            user.remove("is_force_reset_password");
            resets.remove(ref);
            otps.remove(ref);
            return Reply.ok(new JsonObject());
        }, "reset-password", "reset-password-otp", "account/reset-password");
    }

    private static void on(Router router, String method, Router.Handler handler, String... patterns) {
        for (String p : patterns) router.add(method, p, handler);
    }

    /** The first non-empty value among the body's fields or the query's. */
    private static String first(Call c, JsonObject body, String... fields) {
        for (String f : fields) {
            if (!Store.strOf(body, f).isEmpty()) return Store.strOf(body, f);
            if (!c.query.getOrDefault(f, "").isEmpty()) return c.query.get(f);
        }
        throw new HttpError(400, fields[0] + ": this field is required.");
    }

    /** The config for the app's key ("HRD_ANDROID"), given in the path or as the first query value. */
    private static Reply config(Call c, Store store) {
        String key = c.param("key");
        if (key == null) key = c.query.values().stream().filter(v -> store.seed.getAsJsonObject("config").has(v)).findFirst().orElse("");
        JsonElement config = store.seed.getAsJsonObject("config").get(key);
        if (config == null) throw new HttpError(404, "No config for this key.");
        return Reply.ok(config);
    }

    private static Reply cancelled() {
        throw new HttpError(401, "Sign-in was cancelled.");
    }

    /** A user by username, e-mail or phone number. */
    private static JsonObject byLogin(Store store, String name) {
        JsonObject user = store.userByLogin(name);
        if (user != null || name.isEmpty()) return user;
        return store.users.stream().filter(u -> name.equals(Store.strOf(u, "phone"))).findFirst().orElse(null);
    }

    private static Reply login(Call c, Store store, Map<String, JsonObject> resets) {
        JsonObject body = c.json();
        String name = Store.strOf(body, "username"), password = Store.strOf(body, "password");
        if (name.isEmpty() || password.isEmpty()) throw new HttpError(400, "Username and password are required.");
        JsonObject user = byLogin(store, name);
        if (user == null || !Store.strOf(user, "password").equals(password)) throw new HttpError(401, "Username or password is incorrect.");
        return signIn(store, user, resets);
    }

    /**
     * The session for a user whose credentials matched, unless the account is inactive (406, as the
     * login screens read it), locked (409, the detail a dictionary key) or must set a new password
     * first (423 with the token the reset request carries).
     */
    private static Reply signIn(Store store, JsonObject user, Map<String, JsonObject> resets) {
        if (user.has("is_active") && !user.get("is_active").getAsBoolean()) throw new HttpError(406, "error_inactive_user");
        if (user.has("is_locked") && user.get("is_locked").getAsBoolean()) throw new HttpError(409, "error_account_locked");
        if (user.has("is_force_reset_password") && user.get("is_force_reset_password").getAsBoolean()) {
            String token = Store.token();
            resets.put(token, user);
            JsonObject o = new JsonObject();
            o.addProperty("detail", "error_account_force_reset_password");
            o.addProperty("method", 1);
            o.addProperty("token", token);
            return new Reply(423, o);
        }
        Store.Session s = store.login(user);
        return Reply.ok(Store.profile(user))
                .header("Set-Cookie", "csrftoken=" + s.csrf() + "; Max-Age=31449600; Path=/; SameSite=Lax")
                .header("Set-Cookie", "sessionid=" + s.id() + "; Max-Age=1209600; Path=/; HttpOnly; SameSite=Lax");
    }

    /** The user a password request names, or null. */
    private static JsonObject forgotten(Call c, Store store) {
        return byLogin(store, first(c, c.json(), "email", "username", "username_or_email", "username_oremail"));
    }

    /** An unknown user on a password request: 404 with the status (a dictionary key) the forgot-password screens show. */
    private static Reply unknownUser() {
        JsonObject o = new JsonObject();
        o.addProperty("detail", "No account with this email or username.");
        o.addProperty("status", "error_user_not_found");
        return new Reply(404, o);
    }

    private static String newReset(JsonObject user, Map<String, JsonObject> resets, Map<String, String> otps) {
        String ref = Store.token();
        resets.put(ref, user);
        otps.put(ref, code(user));
        return ref;
    }

    /** A new reset code; the stand-in sends no mail or SMS: the code goes to the server's log. */
    private static String code(JsonObject user) {
        String otp = String.format("%06d", new java.util.Random().nextInt(1_000_000));
        System.out.println("reset code for " + Store.strOf(user, "username") + ": " + otp);
        return otp;
    }

    private static JsonObject me(Call c, Store store) {
        return store.user(c.session().userId());
    }

    private static JsonObject other(Call c, Store store) {
        c.session();
        JsonObject user = store.user(c.intParam("id"));
        if (user == null) throw new HttpError(404, "Not found.");
        return user;
    }

    /**
     * BaseMyProfile: the profile with the seeded form's fields (my_profile_form: key, name, type,
     * is_editable, is_optional...) as a list, each with the user's value as its data.
     */
    private static JsonObject myProfile(Store store, JsonObject user) {
        JsonObject p = Store.profile(user);
        p.addProperty("is_editable", true);
        com.google.gson.JsonArray fields = new com.google.gson.JsonArray();
        store.seed.getAsJsonArray("my_profile_form").forEach(f -> {
            JsonObject field = f.getAsJsonObject().deepCopy();
            String key = Store.strOf(field, "key");
            if (!key.equals("password") && user.has(key)) field.add("data", user.get(key).deepCopy());
            fields.add(field);
        });
        p.add("field_list", fields);
        return p;
    }

    /** The stock profile images (Avatar: image_list), the one the user chose last selected. */
    private static JsonObject avatars(JsonObject user, Store store) {
        com.google.gson.JsonArray images = new com.google.gson.JsonArray();
        store.collections.get("avatar").forEach(a -> {
            JsonObject image = a.deepCopy();
            image.addProperty("is_selected", user.has("avatar") && user.get("avatar").equals(a.get("id")));
            images.add(image);
        });
        JsonObject answer = new JsonObject();
        answer.add("image_list", images);
        return answer;
    }

    private static JsonObject own(Call c, Store store) {
        JsonObject user = other(c, store);
        if (user != me(c, store)) throw new HttpError(403, "You can only change your own profile.");
        return user;
    }

    /** Profile edits: any field but id, username and password. */
    private static JsonObject edit(JsonObject user, JsonObject body) {
        if (body.size() == 0) throw new HttpError(400, "No data.");
        body.entrySet().forEach(e -> {
            if (!e.getKey().equals("id") && !e.getKey().equals("username") && !e.getKey().equals("password")) user.add(e.getKey(), e.getValue());
        });
        // the profile sends work experience as years and months; the form reads it as a month count
        if (body.has("count_experience_year") && body.has("count_experience_month"))
            user.addProperty("count_experience", body.get("count_experience_year").getAsInt() * 12 + body.get("count_experience_month").getAsInt());
        return Store.profile(user);
    }

    private static Reply accept(Call c, Store store, String field) {
        JsonObject me = me(c, store), body = c.json();
        boolean yes = !body.has("is_submit") || body.get("is_submit").getAsBoolean();
        me.addProperty(field, yes);
        return Reply.ok(Store.profile(me));
    }

    private static Reply register(Call c, Store store) {
        JsonObject body = c.json();
        String name = Store.strOf(body, "username"), password = Store.strOf(body, "password");
        if (name.isEmpty() || password.isEmpty()) throw new HttpError(400, "Username and password are required.");
        if (store.userByLogin(name) != null || (!Store.strOf(body, "email").isEmpty() && store.userByLogin(Store.strOf(body, "email")) != null))
            throw new HttpError(409, "This username or email is already registered.");
        JsonObject user = body.deepCopy();
        user.addProperty("id", store.nextId());
        // the form's checkboxes say whether the terms and the privacy notice were accepted
        user.addProperty("is_accepted_terms", Store.strOf(body, "is_accepted_term").equals("true"));
        user.addProperty("is_accepted_privacy", Store.strOf(body, "is_accepted_privacy").equals("true"));
        user.addProperty("is_active", true);
        for (String f : new String[] {"confirm_password", "is_accepted_term", "is_remember"}) user.remove(f);
        store.users.add(user);
        Store.Session s = store.login(user);
        return Reply.created(Store.profile(user))
                .header("Set-Cookie", "csrftoken=" + s.csrf() + "; Max-Age=31449600; Path=/; SameSite=Lax")
                .header("Set-Cookie", "sessionid=" + s.id() + "; Max-Age=1209600; Path=/; HttpOnly; SameSite=Lax");
    }

    private static void newPassword(JsonObject user, JsonObject body) {
        String next = Store.strOf(body, "new_password");
        if (next.length() < 8) throw new HttpError(400, "The new password must have at least 8 characters.");
        if (body.has("confirm_password") && !next.equals(Store.strOf(body, "confirm_password"))) throw new HttpError(400, "The passwords do not match.");
        user.addProperty("password", next);
    }

    /** The latest version for the device; is_force_update when the app's version is below the seeded minimum. */
    private static Reply version(Call c, Store store) {
        JsonObject latest = store.seed.getAsJsonObject("version").deepCopy();
        String device = c.query.getOrDefault("device", "android").toLowerCase();
        JsonObject forDevice = latest.has(device) ? latest.getAsJsonObject(device) : latest.getAsJsonObject("android");
        String app = c.query.getOrDefault("version", "");
        if (app.isEmpty()) throw new HttpError(400, "version: this field is required.");
        JsonObject o = forDevice.deepCopy();
        o.remove("minimum");
        o.addProperty("is_force_update", compare(app, Store.strOf(forDevice, "minimum")) < 0);
        return Reply.ok(o);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
