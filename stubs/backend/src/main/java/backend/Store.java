/*
 * The stand-in backend's in-memory data (see Backend): users, config, dictionary, named collections
 * and documents read from backend/seed.json, plus what the calls add: sessions, stored files, and
 * each user's own state per item (enrolment, progress, answers, bookmarks), which reads merge in.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    record Session(String id, String csrf, int userId) {}

    /**
     * Where an id lives: its collection (for an item nested in another, the list field's name), the
     * item, the top-level item that holds it (itself at top level) and, when nested, its list.
     */
    record Ref(String collection, JsonObject item, JsonObject owner, JsonArray list) {
        boolean top() {
            return list == null;
        }
    }

    final JsonObject seed;
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    final Map<String, JsonElement> documents = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, JsonObject> own = new HashMap<>();
    final Map<Integer, Ref> index = new HashMap<>();
    private int lastId;

    private Store(JsonObject seed) {
        this.seed = seed;
        seed.getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
        seed.getAsJsonObject("collections").entrySet().forEach(e -> {
            List<JsonObject> items = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(i -> items.add(i.getAsJsonObject()));
            collections.put(e.getKey(), items);
        });
        seed.getAsJsonObject("documents").entrySet().forEach(e -> documents.put(e.getKey(), e.getValue()));
        reindex();
        index.keySet().forEach(id -> lastId = Math.max(lastId, id));
    }

    /**
     * Ids are unique across all collections and users (nested items included), so a path's numbers
     * find their items whatever words stand around them.
     */
    void reindex() {
        index.clear();
        users.forEach(u -> put(new Ref("account", u, u, null)));
        collections.forEach((name, items) -> items.forEach(i -> put(new Ref(name, i, i, null))));
        collections.values().forEach(items -> items.forEach(i -> nested(i, i)));
    }

    private void put(Ref ref) {
        Ref old = index.put(intOf(ref.item(), "id"), ref);
        if (old != null) throw new IllegalStateException("id used twice: " + intOf(ref.item(), "id"));
    }

    private void nested(JsonObject item, JsonObject owner) {
        item.entrySet().forEach(e -> {
            if (!e.getValue().isJsonArray()) return;
            String name = e.getKey().replaceAll("_list$", "").replace('_', '-');
            JsonArray list = e.getValue().getAsJsonArray();
            list.forEach(x -> {
                if (!x.isJsonObject() || !x.getAsJsonObject().has("id")) return;
                // a copy of an item kept elsewhere (an instructor in a course) keeps the first place found
                index.putIfAbsent(intOf(x.getAsJsonObject(), "id"), new Ref(name, x.getAsJsonObject(), owner, list));
                nested(x.getAsJsonObject(), owner);
            });
        });
    }

    /** seed.json, with the part files it names under "parts" (backend/seed/NAME) laid over it. */
    static Store fromSeed() throws IOException {
        JsonObject seed = read("seed.json");
        JsonArray parts = seed.has("parts") ? seed.getAsJsonArray("parts") : new JsonArray();
        for (JsonElement part : parts) merge(seed, read("seed/" + part.getAsString()));
        return new Store(seed);
    }

    private static JsonObject read(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) throw new IOException("backend/" + name + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Objects merge field by field, lists are appended to, other values replace. */
    private static void merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> {
            JsonElement old = into.get(e.getKey()), add = e.getValue();
            if (old != null && old.isJsonObject() && add.isJsonObject()) merge(old.getAsJsonObject(), add.getAsJsonObject());
            else if (old != null && old.isJsonArray() && add.isJsonArray()) old.getAsJsonArray().addAll(add.getAsJsonArray());
            else into.add(e.getKey(), add);
        });
    }

    /** A fresh id, larger than every seeded one. */
    int nextId() {
        return ++lastId;
    }

    static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static int intOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        try {
            return e == null || !e.isJsonPrimitive() ? 0 : e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** A new open enrolment (status 0), as the enrol calls answer it. */
    JsonObject enrolment() {
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId());
        t.addProperty("status", 0);
        t.addProperty("status_label", "Enrolled");
        t.addProperty("datetime_start", now());
        t.addProperty("is_allow_start", true);
        return t;
    }

    /** The field if it is a JSON object, else a new empty one. */
    static JsonObject obj(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Whether a transaction is an enrolment: an object not in status -1 (-1 is open to enrol: not enrolled, or cancelled). */
    static boolean enrolled(JsonElement transaction) {
        return transaction != null && transaction.isJsonObject() && intOf(transaction.getAsJsonObject(), "status") != -1;
    }

    /** The field if it is a JSON array, else a new empty one. */
    static JsonArray arr(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A request field's Base64 content, or 400 naming the field. */
    static byte[] base64(String data, String field) {
        try {
            return java.util.Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new Backend.HttpError(400, field + ": Base64 file content is required.");
        }
    }

    /** The seed's page size, for lists the app pages without naming one. */
    int pageSize() {
        return intOf(seed, "page_size");
    }

    static String strOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    Session login(JsonObject user) {
        Session s = new Session(token(), token(), intOf(user, "id"));
        sessions.put(s.id(), s);
        return s;
    }

    JsonObject user(int id) {
        for (JsonObject u : users) if (intOf(u, "id") == id) return u;
        return null;
    }

    JsonObject userByLogin(String name) {
        for (JsonObject u : users)
            if (strOf(u, "username").equalsIgnoreCase(name) || strOf(u, "email").equalsIgnoreCase(name)) return u;
        return null;
    }

    /** The user as the app's profile: every field but the password. */
    static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        return p;
    }

    JsonObject find(String collection, int id) {
        Ref r = index.get(id);
        return r != null && r.collection().equals(collection) ? r.item() : null;
    }

    /** The state a user has on one item (enrolment, progress, answers...), created on first write. */
    JsonObject own(Session s, String collection, int id, boolean create) {
        String key = s.userId() + ":" + collection + "/" + id;
        JsonObject o = own.get(key);
        if (o == null && create) own.put(key, o = new JsonObject());
        return o;
    }

    /**
     * The items a user has taken up (enrolled, started or finished), as that user sees them: those
     * taken up here, and the seed's own enrolments (a transaction not in status -1) the user has not changed.
     */
    List<JsonObject> taken(Session s) {
        List<JsonObject> items = new ArrayList<>();
        own.forEach((key, state) -> {
            if (!key.startsWith(s.userId() + ":") || !state.has("transaction") || state.get("transaction").isJsonNull()) return;
            Ref r = index.get(Integer.parseInt(key.substring(key.lastIndexOf('/') + 1)));
            if (r != null) items.add(taken(s, r.collection(), r.item()));
        });
        collections.forEach((name, list) -> list.forEach(i -> {
            JsonObject mine = own(s, name, intOf(i, "id"), false);
            if ((mine == null || !mine.has("transaction")) && enrolled(i.get("transaction")))
                items.add(taken(s, name, i));
        }));
        return items;
    }

    private JsonObject taken(Session s, String collection, JsonObject item) {
        JsonObject v = view(s, collection, item);
        v.addProperty("content_type_code", collection);
        return v;
    }

    /** An item as one user sees it: the shared data with the user's own state laid over it. */
    JsonObject view(Session s, String collection, JsonObject item) {
        JsonObject v = item.deepCopy();
        v.remove("password");
        JsonObject mine = s == null ? null : own(s, collection, intOf(item, "id"), false);
        if (mine != null) mine.entrySet().forEach(e -> v.add(e.getKey(), e.getValue().deepCopy()));
        return v;
    }

    /**
     * Paging and filters the app sends: page (from 1) or offset, page_size / limit, a text search
     * (search / keyword / key_word / q, on name, title, desc, code), and any other parameter equal to an
     * item field, several values separated by commas. The page is shaped like BaseResponseList.
     */
    static JsonObject page(List<JsonObject> items, Map<String, String> query, int defaultSize) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject i : items) if (matches(i, query)) hits.add(i);
        int page = number(query.get("page"), 1), size = number(query.getOrDefault("page_size", query.get("limit")), defaultSize);
        if (page < 1 || size < 1) throw new Backend.HttpError(400, "Invalid page.");
        int from = query.containsKey("offset") ? number(query.get("offset"), 0) : (page - 1) * size;
        if (from < 0) throw new Backend.HttpError(400, "Invalid offset.");
        page = from / size + 1;
        if (from > 0 && from >= hits.size()) throw new Backend.HttpError(404, "Invalid page.");
        JsonArray results = new JsonArray();
        hits.subList(from, Math.min(hits.size(), from + size)).forEach(results::add);
        JsonObject o = new JsonObject();
        o.addProperty("count", hits.size());
        o.addProperty("total", hits.size());
        o.addProperty("total_count", hits.size());
        o.addProperty("page_size", size);
        o.add("next", from + size < hits.size() ? new JsonPrimitive(page + 1) : JsonNull.INSTANCE);
        o.add("previous", page > 1 ? new JsonPrimitive(page - 1) : JsonNull.INSTANCE);
        o.add("results", results);
        return o;
    }

    private static int number(String s, int fallback) {
        if (s == null || s.isEmpty()) return fallback;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Backend.HttpError(400, "Invalid number: " + s);
        }
    }

    private static final List<String> NOT_FILTERS = List.of("page", "page_size", "limit", "offset", "format", "ordering", "version", "device");

    private static boolean matches(JsonObject item, Map<String, String> query) {
        for (Map.Entry<String, String> q : query.entrySet()) {
            String key = q.getKey(), value = q.getValue();
            if (value.isEmpty() || NOT_FILTERS.contains(key)) continue;
            if (key.equals("search") || key.equals("keyword") || key.equals("key_word") || key.equals("q")) {
                String needle = value.toLowerCase(Locale.ROOT);
                Predicate<String> has = f -> strOf(item, f).toLowerCase(Locale.ROOT).contains(needle);
                if (!(has.test("name") || has.test("title") || has.test("desc") || has.test("code"))) return false;
            } else if (item.has(key) && !List.of(value.split(",")).contains(idOrValue(item.get(key)))) return false;
        }
        return true;
    }

    /** A field compared with a filter value: a nested object by its id, otherwise its text. */
    private static String idOrValue(JsonElement e) {
        if (e.isJsonObject() && e.getAsJsonObject().has("id")) return strOf(e.getAsJsonObject(), "id");
        return e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
