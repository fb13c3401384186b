/*
 * The stand-in's learning-material calls beyond the generic rules (see Resources): the materials list
 * (obvi-lin/) over the material collections themselves, each item under its own id with its content
 * type under the code ContentTypeHelper opens, so that its detail path (video/{id}/, article/{id}/,
 * ...) finds it; the materials related to one (the others of its category), and a material's points
 * (the criteria seeded for it, with their total and what the caller has completed).
 * A user's own materials (UGC), kept in the same collections with the creator's account_id:
 *   POST create-card-id/ , video-card-id/ , create-audio-card-id/   a new untitled flash card, video or audio
 *   POST create-card-card/{id}/id/              a new empty card in one's flash card (the card answers)
 *   GET  video/{id}/ugc/ , audio/{id}/ugc/       a material as the create and approval screens read it
 *   POST video4/{id}/resumable/ , audio/{id}/resumable/   one chunk of the file (resumable.js fields); the
 *                                               chunks before the last answer an empty body (the app sends
 *                                               the next one when the answer can't be read), the last one
 *                                               joins them into the stored file and answers the material
 *   PATCH patch-video/{id}/ugc/ , patch-audio/{id}/ugc/ , patch-flash-card/{id}/ugc/   name, description,
 *                                               category and tags (ids), for the flash card also its image and time
 *   POST video-content/{id}/request/ , audio-content/{id}/request/ , content/{id}/request/   ask for approval:
 *                                               a KMS content request (see Requests), and the material's
 *                                               content_request; ...-cancel-content/{id}/request/ withdraws it
 *   GET  my-contentwith-page/                   a page of the caller's own materials, newest first
 *   GET  obvi-lin-tag/?title=                    the list in tag mode: the materials with that tag
 * A learner and the seeded materials:
 *   GET  video/{id}/ , audio/{id}/ , document/{id}/ , external-video/{id}/   the material, its file's URL on
 *                                               this server (a short silent MP4 or MP3, a one-page PDF)
 *   POST {material}/{id}/enroll/                 a transaction in status 0 (answered); the material's
 *                                               condition turns from enrol (case 1) to continue (case 12)
 *   POST video-slot/{id}/{slot}/stamp/ (audio-slot, external-video-slot, document/{id}/{slot}/stamp/,
 *        flash-card/{id}/{unit}/stamp/)          the part played, read or seen: the progress (answered)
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

    /** A user's own materials by the word the app's create and upload paths use. */
    private static final Map<String, String> UGC = Map.of("create-card-id", "flash-card", "video-card-id", "video", "create-audio-card-id", "audio");

    static void register(Router router, Store store) {
        router.add("GET", "obvi-lin", c -> Reply.ok(materials(c, store, i -> true)));
        // the list in tag mode: the materials tagged with the tag named by title, with the tags and types found
        router.add("GET", "obvi-lin-tag", c -> {
            String title = c.query.getOrDefault("title", "");
            c.query.remove("title");
            JsonObject page = materials(c, store, i -> {
                for (var t : Store.arr(i, "tag_list")) if (t.isJsonObject() && Store.strOf(t.getAsJsonObject(), "name").equals(title)) return true;
                return false;
            });
            page.addProperty("name", title);
            page.addProperty("code", title);
            JsonArray tags = new JsonArray();
            store.collections.getOrDefault("tag", List.of()).forEach(tags::add);
            page.add("tag_relate_list", tags);
            page.add("filter_content_type", page.get("content_type_results"));
            page.addProperty("type", 0);
            return Reply.ok(page);
        });
        store.objects.put("materials/clip.mp4", CourseMaterials.mp4());
        store.objects.put("materials/talk.mp3", CourseMaterials.mp3());
        store.objects.put("materials/checklist.pdf", CourseMaterials.pdf("Ladder checklist"));
        for (String coll : new String[] {"video", "audio", "document", "external-video"})
            router.add("GET", coll + "/{id}", c -> {
                JsonObject item = store.find(coll, c.intParam("id"));
                if (item == null) throw new HttpError(404, "Not found.");
                JsonObject v = store.view(c.session(), coll, item);
                if (Store.strOf(v, "url").startsWith("storage/object/")) v.addProperty("url", c.url(Store.strOf(v, "url")));
                return Reply.ok(v);
            });
        for (String coll : MATERIALS)
            router.add("POST", coll + "/{id}/enroll", c -> {
                JsonObject item = store.find(coll, c.intParam("id"));
                if (item == null) throw new HttpError(404, "Not found.");
                JsonObject mine = store.own(c.session(), coll, Store.intOf(item, "id"), true);
                if (mine.has("transaction") && mine.get("transaction").isJsonObject()) throw new HttpError(400, "Already enrolled.");
                return Reply.ok(open(store, item, mine));
            });
        // the part of a material played, read or seen (from the start, in seconds, pages or cards) makes its progress
        Map.of("video-slot", "video", "audio-slot", "audio", "external-video-slot", "external-video", "document", "document", "flash-card", "flash-card")
                .forEach((word, coll) -> router.add("POST", word + "/{id}/{slot}/stamp", c -> {
                    JsonObject item = store.find(coll, c.intParam("id"));
                    if (item == null) throw new HttpError(404, "Not found.");
                    JsonObject mine = store.own(c.session(), coll, Store.intOf(item, "id"), true);
                    JsonObject transaction = mine.has("transaction") && mine.get("transaction").isJsonObject() ? mine.getAsJsonObject("transaction") : open(store, item, mine);
                    String at = c.query.getOrDefault(coll.equals("document") ? "page_number" : coll.equals("flash-card") ? "stamp" : "end_x", "0");
                    int reached = Resources.isId(at) ? Integer.parseInt(at) : 0;
                    int whole = coll.equals("document") ? Math.max(1, Store.intOf(item, "page"))
                            : coll.equals("flash-card") ? Math.max(1, Store.arr(item, "card_list").size()) : Math.max(1, Store.intOf(item, "duration"));
                    JsonObject progress = transaction.getAsJsonObject("progress");
                    float percent = Math.max(progress.get("percent").getAsFloat(), Math.min(100f, 100f * reached / whole));
                    boolean done = percent >= 100;
                    progress.addProperty("status", done ? 30 : 20);
                    progress.addProperty("status_label", done ? "Completed" : "In progress");
                    progress.addProperty("percent", percent);
                    progress.addProperty("duration_resume", coll.equals("document") || coll.equals("flash-card") ? 0 : reached);
                    progress.addProperty("datetime_update", Store.now());
                    if (done) progress.addProperty("datetime_complete", Store.now());
                    transaction.addProperty("status", done ? 1 : 0);
                    mine.add("progress", progress.deepCopy());
                    return Reply.ok(progress);
                }));
        UGC.forEach((path, coll) -> router.add("POST", path, c -> {
            Store.Session s = c.session();
            JsonObject body = c.json(), item = new JsonObject(), by = new JsonObject(), user = store.user(s.userId());
            int id = store.nextId();
            item.addProperty("id", id);
            item.addProperty("code", "UGC-" + id);
            item.addProperty("name", Store.strOf(body, "name_content"));
            item.addProperty("name_content", Store.strOf(body, "name_content"));
            item.addProperty("desc", "");
            item.addProperty("image", Store.strOf(body, "image"));
            item.add("content_type", Resources.contentType(coll, store.collections.get("content-type").stream()
                    .filter(t -> Store.strOf(t, "code").equals(coll)).findFirst().orElse(null)));
            by.addProperty("id", s.userId());
            by.addProperty("name", (Store.strOf(user, "first_name") + " " + Store.strOf(user, "last_name")).trim());
            by.addProperty("code", Store.strOf(user, "username"));
            item.add("created_by", by);
            item.addProperty("account_id", s.userId());
            item.addProperty("is_display", false);
            item.add("tag_list", new JsonArray());
            item.add("image_video_list", new JsonArray());
            item.addProperty("upload_status", 0);
            item.addProperty("duration", 0);
            item.addProperty("datetime_create", Store.now());
            item.addProperty("datetime_update", Store.now());
            if (coll.equals("flash-card")) item.add("card_list", new JsonArray());
            store.collections.get(coll).add(item);
            store.reindex();
            return Reply.created(store.view(s, coll, item));
        }));
        router.add("POST", "create-card-card/{id}/id", c -> {
            JsonObject deck = mine(c, store, "flash-card"), card = c.json().deepCopy();
            card.addProperty("id", store.nextId());
            deck.getAsJsonArray("card_list").add(card);
            store.reindex();
            return Reply.created(card);
        });
        for (String coll : new String[] {"video", "audio"})
            router.add("GET", coll + "/{id}/ugc", c -> {
                JsonObject item = store.find(coll, c.intParam("id"));
                if (item == null) throw new HttpError(404, "Not found.");
                return Reply.ok(store.view(c.session(), coll, item));
            });
        Map<Integer, List<byte[]>> chunks = new java.util.HashMap<>();
        Map.of("video4", "video", "audio", "audio").forEach((word, coll) -> router.add("POST", word + "/{id}/resumable", c -> {
            JsonObject item = mine(c, store, coll), form = c.json();
            String url = Store.strOf(form, "file");
            if (url.isEmpty()) throw new HttpError(400, "file: This field is required.");
            byte[] chunk = store.objects.remove(url.substring(c.url("storage/object/").length()));
            List<byte[]> got = chunks.computeIfAbsent(Store.intOf(item, "id"), k -> new ArrayList<>());
            if (Store.intOf(form, "resumableChunkNumber") == 1) got.clear();
            got.add(chunk);
            if (got.size() < Store.intOf(form, "resumableTotalChunks")) return Reply.bytes(new byte[0], "application/json");
            // the last chunk: the file is the chunks joined, as long as the total size sent
            int size = Store.intOf(form, "resumableTotalSize");
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            got.forEach(b -> all.write(b, 0, b.length));
            chunks.remove(Store.intOf(item, "id"));
            String key = "ugc/" + Store.intOf(item, "id") + "/" + Store.strOf(form, "resumableFilename");
            store.objects.put(key, java.util.Arrays.copyOf(all.toByteArray(), Math.min(size, all.size())));
            item.addProperty("url", c.url("storage/object/" + key));
            item.addProperty("file_size", Math.min(size, all.size()));
            item.addProperty("upload_status", 3);
            item.addProperty("datetime_update", Store.now());
            return Reply.ok(store.view(c.session(), coll, item));
        }));
        for (String coll : new String[] {"video", "audio", "flash-card"})
            router.add("PATCH", "patch-" + coll + "/{id}/ugc", c -> {
                JsonObject item = mine(c, store, coll), body = c.json();
                if (Store.strOf(body, "name_content").isBlank()) throw new HttpError(400, "name_content: This field is required.");
                item.addProperty("name", Store.strOf(body, "name_content"));
                item.addProperty("name_content", Store.strOf(body, "name_content"));
                item.addProperty("desc", Store.strOf(body, "desc"));
                Store.Ref category = store.index.get(Store.intOf(body, "category"));
                if (category == null) item.add("category", com.google.gson.JsonNull.INSTANCE);
                else {
                    JsonObject cat = new JsonObject();
                    cat.add("id", category.item().get("id"));
                    cat.add("name", category.item().get("name"));
                    item.add("category", cat);
                }
                JsonArray tags = new JsonArray();
                if (body.has("tag_list") && body.get("tag_list").isJsonArray())
                    for (var t : body.getAsJsonArray("tag_list")) {
                        JsonObject tag = store.find("tag", t.getAsInt());
                        if (tag != null && !tags.contains(tag)) tags.add(tag);
                    }
                item.add("tag_list", tags);
                if (body.has("duration")) item.addProperty("duration", Store.intOf(body, "duration") * 60);
                if (!Store.strOf(body, "image").isEmpty()) item.addProperty("image", Store.strOf(body, "image"));
                item.addProperty("datetime_update", Store.now());
                return Reply.ok(store.view(c.session(), coll, item));
            });
        Map.of("video-content", "video", "audio-content", "audio", "content", "flash-card").forEach((word, coll) -> router.add("POST", word + "/{id}/request", c -> {
            Store.Session s = c.session();
            JsonObject item = mine(c, store, coll);
            if (item.has("content_request") && item.get("content_request").isJsonObject()) throw new HttpError(400, "A request is already waiting.");
            JsonObject request = new JsonObject(), content = new JsonObject(), account = new JsonObject(), user = store.user(s.userId());
            int id = store.nextId();
            request.addProperty("id", id);
            request.addProperty("code", "REQ-" + id);
            for (String f : new String[] {"id", "first_name", "last_name", "image"}) if (user.has(f)) account.add(f, user.get(f));
            request.add("account", account);
            request.addProperty("account_id", s.userId());
            for (String f : new String[] {"id", "name", "name_content", "image", "code", "url", "content_type"}) if (item.has(f)) content.add(f, item.get(f));
            request.add("content", content);
            request.add("content_type", item.get("content_type"));
            request.addProperty("status", 21);
            request.addProperty("status_label", "waiting_approve");
            request.addProperty("kind", "kms");
            request.addProperty("type_rule", 1);
            request.addProperty("is_cancelable", true);
            request.add("approver_ids", new JsonArray());
            request.addProperty("datetime_create", Store.now());
            // one approval step, waiting (the request lists read the progress and its steps)
            JsonObject step = new JsonObject(), progress = new JsonObject();
            step.addProperty("id", store.nextId());
            step.addProperty("step", 1);
            step.addProperty("status", 21);
            step.addProperty("status_label", "waiting_approve");
            step.addProperty("datetime_start", Store.now());
            step.addProperty("count_approver", 0);
            step.add("approver_list", new JsonArray());
            step.addProperty("message", "");
            progress.addProperty("id", store.nextId());
            progress.addProperty("content_request", id);
            progress.addProperty("count_step", 1);
            progress.addProperty("count_step_complete", 0);
            progress.addProperty("percent", 0.0);
            JsonArray steps = new JsonArray();
            steps.add(step);
            progress.add("progress_step_list", steps);
            request.add("progress_step", step.deepCopy());
            request.add("progress", progress);
            request.addProperty("last_status", 21);
            store.collections.computeIfAbsent("content-request", k -> new ArrayList<>()).add(request);
            JsonObject mark = new JsonObject();
            mark.addProperty("id", id);
            mark.addProperty("code", "REQ-" + id);
            mark.addProperty("status", 21);
            mark.addProperty("status_label", "waiting_for_approve");
            mark.addProperty("type_rule", "1");
            item.add("content_request", mark);
            store.reindex();
            return Reply.created(request);
        }));
        Map.of("video-cancel-content", "video", "audio-cancel-content", "audio", "cancel-content", "flash-card").forEach((word, coll) -> router.add("POST", word + "/{id}/request", c -> {
            JsonObject item = mine(c, store, coll);
            if (!item.has("content_request") || !item.get("content_request").isJsonObject()) throw new HttpError(400, "No request is waiting.");
            JsonObject request = store.find("content-request", Store.intOf(item.getAsJsonObject("content_request"), "id"));
            if (request != null) {
                request.addProperty("status", -2);
                request.addProperty("status_label", "cancelled");
            }
            item.add("content_request", com.google.gson.JsonNull.INSTANCE);
            return Reply.noContent();
        }));
        router.add("GET", "my-contentwith-page", c -> {
            Store.Session s = c.session();
            List<JsonObject> items = new ArrayList<>();
            for (String coll : List.of("video", "audio", "flash-card"))
                for (JsonObject i : store.collections.getOrDefault(coll, List.of()))
                    if (Store.intOf(i, "account_id") == s.userId()) items.add(store.view(s, coll, i));
            items.sort((a, b) -> Store.strOf(b, "datetime_create").compareTo(Store.strOf(a, "datetime_create")));
            return Reply.ok(Store.page(items, Map.of("page", c.query.getOrDefault("page", "1")), store.pageSize()));
        });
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
        router.add("GET", "card/{id}", c -> Reply.ok(Store.page(cards(store, c.intParam("id")), Map.of(), store.pageSize())));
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
                JsonObject page = Store.page(mine, Map.of(), store.pageSize());
                page.addProperty("total_point", total);
                page.addProperty("current_point", current);
                return Reply.ok(page);
            });
    }

    /** Opens the caller's transaction on a material (not started) and turns its condition to continue. */
    private static JsonObject open(Store store, JsonObject item, JsonObject mine) {
        JsonObject transaction = store.enrolment(), progress = new JsonObject();
        transaction.addProperty("code", "TRA-" + Store.intOf(transaction, "id"));
        transaction.add("content_type", item.get("content_type"));
        transaction.add("datetime_end", com.google.gson.JsonNull.INSTANCE);
        progress.addProperty("id", store.nextId());
        progress.addProperty("content_id", Store.intOf(item, "id"));
        progress.addProperty("status", 0);
        progress.addProperty("status_label", "Not started");
        progress.addProperty("percent", 0f);
        progress.addProperty("duration_resume", 0);
        transaction.add("progress", progress);
        mine.add("transaction", transaction);
        mine.addProperty("is_enrolled", true);
        JsonObject condition = Store.obj(item, "enroll_condition").deepCopy();
        condition.addProperty("case", 12);
        condition.addProperty("code", "continue_learning");
        condition.addProperty("count_success_transaction", 1);
        mine.add("enroll_condition", condition);
        return transaction;
    }

    /** The caller's own material of the collection named by the path's id, else 404 (403 when it is someone else's). */
    private static JsonObject mine(Backend.Call c, Store store, String coll) {
        JsonObject item = store.find(coll, c.intParam("id"));
        if (item == null) throw new HttpError(404, "Not found.");
        if (Store.intOf(item, "account_id") != c.session().userId()) throw new HttpError(403, "You do not have permission to perform this action.");
        return item;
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
                // users' own materials that are not published (is_display false) stay out
                if (!test.test(i) || (i.has("is_display") && !i.get("is_display").getAsBoolean())) continue;
                // an item's own content type where it has the app's code (an external video is a video of type 2)
                JsonObject v = store.view(s, coll, i), own = Store.obj(v, "content_type");
                JsonObject type = Store.strOf(own, "code").contains(".") ? own : Resources.contentType(coll, v.get("content_type"));
                v.add("content_type", type);
                items.add(v);
                if (!types.contains(type)) types.add(type);
            }
        JsonObject page = Store.page(items, c.query, store.pageSize());
        page.add("content_type_results", types);
        return page;
    }
}
