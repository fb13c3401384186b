/*
 * The stand-in's catalogue calls beyond the generic rules (see Resources): an instructor's profile,
 * the categories and the sub-categories under a category (or under a sub-category) or as the filters' tree, each with the
 * number of content items it holds, the program search, the content that carries a tag (of one content type, when the
 * path names one), the content search and a category's content, and the content types of a
 * provider, an instructor or a content program with a page of their content of one type, each item
 * with its content type under the code the app's lists branch on. Items belong to a sub-category or
 * a program when its row lists their ids (content_ids).
 */
package backend;

import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    private Catalog() {}

    static void register(Router router, Store store) {
        router.add("GET", "instructor/{id}/profile", c -> {
            JsonObject instructor = store.find("instructor", c.intParam("id"));
            if (instructor == null) throw new HttpError(404, "Not found.");
            return Reply.ok(store.view(c.session(), "instructor", instructor));
        });
        router.add("GET", "category/{id}", c -> {
            JsonObject level = level(store, c.intParam("id"));
            if (level == null) throw new HttpError(404, "Not found.");
            return Reply.ok(counted(store, store.view(c.session(), "category", level)));
        });
        for (String path : new String[] {"sub-category", "new-search-category"}) router.add("GET", path, c -> {
            Store.Session s = c.session();
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject i : store.collections.get("category")) categories.add(counted(store, store.view(s, "category", i)));
            return Reply.ok(Store.page(categories, c.query, store.pageSize()));
        });
        // the program search (the generic search reads every searchable collection)
        router.add("GET", "new-search-drabe-vex", c -> {
            Store.Session s = c.session();
            List<JsonObject> programs = new ArrayList<>();
            for (JsonObject i : store.collections.get("content-program")) programs.add(store.view(s, "content-program", i));
            return Reply.ok(Store.page(programs, c.query, store.pageSize()));
        });
        router.add("GET", "sub-category/{id}/child", c -> {
            Store.Session s = c.session();
            int id = c.intParam("id");
            JsonObject level = level(store, id);
            if (level == null) throw new HttpError(404, "Not found.");
            // the level itself, its sub-categories as its child_list (as SubCategoryHolder reads the first entry)
            JsonObject head = new JsonObject();
            head.add("id", level.get("id"));
            head.add("name", level.get("name"));
            head.addProperty("count", counted(store, level.deepCopy()).get("count").getAsInt());
            head.add("child_list", children(store, s, id));
            JsonArray out = new JsonArray();
            out.add(head);
            return Reply.ok(out);
        });
        // the filters' category tree: each category with its sub-categories as its child_list (SubCategory)
        router.add("GET", "filter-subcategory", c -> {
            JsonArray tree = new JsonArray();
            for (JsonObject category : store.collections.get("category")) {
                JsonObject level = counted(store, store.view(c.session(), "category", category));
                level.add("child_list", children(store, c.session(), Store.intOf(category, "id")));
                tree.add(level);
            }
            return Reply.ok(tree);
        });
        router.add("GET", "new-search-content", c -> {
            String text = c.query.getOrDefault("key_word", "").toLowerCase(java.util.Locale.ROOT);
            return Reply.ok(contents(c, store, i -> Store.strOf(i, "name").toLowerCase(java.util.Locale.ROOT).contains(text)));
        });
        router.add("GET", "sub-category-detail/{category}/{sub}/content", c -> {
            int category = c.intParam("category"), sub = c.intParam("sub");
            if (store.find("category", category) == null) throw new HttpError(404, "Not found.");
            return Reply.ok(contents(c, store, i -> inLevel(store, i, category, sub)));
        });
        // a provider's, an instructor's and a program's content types, each with how many of its items are of that type,
        // and a page of its items of one type (the id of a type these lists give)
        owner(router, store, "content-provider", "provider", "content_provider", id -> i -> refersTo(i.get("provider"), id));
        owner(router, store, "instructor", "instructor", "instructor", id -> i -> {
            boolean by = false;
            for (JsonElement x : Store.arr(i, "instructor_list")) by |= refersTo(x, id);
            return by;
        });
        owner(router, store, "content-program", "content-program", "content_program",
                id -> i -> Store.arr(store.find("content-program", id), "content_ids").contains(i.get("id")));
        router.add("GET", "relate-material/tag", c -> related(c, store, ""));
        router.add("GET", "relate-material/{type}/tag", c -> related(c, store, c.param("type")));
    }

    /**
     * The routes of one owner of content ("PATH-content/{id}/type": its content types; "PATH-content-type"
     * with the owner's id under param, content_type and page: its items of that type).
     */
    private static void owner(Router router, Store store, String path, String collection, String param,
                              java.util.function.IntFunction<java.util.function.Predicate<JsonObject>> owns) {
        router.add("GET", path + "-content/{id}/type", c -> {
            int id = c.intParam("id");
            if (store.find(collection, id) == null) throw new HttpError(404, "Not found.");
            // the learning materials make one type, as the owner's pages show them in one tab
            JsonArray types = new JsonArray();
            JsonObject materials = store.seed.getAsJsonObject("learning_content_type").deepCopy();
            materials.addProperty("count", 0);
            for (JsonElement t : contents(c, store, owns.apply(id)).getAsJsonArray("content_type_results")) {
                JsonObject type = t.getAsJsonObject();
                if (!MEDIA.contains(Store.strOf(type, "code"))) types.add(type);
                else materials.addProperty("count", Store.intOf(materials, "count") + Store.intOf(type, "count"));
            }
            if (Store.intOf(materials, "count") > 0) types.add(materials);
            return Reply.ok(types);
        });
        router.add("GET", path + "-content-type", c -> {
            String id = c.query.getOrDefault(param, "");
            if (!Resources.isId(id) || store.find(collection, Integer.parseInt(id)) == null) throw new HttpError(404, "Not found.");
            return Reply.ok(contents(c, store, owns.apply(Integer.parseInt(id))));
        });
    }

    /** Content collections (the searchable ones less playlists, instructors and providers). */
    private static final List<String> NOT_CONTENT = List.of("learning-playlist", "instructor", "provider");
    /** The app's codes of learning materials (ContentTypeConfig's media types). */
    private static final List<String> MEDIA = List.of("video.video", "audio.audio", "material.pdf", "material.article", "video.external", "flashcard.flashcard");
    /** Query parameters that say what a list is of, not item fields: search words, the owner, the chosen content types. */
    private static final List<String> NOT_FILTERS = List.of("key_word", "tag", "type", "content_provider", "instructor", "content_program",
            "content_type", "content-type", "category-content-type");

    /** The content items, each with its collection. */
    private static void eachContent(Store store, java.util.function.BiConsumer<String, JsonObject> f) {
        for (JsonElement name : store.seed.getAsJsonArray("searchable")) {
            String coll = name.getAsString();
            if (NOT_CONTENT.contains(coll)) continue;
            for (JsonObject i : store.collections.getOrDefault(coll, List.of())) f.accept(coll, i);
        }
    }

    /** A category or a sub-category. */
    private static JsonObject level(Store store, int id) {
        return store.find("category", id) != null ? store.find("category", id) : store.find("subcategory", id);
    }

    /** Whether an item lies in a category level: in the category, and when the level is a sub-category, listed by it. */
    private static boolean inLevel(Store store, JsonObject item, int category, int level) {
        if (!refersTo(item.get("category"), category)) return false;
        JsonObject sub = store.find("subcategory", level);
        return level == category || (sub != null && Store.arr(sub, "content_ids").contains(item.get("id")));
    }

    /** The sub-categories under a category or a sub-category, each counted. */
    private static JsonArray children(Store store, Store.Session s, int id) {
        JsonArray children = new JsonArray();
        for (JsonObject sub : store.collections.get("subcategory"))
            if (refersTo(sub.get("category"), id) || refersTo(sub.get("parent"), id)) children.add(counted(store, store.view(s, "subcategory", sub)));
        return children;
    }

    /** Whether an item lies in a category level, a category or a sub-category. */
    static boolean inLevel(Store store, JsonObject item, int level) {
        JsonObject sub = store.find("subcategory", level);
        return inLevel(store, item, sub == null ? level : Store.intOf(sub, "category"), level);
    }

    /** A category level with the number of content items it holds (the rows its content list shows). */
    static JsonObject counted(Store store, JsonObject level) {
        int id = Store.intOf(level, "id");
        int[] n = {0};
        eachContent(store, (coll, i) -> n[0] += inLevel(store, i, id) ? 1 : 0);
        level.addProperty("count", n[0]);
        return level;
    }

    /**
     * A page of the content items that pass the test, typed, with the content types found (over all
     * items that pass, so a filter can offer the others); the chosen content types (content-type,
     * category-content-type or content_type: ids, "learning_content_type" for all learning materials)
     * narrow the page. Search words, owners and types are not item filters.
     */
    private static JsonObject contents(Backend.Call c, Store store, java.util.function.Predicate<JsonObject> test) {
        Store.Session s = c.session();
        List<JsonObject> hits = new ArrayList<>();
        JsonArray types = new JsonArray();
        eachContent(store, (coll, i) -> {
            if (!test.test(i)) return;
            JsonObject v = store.view(s, coll, i), type = Resources.contentType(coll, v.get("content_type"));
            // the type's id is its collection's, as the lists of one type are asked for by that id
            for (JsonObject row : store.collections.get("content-type")) if (Store.strOf(row, "code").equals(coll)) type.add("id", row.get("id"));
            v.add("content_type", type);
            hits.add(v);
            if (!types.contains(type)) types.add(type);
        });
        List<String> chosen = new ArrayList<>();
        for (String key : new String[] {"content-type", "category-content-type", "content_type"})
            for (String id : c.query.getOrDefault(key, "").split(",")) if (!id.isBlank()) chosen.add(id.trim());
        String materials = Store.strOf(store.seed.getAsJsonObject("learning_content_type"), "id");
        Map<String, String> query = new LinkedHashMap<>(c.query);
        NOT_FILTERS.forEach(query::remove);
        List<JsonObject> shown = new ArrayList<>(hits);
        if (!chosen.isEmpty()) shown.removeIf(h -> {
            JsonObject type = h.getAsJsonObject("content_type");
            return !chosen.contains(Store.strOf(type, "id")) && !(chosen.contains(materials) && MEDIA.contains(Store.strOf(type, "code")));
        });
        JsonObject page = Store.page(shown, query, store.pageSize());
        page.add("filter_content_type", types);
        // the search screen's filters: the types found, each with its count, and the providers found
        JsonArray counted = new JsonArray(), providers = new JsonArray();
        for (JsonElement t : types) {
            JsonObject type = t.getAsJsonObject().deepCopy();
            type.addProperty("count", hits.stream().filter(h -> h.get("content_type").equals(t)).count());
            counted.add(type);
        }
        for (JsonObject h : hits) {
            JsonElement p = h.get("provider");
            if (p == null || !p.isJsonObject()) continue;
            JsonObject option = new JsonObject();
            option.add("value", p.getAsJsonObject().get("id"));
            option.add("name", p.getAsJsonObject().get("name"));
            if (!providers.contains(option)) providers.add(option);
        }
        JsonObject provider = new JsonObject();
        provider.addProperty("param", "provider");
        provider.addProperty("name", "Provider");
        provider.add("option_list", providers);
        JsonArray filters = new JsonArray();
        filters.add(provider);
        page.add("content_type_results", counted);
        page.add("filter_list", filters);
        return page;
    }

    private static Reply related(Backend.Call c, Store store, String type) {
        String tagId = c.query.getOrDefault("tag", "");
        JsonObject tag = Resources.isId(tagId) ? store.find("tag", Integer.parseInt(tagId)) : null;
        if (tag == null) throw new HttpError(404, "Not found.");
        // the other tags the tagged items carry, as the header's "related to" chips
        JsonArray relate = new JsonArray();
        JsonObject page = contents(c, store, i -> {
            JsonElement tags = i.get("tag_list"), contentType = i.get("content_type");
            boolean tagged = false;
            if (tags != null && tags.isJsonArray()) for (JsonElement t : tags.getAsJsonArray()) tagged |= refersTo(t, Store.intOf(tag, "id"));
            boolean in = tagged && (type.isEmpty() || (contentType != null && contentType.isJsonObject() && Store.strOf(contentType.getAsJsonObject(), "code").equals(type)));
            if (in) for (JsonElement t : Store.arr(i, "tag_list")) if (!refersTo(t, Store.intOf(tag, "id")) && !relate.contains(t)) relate.add(t);
            return in;
        });
        page.addProperty("name", Store.strOf(tag, "name"));
        page.add("tag_relate_list", relate);
        return Reply.ok(page);
    }

    /** A field holding the id as a number or as an object with that id. */
    private static boolean refersTo(JsonElement f, int id) {
        if (f != null && f.isJsonObject()) f = f.getAsJsonObject().get("id");
        return f != null && f.isJsonPrimitive() && f.getAsString().equals(String.valueOf(id));
    }
}
