/*
 * The stand-in's learning-material calls beyond the generic rules (see Resources): the materials list
 * (obvi-lin/) over the material collections themselves, each item under its own id with its content
 * type under the code ContentTypeHelper opens, so that its detail path (video/{id}/, article/{id}/,
 * ...) finds it; the materials related to one (the others of its category), and a material's points
 * (the criteria seeded for it, with their total and what the caller has completed).
 */
package backend;

import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Materials {
    private Materials() {}

    /** The material collections the list shows. */
    static final List<String> MATERIALS = List.of("video", "audio", "article", "document", "flash-card", "external-video");

    static void register(Router router, Store store) {
        router.add("GET", "obvi-lin", c -> Reply.ok(materials(c, store, i -> true)));
        router.add("GET", "content-related/{level}/{id}/material", c -> {
            Store.Ref ref = store.index.get(c.intParam("id"));
            if (ref == null || !MATERIALS.contains(ref.collection())) throw new HttpError(404, "Not found.");
            JsonObject item = store.find(ref.collection(), c.intParam("id"));
            if (item == null) throw new HttpError(404, "Not found.");
            String category = item.has("category") && item.get("category").isJsonObject() ? Store.strOf(item.getAsJsonObject("category"), "id") : "";
            return Reply.ok(materials(c, store, i -> Store.intOf(i, "id") != Store.intOf(item, "id") && !category.isEmpty()
                    && i.has("category") && i.get("category").isJsonObject() && Store.strOf(i.getAsJsonObject("category"), "id").equals(category)));
        });
        // a flash card's deck: the material (the app sends its id as "page"), its cards, and one card with its components
        router.add("GET", "flash-card-ugc", c -> Reply.ok(flashCard(store, Integer.parseInt(c.query.getOrDefault("page", "0")))));
        router.add("GET", "card/{id}", c -> Reply.ok(Store.page(cards(store, c.intParam("id")), Map.of(), Store.intOf(store.seed, "page_size"))));
        router.add("GET", "flash-card/{id}/{card_id}/component", c -> cards(store, c.intParam("id")).stream()
                .filter(k -> Store.intOf(k, "id") == c.intParam("card_id")).findFirst().map(Reply::ok).orElseThrow(() -> new HttpError(404, "Not found.")));
        for (String coll : MATERIALS)
            router.add("GET", coll + "-gamification/{id}/point", c -> {
                int id = c.intParam("id");
                if (store.find(coll, id) == null) throw new HttpError(404, "Not found.");
                List<JsonObject> mine = new ArrayList<>();
                long total = 0, current = 0;
                for (JsonObject k : store.collections.getOrDefault("criteria", List.of())) {
                    if (Store.intOf(k, "content") != id) continue;
                    JsonObject v = store.view(c.session(), "criteria", k);
                    mine.add(v);
                    total += Store.intOf(k, "point");
                    if (v.has("is_complete") && v.get("is_complete").getAsBoolean()) current += Store.intOf(k, "point");
                }
                JsonObject page = Store.page(mine, Map.of(), Store.intOf(store.seed, "page_size"));
                page.addProperty("total_point", total);
                page.addProperty("current_point", current);
                return Reply.ok(page);
            });
    }

    private static JsonObject flashCard(Store store, int id) {
        JsonObject item = store.find("flash-card", id);
        if (item == null) throw new HttpError(404, "Not found.");
        return item;
    }

    private static List<JsonObject> cards(Store store, int id) {
        List<JsonObject> cards = new ArrayList<>();
        JsonObject item = flashCard(store, id);
        if (item.has("card_list")) item.getAsJsonArray("card_list").forEach(k -> cards.add(k.getAsJsonObject()));
        return cards;
    }

    /** A page of the materials that pass the test, each with its content type under the app's code, and the types found. */
    private static JsonObject materials(Backend.Call c, Store store, Predicate<JsonObject> test) {
        Store.Session s = c.session();
        List<JsonObject> items = new ArrayList<>();
        JsonArray types = new JsonArray();
        for (String coll : MATERIALS)
            for (JsonObject i : store.collections.getOrDefault(coll, List.of())) {
                if (!test.test(i)) continue;
                JsonObject v = store.view(s, coll, i), type = new JsonObject();
                JsonObject old = v.has("content_type") && v.get("content_type").isJsonObject() ? v.getAsJsonObject("content_type") : new JsonObject();
                type.add("id", old.get("id"));
                type.addProperty("code", Resources.appCode(coll));
                type.add("name", old.get("name"));
                v.add("content_type", type);
                items.add(v);
                if (!types.contains(type)) types.add(type);
            }
        JsonObject page = Store.page(items, c.query, Store.intOf(store.seed, "page_size"));
        page.add("content_type_results", types);
        return page;
    }
}
