/*
 * The stand-in's catalogue calls beyond the generic rules (see Resources): an instructor's profile,
 * the sub-categories under a category (or under a sub-category), the content that carries a tag (of
 * one content type, when the path names one), the content search and a category's
 * content and a provider's content types, each item with its content type under the code the app's
 * lists branch on.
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
        router.add("GET", "sub-category/{id}/child", c -> {
            Store.Session s = c.session();
            int id = c.intParam("id");
            JsonObject level = store.find("category", id) != null ? store.find("category", id) : store.find("subcategory", id);
            if (level == null) throw new HttpError(404, "Not found.");
            // the level itself, its sub-categories as its child_list (as SubCategoryHolder reads the first entry)
            JsonObject head = new JsonObject();
            JsonArray children = new JsonArray();
            for (JsonObject sub : store.collections.get("subcategory"))
                if (refersTo(sub.get("category"), id) || refersTo(sub.get("parent"), id)) children.add(store.view(s, "subcategory", sub));
            head.add("id", level.get("id"));
            head.add("name", level.get("name"));
            head.addProperty("count", children.size());
            head.add("child_list", children);
            JsonArray out = new JsonArray();
            out.add(head);
            return Reply.ok(out);
        });
        router.add("GET", "new-search-content", c -> {
            String text = c.query.getOrDefault("key_word", "").toLowerCase(java.util.Locale.ROOT);
            return Reply.ok(contents(c, store, i -> Store.strOf(i, "name").toLowerCase(java.util.Locale.ROOT).contains(text)));
        });
        router.add("GET", "sub-category-detail/{category}/{sub}/content", c -> {
            int category = c.intParam("category"), sub = c.intParam("sub");
            if (store.find("category", category) == null) throw new HttpError(404, "Not found.");
            return Reply.ok(contents(c, store, i -> refersTo(i.get("category"), category)
                    && (sub == category || refersTo(i.get("subcategory"), sub) || refersTo(i.get("sub_category"), sub))));
        });
        router.add("GET", "content-provider-content/{id}/type", c -> {
            int provider = c.intParam("id");
            if (store.find("provider", provider) == null) throw new HttpError(404, "Not found.");
            // the provider's content types, each with how many of its items are of that type
            JsonObject page = contents(c, store, i -> refersTo(i.get("provider"), provider));
            return Reply.ok(page.get("content_type_results"));
        });
        router.add("GET", "relate-material/tag", c -> related(c, store, ""));
        router.add("GET", "relate-material/{type}/tag", c -> related(c, store, c.param("type")));
    }

    /** Content collections (the searchable ones less playlists, instructors and providers). */
    private static final List<String> NOT_CONTENT = List.of("learning-playlist", "instructor", "provider");

    /** A page of the content items that pass the test, typed, with the content types found; search words are not item filters. */
    private static JsonObject contents(Backend.Call c, Store store, java.util.function.Predicate<JsonObject> test) {
        Store.Session s = c.session();
        List<JsonObject> hits = new ArrayList<>();
        JsonArray types = new JsonArray();
        for (JsonElement name : store.seed.getAsJsonArray("searchable")) {
            String coll = name.getAsString();
            if (NOT_CONTENT.contains(coll)) continue;
            for (JsonObject i : store.collections.getOrDefault(coll, List.of())) {
                if (!test.test(i)) continue;
                JsonObject v = store.view(s, coll, i), type = Resources.contentType(coll, v.get("content_type"));
                v.add("content_type", type);
                hits.add(v);
                if (!types.contains(type)) types.add(type);
            }
        }
        Map<String, String> query = new LinkedHashMap<>(c.query);
        for (String notFilter : new String[] {"key_word", "tag", "type"}) query.remove(notFilter);
        JsonObject page = Store.page(hits, query, store.pageSize());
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
        JsonObject page = contents(c, store, i -> {
            JsonElement tags = i.get("tag_list"), contentType = i.get("content_type");
            boolean tagged = false;
            if (tags != null && tags.isJsonArray()) for (JsonElement t : tags.getAsJsonArray()) tagged |= refersTo(t, Store.intOf(tag, "id"));
            return tagged && (type.isEmpty() || (contentType != null && contentType.isJsonObject() && Store.strOf(contentType.getAsJsonObject(), "code").equals(type)));
        });
        page.addProperty("name", Store.strOf(tag, "name"));
        return Reply.ok(page);
    }

    /** A field holding the id as a number or as an object with that id. */
    private static boolean refersTo(JsonElement f, int id) {
        if (f != null && f.isJsonObject()) f = f.getAsJsonObject().get("id");
        return f != null && f.isJsonPrimitive() && f.getAsString().equals(String.valueOf(id));
    }
}
