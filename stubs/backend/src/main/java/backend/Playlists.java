/*
 * The stand-in's learning playlists (see Backend). A playlist is kept in the shape the
 * app's Playlist reads (created_by, owner, collaborators_list, total_content...), with the
 * stand-in's own account_id (its creator), content_list (what it holds) and follower_list.
 *   GET  learning-playlist/   a page of the caller's playlists: those the caller owns or works on
 *        (collaborators_list); with playlist_for_others=true, those the caller made for others (public
 *        ones, or personal ones owned by someone else)
 *   POST create-learning-playlist/ , create-learning-playlist-by-duplicate/   a new playlist of the
 *        caller (a name is needed, else 400); owner is the account sent (else, or -1, the caller),
 *        answered as the Playlist the app reads; a duplicate takes the template's contents
 *   GET  learning-playlist/{id}/group/   the caller's roles in the playlist as a bare list (its owner
 *        "owner", its creator "admin", others by the playlist's collaborators_list), each a seeded
 *        playlist-group
 *   GET  learning-playlist/{id}/progress/ , learning-playlist/{id}/{page}/content/   a page of the
 *        playlist's contents (PlaylistContentSetting, each with the item as the caller sees it); the
 *        progress page says how many the caller has finished
 *   GET  playlist-learner/{id}/{page}/progress/   a page (the second number, as the app sends it) of
 *        the playlist's learners (its followers) with how many of its contents each finished
 *   GET  collaborate/{id}/         the playlist with its owner and collaborators (results), for sharing
 *   GET  collaborate/{id}/group/   the playlist's people by role (owner, creator as admin, then its
 *        collaborators_list), a bare list of CollaborateAccountGroup
 *   GET  playlist-list-to-add/{content_id}/content/   a page of the caller's playlists, each with
 *        already_have_the_content for the content (content_type and the path's id)
 *   POST add-single-content-to-multiple-playlist/   the content added to each playlist named (the
 *        caller's own), then read back by the playlist's content list
 *   GET  playlist-publish-status/?slug=ID , POST update-playlist-publish-status/?slug=ID   the
 *        playlist's share-to-learn state (content_period_publish; unpublished, type_expire -1, until
 *        its owner sets one)
 *   GET  playlist-class-program-class/?state=ID&position=PAGE   a page of the classes of the class
 *        program ID (as the app sends them), each as the caller sees it
 */
package backend;

import backend.Backend.Call;
import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Playlists {
    private Playlists() {}

    static void register(Router router, Store store) {
        router.add("GET", "learning-playlist", c -> {
            Store.Session s = c.session();
            boolean forOthers = "true".equals(c.query.get("playlist_for_others"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : store.collections.get("learning-playlist")) {
                boolean made = Store.intOf(p, "account_id") == s.userId();
                boolean mine = Store.intOf(Store.obj(p, "owner"), "id") == s.userId() && Store.intOf(p, "playlist_type") == 0;
                if (forOthers ? made && !mine : mine || !made && (!codes(p, s).isEmpty() || follows(store, p, s)))
                    rows.add(store.view(s, "learning-playlist", p));
            }
            java.util.Map<String, String> query = new java.util.HashMap<>(c.query);
            query.remove("playlist_for_others");
            if (query.containsKey("query")) query.put("search", query.remove("query"));
            return Reply.ok(Store.page(rows, query, store.pageSize()));
        });
        router.add("POST", "create-learning-playlist", c -> Reply.ok(create(c, store, null)));
        router.add("POST", "create-learning-playlist-by-duplicate", c -> {
            JsonObject template = store.find("playlist-template", Store.intOf(c.json(), "template_playlist_id"));
            if (template == null) template = store.find("learning-playlist", Store.intOf(c.json(), "template_playlist_id"));
            if (template == null) throw new HttpError(404, "Not found.");
            return Reply.ok(create(c, store, template));
        });
        router.add("GET", "learning-playlist/{id}/group", c -> {
            List<String> codes = codes(playlist(store, c.intParam("id")), c.session());
            JsonArray groups = new JsonArray();
            for (JsonObject g : store.collections.getOrDefault("playlist-group", List.of()))
                if (codes.contains(Store.strOf(g, "code"))) groups.add(g.deepCopy());
            return Reply.ok(groups);
        });
        router.add("GET", "learning-playlist/{id}/progress", c -> {
            List<JsonObject> rows = settings(store, c.session(), playlist(store, c.intParam("id")));
            int done = 0;
            for (JsonObject row : rows)
                if (Store.intOf(Store.obj(Store.obj(row, "content"), "progress"), "status") == 30) done++;
            JsonObject page = Store.page(rows, java.util.Map.of("page", c.query.getOrDefault("page", "1")), store.pageSize());
            page.addProperty("count_content", rows.size());
            page.addProperty("count_content_complete", done);
            page.addProperty("percent", rows.isEmpty() ? 0 : done * 100 / rows.size());
            return Reply.ok(page);
        });
        router.add("GET", "learning-playlist/{id}/{page}/content", c -> {
            List<JsonObject> rows = settings(store, c.session(), playlist(store, c.intParam("id")));
            return Reply.ok(Store.page(rows, java.util.Map.of("page", c.param("page")), store.pageSize()));
        });
        router.add("GET", "playlist-learner/{id}/{page}/progress", c -> {
            c.session();
            JsonObject playlist = playlist(store, c.intParam("id"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : store.users) {
                Store.Session learner = new Store.Session("", "", Store.intOf(user, "id"));
                if (!follows(store, playlist, learner)) continue;
                int all = 0, done = 0;
                for (JsonElement x : contents(playlist)) {
                    Store.Ref item = store.index.get(Store.intOf(x.getAsJsonObject(), "content_id"));
                    if (item == null) continue;
                    all++;
                    JsonObject mine = store.own(learner, item.collection(), Store.intOf(item.item(), "id"), false);
                    if (mine != null && Store.intOf(Store.obj(mine, "progress"), "status") == 30) done++;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", learner.userId());
                row.add("account", account(store, learner.userId()));
                row.addProperty("count_material", all);
                row.addProperty("count_material_complete", done);
                row.addProperty("percent", all == 0 ? 0 : done * 100 / all);
                rows.add(row);
            }
            return Reply.ok(Store.page(rows, java.util.Map.of("page", c.param("page")), store.pageSize()));
        });
        router.add("GET", "collaborate/{id}", c -> {
            c.session();
            JsonObject playlist = playlist(store, c.intParam("id"));
            JsonObject reply = new JsonObject();
            reply.add("id", playlist.get("id"));
            reply.add("name", playlist.get("name"));
            reply.add("owner", account(store, Store.intOf(playlist, "account_id")));
            JsonArray results = new JsonArray();
            for (JsonElement e : Store.arr(playlist, "collaborators_list")) {
                JsonObject m = e.getAsJsonObject(), row = new JsonObject();
                row.add("id", m.get("id"));
                row.add("account", m.get("account"));
                row.addProperty("group_list", Store.strOf(m, "code"));
                row.addProperty("code", Store.strOf(m, "code"));
                results.add(row);
            }
            reply.add("results", results);
            return Reply.ok(reply);
        });
        router.add("GET", "collaborate/{id}/group", c -> {
            c.session();
            JsonObject playlist = playlist(store, c.intParam("id"));
            JsonArray groups = new JsonArray();
            for (JsonObject g : store.collections.getOrDefault("playlist-group", List.of())) {
                String code = Store.strOf(g, "code");
                JsonArray accounts = new JsonArray();
                if (code.equals("owner") && playlist.has("owner") && playlist.get("owner").isJsonObject()) accounts.add(playlist.get("owner"));
                if (code.equals("admin")) accounts.add(account(store, Store.intOf(playlist, "account_id")));
                for (JsonElement e : Store.arr(playlist, "collaborators_list"))
                    if (Store.strOf(e.getAsJsonObject(), "code").equals(code)) accounts.add(e.getAsJsonObject().get("account"));
                if (accounts.isEmpty()) continue;
                JsonObject group = new JsonObject();
                group.add("id", g.get("id"));
                group.addProperty("code", code);
                group.add("account", accounts);
                groups.add(group);
            }
            return Reply.ok(groups);
        });
        router.add("GET", "playlist-list-to-add/{id}/content", c -> {
            Store.Session s = c.session();
            int contentId = c.intParam("id");
            String type = c.query.getOrDefault("content_type", "");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : store.collections.get("learning-playlist")) {
                if (Store.intOf(p, "account_id") != s.userId()) continue;
                JsonObject v = store.view(s, "learning-playlist", p);
                v.addProperty("already_have_the_content", holds(p, type, contentId));
                v.addProperty("total_content", contents(p).size());
                mine.add(v);
            }
            return Reply.ok(Store.page(mine, java.util.Map.of(), store.pageSize()));
        });
        router.add("POST", "add-single-content-to-multiple-playlist", c -> {
            Store.Session s = c.session();
            JsonObject body = c.json();
            if (!body.has("playlist") || !body.get("playlist").isJsonArray() || body.getAsJsonArray("playlist").isEmpty())
                throw new HttpError(400, "playlist: This field is required.");
            int contentId = Store.intOf(body, "content_id");
            String type = Store.strOf(body, "content_type");
            JsonObject setting = new JsonObject();
            for (JsonElement e : body.getAsJsonArray("playlist")) {
                JsonObject p = playlist(store, e.getAsInt());
                if (Store.intOf(p, "account_id") != s.userId()) throw new HttpError(403, "You do not have permission to perform this action.");
                if (holds(p, type, contentId)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", store.nextId());
                row.addProperty("content_type", type);
                row.addProperty("content_id", contentId);
                JsonObject item = store.index.containsKey(contentId) ? store.index.get(contentId).item() : null;
                row.addProperty("name", item == null ? "" : Store.strOf(item, "name"));
                contents(p).add(row);
                p.addProperty("total_content", contents(p).size());
                p.addProperty("datetime_last_update", Store.now());
                setting = row;
            }
            store.reindex();
            return Reply.ok(setting);
        });
        router.add("GET", "playlist-publish-status", c -> {
            c.session();
            JsonObject p = playlist(store, Store.intOf(slug(c), "slug"));
            JsonObject status = Store.obj(p, "publish_status").deepCopy();
            if (!status.has("content_period_publish")) {
                JsonObject period = new JsonObject();
                period.addProperty("type_expire", -1);
                status.add("content_period_publish", period);
                status.addProperty("is_permission", false);
                status.add("permission_account_list", new JsonArray());
            }
            status.addProperty("id", Store.intOf(p, "id"));
            return Reply.ok(status);
        });
        router.add("POST", "update-playlist-publish-status", c -> {
            Store.Session s = c.session();
            JsonObject p = playlist(store, Store.intOf(slug(c), "slug"));
            if (Store.intOf(p, "account_id") != s.userId()) throw new HttpError(403, "You do not have permission to perform this action.");
            JsonObject body = c.json();
            if (!body.has("content_period_publish") || !body.get("content_period_publish").isJsonObject())
                throw new HttpError(400, "content_period_publish: This field is required.");
            p.add("publish_status", body.deepCopy());
            return Reply.ok(new JsonObject());
        });
        router.add("GET", "playlist-class-program-class", c -> {
            Store.Session s = c.session();
            JsonObject program = store.find("classes-program", Store.intOf(query(c, "state"), "state"));
            if (program == null) throw new HttpError(404, "Not found.");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : Store.arr(program, "classes_id_list")) {
                JsonObject classes = store.find("classes", id.getAsInt());
                if (classes != null) rows.add(store.view(s, "classes", classes));
            }
            return Reply.ok(Store.page(rows, java.util.Map.of("page", c.query.getOrDefault("position", "1")), store.pageSize()));
        });
    }

    private static JsonObject create(Call c, Store store, JsonObject template) {
        Store.Session s = c.session();
        JsonObject body = c.json();
        if (Store.strOf(body, "name").isBlank()) throw new HttpError(400, "name: This field is required.");
        // the learner's own list (its owner id -1) sends -1 for the caller
        int ownerId = body.has("owner") && !body.get("owner").isJsonNull() && Store.intOf(body, "owner") != -1 ? Store.intOf(body, "owner") : s.userId();
        Store.Ref owner = store.index.get(ownerId);
        if (owner == null || !owner.collection().equals("account")) throw new HttpError(400, "owner: Invalid account.");
        JsonObject p = new JsonObject();
        p.addProperty("id", store.nextId());
        p.addProperty("name", Store.strOf(body, "name"));
        p.addProperty("desc", Store.strOf(body, "desc"));
        p.addProperty("image", template == null ? "" : Store.strOf(template, "image"));
        p.addProperty("account_id", s.userId());
        p.addProperty("playlist_type", Store.intOf(body, "playlist_type"));
        p.addProperty("is_public", Store.intOf(body, "playlist_type") == 1);
        p.addProperty("is_followable", body.has("is_followable") && !body.get("is_followable").isJsonNull() && body.get("is_followable").getAsBoolean());
        p.addProperty("is_duplicable", false);
        p.addProperty("follow_type", Store.intOf(body, "playlist_type") == 1 ? 2 : 0);
        p.addProperty("is_create_from", 1);
        p.addProperty("is_mixed_image", false);
        p.addProperty("total_notification", 0);
        p.addProperty("count_follower", 0);
        p.addProperty("count_duplicator", 0);
        p.add("tag_list", body.has("tag_list") && body.get("tag_list").isJsonArray() ? body.get("tag_list") : new JsonArray());
        p.add("created_by", account(store, s.userId()));
        p.add("owner", account(store, ownerId));
        p.add("collaborators_list", new JsonArray());
        p.add("follower_list", new JsonArray());
        JsonArray contents = new JsonArray();
        if (template != null && template.has("content_list")) for (JsonElement e : template.getAsJsonArray("content_list")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("id", store.nextId());
            contents.add(row);
        }
        p.add("content_list", contents);
        p.addProperty("total_content", contents.size());
        p.addProperty("datetime_last_update", Store.now());
        store.collections.get("learning-playlist").add(p);
        store.reindex();
        return store.view(s, "learning-playlist", p);
    }

    /** An account as the app's PlaylistAccount reads it. */
    private static JsonObject account(Store store, int id) {
        JsonObject user = store.user(id), a = new JsonObject();
        a.addProperty("id", id);
        for (String f : new String[] {"first_name", "middle_name", "last_name", "image", "position"})
            a.addProperty(f, user == null ? "" : Store.strOf(user, f));
        return a;
    }

    /** The query's slug (the playlist's id) as a JSON object, for intOf. */
    private static JsonObject slug(Call c) {
        return query(c, "slug");
    }

    /** One query parameter as a JSON object, for intOf. */
    private static JsonObject query(Call c, String name) {
        JsonObject o = new JsonObject();
        o.addProperty(name, c.query.getOrDefault(name, ""));
        return o;
    }

    /** Whether the caller follows a playlist: as the caller's follow / un-follow left it, else by its follower_list. */
    private static boolean follows(Store store, JsonObject playlist, Store.Session s) {
        JsonObject mine = store.own(s, "learning-playlist", Store.intOf(playlist, "id"), false);
        if (mine != null && mine.has("is_followed")) return mine.get("is_followed").getAsBoolean();
        return Store.arr(playlist, "follower_list").contains(new com.google.gson.JsonPrimitive(s.userId()));
    }

    /** The caller's role codes in a playlist: its owner, its creator (admin), its collaborators' groups. */
    private static List<String> codes(JsonObject playlist, Store.Session s) {
        List<String> codes = new ArrayList<>();
        if (Store.intOf(Store.obj(playlist, "owner"), "id") == s.userId()) codes.add("owner");
        if (Store.intOf(playlist, "account_id") == s.userId()) codes.add("admin");
        for (JsonElement e : Store.arr(playlist, "collaborators_list")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.intOf(Store.obj(m, "account"), "id") != s.userId()) continue;
            for (JsonElement g : Store.arr(m, "group_list"))
                if (!codes.contains(Store.strOf(g.getAsJsonObject(), "code"))) codes.add(Store.strOf(g.getAsJsonObject(), "code"));
        }
        return codes;
    }

    /**
     * The playlist's contents as PlaylistContentSetting rows, each with the item as the caller sees
     * it (none for an item that is gone); a class program is an event program.
     */
    private static List<JsonObject> settings(Store store, Store.Session s, JsonObject playlist) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : contents(playlist)) {
            JsonObject entry = e.getAsJsonObject(), row = new JsonObject();
            Store.Ref item = store.index.get(Store.intOf(entry, "content_id"));
            row.add("id", entry.get("id"));
            row.addProperty("is_display", true);
            row.addProperty("is_permission", true);
            row.addProperty("is_removable", !entry.has("is_removable") || entry.get("is_removable").getAsBoolean());
            row.addProperty("is_event_program", item != null && item.collection().equals("classes-program"));
            row.addProperty("sort", rows.size() + 1);
            row.add("content", item == null ? null : store.view(s, item.collection(), item.item()));
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject playlist(Store store, int id) {
        JsonObject p = store.find("learning-playlist", id);
        if (p == null) throw new HttpError(404, "Not found.");
        return p;
    }

    private static JsonArray contents(JsonObject playlist) {
        if (!playlist.has("content_list")) playlist.add("content_list", new JsonArray());
        return playlist.getAsJsonArray("content_list");
    }

    /** Whether the playlist holds the content (its type as a code or a number, and its id). */
    private static boolean holds(JsonObject playlist, String type, int contentId) {
        for (JsonElement e : contents(playlist)) {
            JsonObject row = e.getAsJsonObject();
            if (Store.intOf(row, "content_id") == contentId && (type.isEmpty() || Store.strOf(row, "content_type").equals(type))) return true;
        }
        return false;
    }
}
