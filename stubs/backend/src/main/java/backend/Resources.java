/*
 * The stand-in backend's generic handlers (see Backend) for the app's content calls, over the
 * named collections and documents of the seed data. Ids are unique across the data, so each number
 * in a path finds its item whatever words stand around it; the words then say what to do:
 *   GET  course/ , new-search-instructor/        a page of the collection the words name, filtered
 *   GET  course/101/ , course-exam/101/301/      the item whose collection the words name last (else
 *                                                the last id), with the caller's own state over it
 *   GET  activity/101/ , course/101/review/      items of another named collection linked to it
 *   GET  course/101/criteria/ , exam/301/status/ a field of the item, or its state (transaction,
 *                                                progress)
 *   POST video-discussion/201/post/              a new item in the named collection, linked (201)
 *   POST course/101/enroll/ (cancel, start,      an action kept in the caller's state that changes
 *        submit, stamp, bookmark...)             the item's transaction / progress / flags
 *   PATCH, DELETE, ...-edit/, ...-delete/        change or remove an item the caller owns, else 403
 * Unknown ids answer 404, writes without data 400. A path with a seeded document (numbers written
 * as {id}) answers with that document; paths listed in plain_lists answer lists as bare arrays.
 * Some calls need data from several places and have their own handlers: search suggestions,
 * certificates, the notification count, Home and Explore sections, My Library's content types.
 */
package backend;

import backend.Backend.Call;
import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Resources {
    private Resources() {}

    private static final Set<String> NOISE = Set.of("detail", "detail2", "list", "get", "my", "new", "id");
    private static final Map<String, String> VERBS = Map.ofEntries(
            Map.entry("enroll", "enroll"), Map.entry("register", "enroll"), Map.entry("reserve", "enroll"), Map.entry("join", "enroll"),
            Map.entry("cancel", "cancel"), Map.entry("unenroll", "cancel"),
            Map.entry("start", "start"),
            Map.entry("submit", "finish"), Map.entry("finish", "finish"), Map.entry("complete", "finish"), Map.entry("answer", "finish"),
            Map.entry("stamp", "progress"), Map.entry("progress", "progress"), Map.entry("log", "progress"), Map.entry("sync", "progress"),
            Map.entry("delete", "delete"), Map.entry("remove", "delete"), Map.entry("clear", "delete"),
            Map.entry("edit", "edit"), Map.entry("update", "edit"), Map.entry("patch", "edit"),
            Map.entry("bookmark", "flag"), Map.entry("follow", "flag"), Map.entry("unfollow", "flag"), Map.entry("like", "flag"),
            Map.entry("reaction", "flag"), Map.entry("read", "flag"),
            Map.entry("post", "create"), Map.entry("add", "create"), Map.entry("create", "create"));
    /** Verbs that change data even when the app's call reads (GET). */
    private static final Set<String> GET_WRITES = Set.of("enroll", "cancel", "start", "finish");

    static void register(Router router, Store store) {
        router.add("GET", "full-text-search/suggestions", c -> search(c, store, null));
        router.add("GET", "playlist/{id}/full-text-search/suggestions", c -> {
            Store.Ref playlist = store.index.get(c.intParam("id"));
            if (playlist == null || !playlist.collection().endsWith("playlist")) throw new HttpError(404, "Not found.");
            return search(c, store, playlist);
        });
        router.add("GET", "certificate", c -> {
            Store.Session s = c.session();
            List<JsonObject> mine = new ArrayList<>();
            int internal = 0, uploaded = 0;
            // type 1 the certificates of content taken here, 2 those the learner added (ECertificateType)
            String type = c.query.getOrDefault("type", "");
            for (JsonObject i : store.collections.get("certificate")) {
                if (Store.intOf(i, "account_id") != s.userId()) continue;
                boolean external = i.has("is_external_upload") && i.get("is_external_upload").getAsBoolean();
                if (external) uploaded++;
                else internal++;
                if (type.isEmpty() || type.equals(external ? "2" : "1")) mine.add(i);
            }
            JsonObject page = Store.page(mine, c.query, store.pageSize());
            page.addProperty("e_certification", internal);
            page.addProperty("upload_e_certification", uploaded);
            return Reply.ok(page);
        });
        router.add("POST", "certificate/upload", c -> {
            Store.Session s = c.session();
            JsonObject body = c.json();
            if (Store.strOf(body, "name").isEmpty() || Store.strOf(body, "data").isEmpty()) throw new HttpError(400, "name and data are required.");
            JsonObject cert = body.deepCopy();
            cert.addProperty("id", store.nextId());
            cert.addProperty("account_id", s.userId());
            cert.addProperty("is_external_upload", true);
            cert.addProperty("external_upload_type_label", Store.intOf(body, "external_upload_type") == 2 ? "Link" : "File");
            String url = Store.strOf(body, "data");
            if (Store.intOf(body, "external_upload_type") != 2) {
                // a file: its Base64 data is the image, kept in the storage; the certificate links to it
                byte[] file = Store.base64(url, "data");
                String key = "certificate/" + Store.intOf(cert, "id") + ".jpg";
                store.objects.put(key, file);
                url = c.url("storage/object/" + key);
                cert.addProperty("data", url);
            }
            cert.addProperty("certificate_url", url);
            cert.addProperty("datetime_create", Store.now());
            cert.addProperty("datetime_update", Store.now());
            store.collections.get("certificate").add(cert);
            store.reindex();
            // the app's mapper (UploadResponseMapper) takes only 200 as a saved upload
            return Reply.ok(cert);
        });
        router.add("GET", "notification-count", c -> {
            Store.Session s = c.session();
            int unread = 0;
            for (JsonObject n : store.collections.get("notification"))
                if (!store.view(s, "notification", n).has("is_read") || !store.view(s, "notification", n).get("is_read").getAsBoolean()) unread++;
            JsonObject o = new JsonObject();
            o.addProperty("count", unread);
            return Reply.ok(o);
        });
        for (String page : new String[] {"new-home", "new-explore"}) router.add("GET", page, c -> sections(c, store, page));
        router.add("GET", "transaction-content-type", c -> {
            // My Library's content types, each with how many of them the caller has taken up
            List<JsonObject> taken = store.taken(c.session());
            JsonArray out = new JsonArray();
            for (JsonObject type : store.collections.get("content-type")) {
                JsonObject t = type.deepCopy();
                t.addProperty("code", appCode(Store.strOf(type, "code")));
                t.addProperty("count", (int) taken.stream().filter(i -> Store.strOf(i, "content_type_code").equals(Store.strOf(type, "code"))).count());
                out.add(t);
            }
            // the learning history's tab, counted over the caller's history
            for (JsonObject type : store.collections.getOrDefault("library-content-type", List.of())) {
                JsonObject t = type.deepCopy();
                t.addProperty("count", Library.history(store, c.session()).size());
                out.add(t);
            }
            return Reply.ok(out);
        });
        router.add("GET", "classes/{id}/curriculum", c -> curriculum(c, store));
        router.add("GET", "learning-path-schedule-section-classes/{lp}/{section}/{id}/curriculum", c -> curriculum(c, store));
        router.add("*", "**", c -> handle(c, store));
    }

    /**
     * A class's curriculum: its sessions grouped by the day they start on, and within a day by the
     * time they start at, in time order.
     */
    private static Reply curriculum(Call c, Store store) {
        Store.Ref ref = store.index.get(c.intParam("id"));
        if (ref == null || !ref.collection().equals("classes")) throw new HttpError(404, "Not found.");
        JsonObject view = store.view(c.session(), "classes", ref.item());
        List<JsonObject> sessions = items(Store.arr(view, "session_list"));
        sessions.sort((a, b) -> Store.strOf(a, "datetime_start").compareTo(Store.strOf(b, "datetime_start")));
        Map<String, Map<String, JsonArray>> days = new java.util.LinkedHashMap<>();
        for (JsonObject session : sessions) {
            String start = Store.strOf(session, "datetime_start");
            String day = start.length() >= 10 ? start.substring(0, 10) : start;
            String time = start.length() >= 16 ? start.substring(11, 16) : "";
            days.computeIfAbsent(day, k -> new java.util.LinkedHashMap<>()).computeIfAbsent(time, k -> new JsonArray()).add(session);
        }
        boolean qr = view.has("is_display_qr_code") && view.get("is_display_qr_code").getAsBoolean();
        JsonArray dateList = new JsonArray();
        days.forEach((day, times) -> {
            JsonObject date = new JsonObject();
            date.addProperty("id", dateList.size() + 1);
            date.addProperty("date", day);
            date.addProperty("is_display_qr_code", qr);
            date.addProperty("is_check_in", false);
            JsonArray timeList = new JsonArray();
            times.forEach((time, list) -> {
                JsonObject t = new JsonObject();
                t.addProperty("time", time);
                t.add("session_list", list);
                timeList.add(t);
            });
            date.add("time_list", timeList);
            dateList.add(date);
        });
        JsonObject out = new JsonObject();
        out.add("date_list", dateList);
        out.addProperty("minimum_session_enrollment", Store.intOf(view, "minimum_session_enrollment"));
        out.addProperty("is_display_qr_code", qr);
        return Reply.ok(out);
    }

    /**
     * Home and Explore: the sections the seed lists for the page, each filled from its collection
     * ("from"; "taken" is the caller's own enrolled items), with counts taken from the data.
     */
    private static Reply sections(Call c, Store store, String page) {
        Store.Session s = c.session();
        JsonArray out = new JsonArray();
        for (JsonElement x : store.seed.getAsJsonObject("sections").getAsJsonArray(page)) {
            JsonObject section = x.getAsJsonObject().deepCopy();
            String from = Store.strOf(section, "from");
            section.remove("from");
            List<JsonObject> items = new ArrayList<>();
            if (from.equals("taken")) for (JsonObject i : store.taken(s)) items.add(continueLearning(i));
            else for (JsonObject i : store.collections.get(from)) {
                if (!visible(i, s)) continue;
                JsonObject v = store.view(s, from, i);
                if (from.equals("category")) Catalog.counted(store, v);
                if (from.equals("content-type")) v.addProperty("count", store.collections.getOrDefault(Store.strOf(i, "code"), List.of()).size());
                // an Explore tile counts the items of the collection it leads to
                if (i.has("collection")) v.addProperty("count", store.collections.getOrDefault(Store.strOf(i, "collection"), List.of()).size());
                items.add(v);
            }
            JsonArray list = new JsonArray();
            items.forEach(list::add);
            section.add("content_list", list);
            section.add("result", list);
            section.addProperty("count", list.size());
            out.add(section);
        }
        return Reply.ok(out);
    }

    /** The app's codes of content types (content_type.code where the app branches on it) by collection. */
    private static final Map<String, String> APP_CODES = Map.ofEntries(Map.entry("course", "course.course"), Map.entry("classes", "event.event"),
            Map.entry("learning-path", "learning_path.learningpath"), Map.entry("activity", "activity.activity"), Map.entry("survey", "survey.survey"),
            Map.entry("exam", "exam.exam"), Map.entry("onboard", "onboard.onboard"), Map.entry("live", "live.live"),
            Map.entry("solvo-fen", "public_learning.solvofen"), Map.entry("video", "video.video"), Map.entry("audio", "audio.audio"),
            Map.entry("document", "material.pdf"), Map.entry("article", "material.article"), Map.entry("external-video", "video.external"),
            Map.entry("flash-card", "flashcard.flashcard"));

    static String appCode(String collection) {
        return APP_CODES.getOrDefault(collection, "material." + collection.replace("-", ""));
    }

    /** An item's content type under the app's code for its collection, with the id and name of the one it has (if any). */
    static JsonObject contentType(String collection, JsonElement old) {
        JsonObject from = old != null && old.isJsonObject() ? old.getAsJsonObject() : new JsonObject(), type = new JsonObject();
        type.add("id", from.get("id"));
        type.addProperty("code", appCode(collection));
        type.add("name", from.get("name"));
        return type;
    }

    /** A taken item as Continue learning reads it: its content type, the content and the caller's progress. */
    static JsonObject continueLearning(JsonObject item) {
        String coll = Store.strOf(item, "content_type_code");
        JsonObject type = new JsonObject(), content = new JsonObject(), o = new JsonObject();
        type.addProperty("code", appCode(coll));
        type.addProperty("name", coll);
        for (String f : new String[] {"id", "name", "image"}) content.add(f, item.get(f));
        JsonElement t = item.get("transaction");
        JsonElement p = item.has("progress") && item.get("progress").isJsonObject() ? item.get("progress")
                : t != null && t.isJsonObject() && t.getAsJsonObject().has("progress") ? t.getAsJsonObject().get("progress") : progress(0, "Not started", 0);
        o.addProperty("method_label", "");
        o.add("content_type", type);
        o.add("content", content);
        o.add("progress", p);
        return o;
    }

    private static Reply handle(Call c, Store store) {
        Store.Session s = c.session();
        List<String> seg = c.seg.subList(1, c.seg.size());
        Reply doc = document(c, store, seg);
        if (doc != null) return doc;
        List<String> words = new ArrayList<>();
        List<Store.Ref> refs = new ArrayList<>();
        boolean numbers = false;
        for (String p : seg) {
            if (isId(p)) {
                numbers = true;
                Store.Ref r = store.index.get(Integer.parseInt(p));
                if (r != null) refs.add(r);
            } else words.addAll(Arrays.asList(p.toLowerCase(Locale.ROOT).split("[-_]")));
        }
        if (refs.isEmpty()) {
            if (numbers) throw new HttpError(404, "Not found.");
            return collection(c, store, s, words);
        }
        Store.Ref e = refs.get(refs.size() - 1);
        int at = -1;
        for (Store.Ref r : refs) {
            int i = lastIndex(words, r.collection());
            if (i > at) {
                at = i;
                e = r;
            }
        }
        List<String> rest = new ArrayList<>(at < 0 ? words : words.subList(at + e.collection().split("-").length, words.size()));
        rest.removeIf(NOISE::contains);
        String other = collectionIn(store, rest, e.collection());
        String verb = null;
        for (String w : rest) if (VERBS.containsKey(w)) verb = VERBS.get(w);
        if (verb == null && c.method.equals("DELETE")) verb = "delete";
        if (verb == null && (c.method.equals("PUT") || c.method.equals("PATCH"))) verb = "edit";
        // some of the app's calls change data with a GET: those that name an action and carry the CSRF token
        boolean writes = !c.method.equals("GET") || (verb != null && GET_WRITES.contains(verb)) || (verb != null && c.header("X-CSRFToken") != null);
        return writes ? write(c, store, s, e, rest, other, verb) : read(c, store, s, e, rest, other);
    }

    static boolean isId(String s) {
        return !s.isEmpty() && s.length() < 10 && s.chars().allMatch(Character::isDigit);
    }

    /** Where a collection's name (its words) last stands in the path's words, or -1. */
    private static int lastIndex(List<String> words, String collection) {
        List<String> name = Arrays.asList(collection.split("-"));
        for (int i = words.size() - name.size(); i >= 0; i--) if (words.subList(i, i + name.size()).equals(name)) return i;
        return -1;
    }

    /** The first collection named in the words (the longest name at each place), other than skip. */
    private static String collectionIn(Store store, List<String> words, String skip) {
        for (int i = 0; i < words.size(); i++)
            for (int j = words.size(); j > i; j--) {
                String name = String.join("-", words.subList(i, j));
                if (!name.equals(skip) && store.collections.containsKey(name)) return name;
            }
        return null;
    }

    /** Ids written as {id}: the key of a seeded document or plain list. */
    static String template(List<String> seg) {
        StringBuilder b = new StringBuilder();
        for (String p : seg) b.append(isId(p) ? "{id}" : p).append('/');
        return b.toString();
    }

    private static Reply document(Call c, Store store, List<String> seg) {
        String key = String.join("/", seg) + "/";
        JsonElement doc = store.documents.containsKey(key) ? store.documents.get(key) : store.documents.get(template(seg));
        if (doc == null) return null;
        if (c.method.equals("GET")) return Reply.ok(doc.isJsonArray() ? list(c, store, items(doc.getAsJsonArray())) : doc);
        if (c.method.equals("DELETE") || !doc.isJsonObject()) throw new HttpError(405, "Method not allowed.");
        JsonObject body = c.json();
        if (body.size() == 0) throw new HttpError(400, "No data.");
        body.entrySet().forEach(x -> doc.getAsJsonObject().add(x.getKey(), x.getValue()));
        return Reply.ok(doc);
    }

    private static List<JsonObject> items(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(x -> l.add(x.isJsonObject() ? x.getAsJsonObject() : wrap(x)));
        return l;
    }

    /** A list as the app's call declares it: a bare array for paths in plain_lists, else a page. */
    private static JsonElement list(Call c, Store store, List<JsonObject> items) {
        JsonArray plain = store.seed.getAsJsonArray("plain_lists");
        if (plain != null && plain.contains(new JsonPrimitive(template(c.seg.subList(1, c.seg.size()))))) {
            JsonArray all = new JsonArray();
            items.forEach(all::add);
            return all;
        }
        return Store.page(items, c.query, store.pageSize());
    }

    /** Paths without ids: the collection named by all the words, else by the longest end or start of them. */
    private static Reply collection(Call c, Store store, Store.Session s, List<String> words) {
        String name = null;
        for (int k = words.size(); k > 0 && name == null; k--) {
            String end = String.join("-", words.subList(words.size() - k, words.size())), start = String.join("-", words.subList(0, k));
            name = store.collections.containsKey(end) ? end : store.collections.containsKey(start) ? start : null;
        }
        if (c.method.equals("GET")) {
            if (name == null && words.stream().anyMatch(Set.of("transaction", "progress", "history", "continue")::contains))
                return Reply.ok(list(c, store, store.taken(s)));
            if (name == null && words.contains("search")) return Reply.ok(list(c, store, found(store, s, c.query)));
            if (name == null) throw new HttpError(404, "Not found.");
            // a category filter names a category or a sub-category (Catalog's levels), not the item's own field only
            String level = c.query.remove("category");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject i : store.collections.get(name))
                if (visible(i, s) && (level == null || level.isEmpty() || isId(level) && Catalog.inLevel(store, i, Integer.parseInt(level)))) hits.add(store.view(s, name, i));
            return Reply.ok(list(c, store, hits));
        }
        if (name != null && words.contains("read")) {
            for (JsonObject i : store.collections.get(name)) store.own(s, name, Store.intOf(i, "id"), true).addProperty("is_read", true);
            return Reply.ok(new JsonObject());
        }
        if (words.isEmpty()) throw new HttpError(404, "Not found.");
        // a write to a path that names no collection yet keeps its records under that path
        if (name == null) store.collections.put(name = String.join("-", words), new ArrayList<>());
        return create(c, store, s, name, null);
    }

    /** Search calls without a collection of their own: items of every searchable collection whose name holds the text. */
    private static List<JsonObject> found(Store store, Store.Session s, Map<String, String> query) {
        String text = query.getOrDefault("search", query.getOrDefault("keyword", query.getOrDefault("q", ""))).toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement name : store.seed.getAsJsonArray("searchable"))
            for (JsonObject i : store.collections.getOrDefault(name.getAsString(), List.of()))
                if (visible(i, s) && Store.strOf(i, "name").toLowerCase(Locale.ROOT).contains(text)) hits.add(store.view(s, name.getAsString(), i));
        return hits;
    }

    /** Items that someone keeps private (is_public false) are seen only by their owner. */
    private static boolean visible(JsonObject i, Store.Session s) {
        return !(i.has("account_id") && i.has("is_public") && !i.get("is_public").getAsBoolean() && Store.intOf(i, "account_id") != s.userId());
    }

    private static Reply create(Call c, Store store, Store.Session s, String name, Store.Ref parent) {
        JsonObject body = c.json();
        if (body.size() == 0) throw new HttpError(400, "This field is required.");
        JsonObject created = body.deepCopy();
        created.addProperty("id", store.nextId());
        if (parent != null) created.addProperty(field(parent.collection()), Store.intOf(parent.item(), "id"));
        created.addProperty("account_id", s.userId());
        created.add("account", author(store, s));
        created.addProperty("datetime_create", Store.now());
        store.collections.get(name).add(created);
        store.reindex();
        return Reply.created(store.view(s, name, created));
    }

    private static String field(String collection) {
        return collection.replace('-', '_');
    }

    private static JsonObject author(Store store, Store.Session s) {
        JsonObject u = store.user(s.userId()), a = new JsonObject();
        for (String f : new String[] {"id", "username", "first_name", "last_name", "image"}) if (u.has(f)) a.add(f, u.get(f));
        return a;
    }

    /** Whether an item belongs to the parent: a field named after it (x, x_id, parent, or {id: ...}). */
    private static boolean linked(JsonObject item, Store.Ref parent) {
        String f = field(parent.collection()), id = Store.strOf(parent.item(), "id");
        for (String name : new String[] {f, f + "_id", "parent", "content"}) {
            JsonElement x = item.get(name);
            if (x != null && x.isJsonObject()) x = x.getAsJsonObject().get("id");
            if (x != null && x.isJsonPrimitive() && x.getAsString().equals(id)) return true;
        }
        return false;
    }

    private static Reply read(Call c, Store store, Store.Session s, Store.Ref e, List<String> rest, String other) {
        JsonObject view = store.view(s, e.collection(), e.item());
        if (other != null) {
            JsonElement nested = view.has(field(other) + "_list") ? view.get(field(other) + "_list") : view.get(field(other));
            if (nested != null && nested.isJsonArray()) return Reply.ok(list(c, store, items(nested.getAsJsonArray())));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject i : store.collections.get(other)) if (linked(i, e) && visible(i, s)) hits.add(store.view(s, other, i));
            return Reply.ok(list(c, store, hits));
        }
        if (rest.isEmpty()) return Reply.ok(view);
        for (String key : new String[] {String.join("_", rest), rest.get(rest.size() - 1), rest.get(0)}) {
            JsonElement v = view.has(key) ? view.get(key) : view.get(key + "_list");
            if (v == null || v.isJsonNull()) continue;
            return Reply.ok(v.isJsonArray() ? list(c, store, items(v.getAsJsonArray())) : v);
        }
        if (rest.contains("status") || rest.contains("progress") || rest.contains("check") || rest.contains("result")) return Reply.ok(state(view));
        throw new HttpError(404, "Not found.");
    }

    /** An item's state for status calls: its id, transaction and progress (not started when none). */
    private static JsonObject state(JsonObject view) {
        JsonObject o = new JsonObject();
        o.add("id", view.get("id"));
        JsonElement t = view.get("transaction");
        JsonElement p = view.has("progress") ? view.get("progress") : t != null && t.isJsonObject() ? t.getAsJsonObject().get("progress") : null;
        if (p == null || p.isJsonNull()) p = progress(0, "Not started", 0);
        o.add("transaction", t == null ? JsonNull.INSTANCE : t);
        o.add("progress", p);
        o.add("status", p.getAsJsonObject().get("status"));
        o.add("status_label", p.getAsJsonObject().get("status_label"));
        o.addProperty("is_enrolled", t != null && t.isJsonObject());
        return o;
    }

    private static Reply write(Call c, Store store, Store.Session s, Store.Ref e, List<String> rest, String other, String verb) {
        JsonObject item = e.item();
        boolean owned = Store.intOf(e.owner(), "account_id") == s.userId();
        if ("delete".equals(verb) || "edit".equals(verb)) {
            if (!owned) throw new HttpError(403, "You do not have permission to perform this action.");
            if ("delete".equals(verb)) {
                if (e.top()) store.collections.get(e.collection()).remove(item);
                else e.list().remove(item);
                store.reindex();
                return Reply.noContent();
            }
            JsonObject body = c.json();
            if (body.size() == 0) throw new HttpError(400, "No data.");
            body.remove("id");
            body.entrySet().forEach(x -> item.add(x.getKey(), x.getValue()));
            item.addProperty("datetime_update", Store.now());
            return Reply.ok(store.view(s, e.collection(), item));
        }
        if (other != null && (verb == null || verb.equals("create"))) return create(c, store, s, other, e);
        if ("create".equals(verb) && owned) {
            // add to one of the item's own lists that the words name, e.g. a playlist's content
            for (String w : rest) {
                JsonElement l = item.has(w + "_list") ? item.get(w + "_list") : item.get(w);
                if (l == null || !l.isJsonArray()) continue;
                JsonObject added = c.json().deepCopy();
                if (added.size() == 0) throw new HttpError(400, "This field is required.");
                added.addProperty("id", store.nextId());
                added.addProperty("datetime_create", Store.now());
                l.getAsJsonArray().add(added);
                store.reindex();
                return Reply.created(store.view(s, e.collection(), item));
            }
        }
        JsonObject mine = store.own(s, e.collection(), Store.intOf(item, "id"), true);
        JsonObject view = store.view(s, e.collection(), item), body = c.json();
        JsonObject transaction = view.has("transaction") && view.get("transaction").isJsonObject() ? view.getAsJsonObject("transaction") : null;
        switch (verb == null ? "" : verb) {
            case "enroll" -> {
                if (transaction != null) throw new HttpError(400, "Already enrolled.");
                transaction = store.enrolment();
                transaction.add("progress", progress(0, "Not started", 0));
                mine.add("transaction", transaction);
                mine.addProperty("is_enrolled", true);
            }
            case "cancel" -> {
                if (transaction == null) throw new HttpError(400, "Not enrolled.");
                mine.add("transaction", JsonNull.INSTANCE);
                mine.addProperty("is_enrolled", false);
            }
            case "start" -> setProgress(mine, transaction, store, 20, "In progress", 0);
            case "finish" -> setProgress(mine, transaction, store, 30, "Completed", 100);
            case "progress" -> {
                float percent = number(body, "percent", number(body, "progress", 0));
                if (percent < 0 || percent > 100) throw new HttpError(400, "Invalid progress.");
                setProgress(mine, transaction, store, percent >= 100 ? 30 : 20, percent >= 100 ? "Completed" : "In progress", percent);
            }
            case "flag" -> {
                for (String w : rest) {
                    boolean on = !rest.contains("un") && !w.startsWith("un") && !Boolean.FALSE.equals(bool(body));
                    String f = w.startsWith("un") ? w.substring(2) : w;
                    if (f.equals("read")) mine.addProperty("is_read", on);
                    if (f.equals("bookmark") || f.equals("follow") || f.equals("like")) mine.addProperty("is_" + f + (f.endsWith("e") ? "d" : "ed"), on);
                    if (f.equals("reaction")) mine.add("reaction", body);
                }
            }
            default -> {
                if (body.size() == 0 && !c.method.equals("GET")) throw new HttpError(400, "No data.");
            }
        }
        // the call's data stays readable under its name, unless the action just set that field
        String key = rest.isEmpty() ? "data" : String.join("_", rest);
        if (body.size() > 0 && !(verb != null && mine.has(key))) mine.add(key, body);
        return Reply.ok(store.view(s, e.collection(), item));
    }

    private static float number(JsonObject body, String field, float fallback) {
        JsonElement x = body.get(field);
        try {
            return x != null && x.isJsonPrimitive() ? x.getAsFloat() : fallback;
        } catch (NumberFormatException ex) {
            throw new HttpError(400, field + ": a number is required.");
        }
    }

    /** A flag call's own on/off value, when its body carries one. */
    private static Boolean bool(JsonObject body) {
        for (String f : new String[] {"status", "is_active", "value", "is_follow", "is_bookmark"}) {
            JsonElement x = body.get(f);
            if (x != null && x.isJsonPrimitive() && x.getAsJsonPrimitive().isBoolean()) return x.getAsBoolean();
        }
        return null;
    }

    /**
     * Search suggestions (BaseSearch): the names in the searchable collections (or in a playlist's
     * content) that hold the text, with a count per content type and the matching providers.
     */
    private static Reply search(Call c, Store store, Store.Ref playlist) {
        Store.Session s = c.session();
        String text = c.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) throw new HttpError(400, "search: this field is required.");
        JsonArray results = new JsonArray(), types = new JsonArray(), providers = new JsonArray();
        for (JsonElement name : store.seed.getAsJsonArray("searchable")) {
            String coll = name.getAsString();
            int count = 0;
            for (JsonObject i : store.collections.getOrDefault(coll, List.of())) {
                if (!Store.strOf(i, "name").toLowerCase(Locale.ROOT).contains(text)) continue;
                if (playlist != null && !inPlaylist(store, s, playlist, coll, Store.intOf(i, "id"))) continue;
                count++;
                JsonObject r = new JsonObject();
                r.addProperty("phrase", Store.strOf(i, "name"));
                r.addProperty("type", coll);
                r.addProperty("image", Store.strOf(i, "image"));
                results.add(r);
                if (coll.equals("provider")) providers.add(r);
            }
            if (count == 0) continue;
            JsonObject t = new JsonObject();
            t.addProperty("id", types.size() + 1);
            t.addProperty("code", coll);
            t.addProperty("name", coll);
            t.addProperty("count", count);
            types.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", results.size());
        o.addProperty("page_size", results.size());
        o.add("results", results);
        o.add("content_type_results", types);
        o.add("provider_results", providers);
        return Reply.ok(o);
    }

    /** Whether a playlist holds an item: its content_list entries name the collection and id. */
    private static boolean inPlaylist(Store store, Store.Session s, Store.Ref playlist, String coll, int id) {
        JsonElement list = store.view(s, playlist.collection(), playlist.item()).get("content_list");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            if (Store.strOf(entry, "content_type").equals(coll) && Store.intOf(entry, "content_id") == id) return true;
        }
        return false;
    }

    private static JsonObject wrap(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("value", e);
        return o;
    }

    static JsonObject progress(int status, String label, float percent) {
        JsonObject p = new JsonObject();
        p.addProperty("status", status);
        p.addProperty("status_label", label);
        p.addProperty("percent", percent);
        return p;
    }

    /** Starting or finishing needs no separate enrolment for content open to all: a transaction is opened on the way. */
    private static void setProgress(JsonObject mine, JsonObject transaction, Store store, int status, String label, float percent) {
        if (transaction == null) {
            transaction = new JsonObject();
            transaction.addProperty("id", store.nextId());
            transaction.addProperty("datetime_start", Store.now());
            transaction.addProperty("is_allow_start", true);
        }
        transaction.addProperty("status", status == 30 ? 1 : 0);
        transaction.addProperty("status_label", label);
        transaction.add("progress", progress(status, label, percent));
        if (status == 30) transaction.addProperty("datetime_end", Store.now());
        mine.add("transaction", transaction);
        mine.add("progress", progress(status, label, percent));
    }
}
