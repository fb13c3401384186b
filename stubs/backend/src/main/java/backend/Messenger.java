/*
 * The stand-in's chat rooms (see Backend), found by their room's id: a room's instructors, its
 * messages read before or after a message id, each marked as the caller's own or not, and a
 * comment posted to a room, which later reads return.
 */
package backend;

import backend.Backend.Call;
import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Messenger {
    private Messenger() {}

    static void register(Router router, Store store) {
        router.add("GET", "messenger/{id}/message", c -> {
            Store.Session s = c.session();
            JsonArray messages = room(c, store).getAsJsonArray("message_list");
            int before = number(c, "before_id"), after = number(c, "after_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : messages) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                int id = Store.intOf(m, "id");
                if ((before > 0 && id >= before) || (after > 0 && id <= after)) continue;
                m.addProperty("is_owner", Store.intOf(m.getAsJsonObject("account"), "id") == s.userId());
                out.add(m);
            }
            return Reply.ok(out);
        });
        router.add("GET", "messenger/{id}/instructor", c -> {
            c.session();
            JsonElement instructors = room(c, store).get("instructor_list");
            return Reply.ok(instructors == null ? new JsonArray() : instructors);
        });
        router.add("POST", "messenger-message/{id}/comment", c -> {
            Store.Session s = c.session();
            JsonObject room = room(c, store), body = c.json();
            if (Store.strOf(body, "message").isEmpty() && Store.strOf(body, "image").isEmpty())
                throw new HttpError(400, "message: this field is required.");
            JsonObject user = store.user(s.userId()), account = new JsonObject();
            for (String f : new String[] {"id", "first_name", "last_name", "image"}) if (user.has(f)) account.add(f, user.get(f));
            JsonObject m = new JsonObject();
            m.addProperty("id", store.nextId());
            m.add("account", account);
            m.add("reply", body.get("reply"));
            m.add("message", body.get("message"));
            m.add("image", body.get("image"));
            m.addProperty("datetime_create", Store.now());
            room.getAsJsonArray("message_list").add(m);
            room.addProperty("latest_message", Store.strOf(body, "message"));
            store.reindex();
            return Reply.created(m);
        });
    }

    /** A chat room's messenger, by the room's id (what the app holds) or the messenger's own. */
    private static JsonObject room(Call c, Store store) {
        int id = c.intParam("id");
        for (JsonObject m : store.collections.getOrDefault("messenger", List.of())) {
            JsonElement room = m.get("room");
            if (Store.intOf(m, "id") == id || (room != null && room.isJsonObject() && Store.intOf(room.getAsJsonObject(), "id") == id)) return m;
        }
        throw new HttpError(404, "Not found.");
    }

    private static int number(Call c, String name) {
        String v = c.query.get(name);
        try {
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + ": a number is required.");
        }
    }
}
