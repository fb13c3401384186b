/*
 * Learning paths (learning-path, and learning-path-schedule, which the generic rules answer from
 * the same collection) and onboarding programs: the calls whose answers the generic rules can't give in the shape the
 * path screens read.
 *   GET  learning-path/{id}/survey/ , learning-path-schedule/{id}/survey/
 *                                      the path's surveys (survey rows with learning_path: id), each
 *                                      as a slot holding it, as one SurveyList: not yet answered, answered
 *   GET  learning-path-schedule-conflict/{id}/validation/
 *                                      what the caller already holds that overlaps the path (as
 *                                      Classes answers for a class or a live)
 *   GET  learning-path-criteria/{id}/ , onboard/{id}/criteria/
 *                                      its criteria rows (learning_path: id, onboard: id), with
 *                                      total_point and the caller's current_point from completed rows
 *   POST learning-path/{id}/enroll/ , learning-path-cancel/{id}/content/
 *                                      enrolling (a transaction in status 0) and cancelling; the
 *                                      caller's enroll_condition follows: the case that opens the
 *                                      path (2) once enrolled, the enrol case (1) before
 *   GET  learning-path-obsaren/{id}/image/ (learning-path-schedule-, onboard-)
 *                                      the certificate's image (its ecertification), the plain
 *                                      sheet the other certificates show (Library.image)
 */
package backend;

import backend.Backend.Call;
import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class LearningPaths {
    private LearningPaths() {}

    static void register(Router router, Store store) {
        for (String prefix : new String[] {"learning-path", "learning-path-schedule"})
            router.add("GET", prefix + "/{id}/survey", c -> {
                Store.Session s = c.session();
                JsonObject path = path(store, c.intParam("id"));
                JsonArray open = new JsonArray(), done = new JsonArray();
                for (JsonObject survey : store.collections.getOrDefault("survey", List.of())) {
                    if (Store.intOf(survey, "learning_path") != Store.intOf(path, "id")) continue;
                    JsonObject v = store.view(s, "survey", survey), slot = new JsonObject();
                    // a path's survey is a slot of the path holding the survey as its content
                    slot.add("id", v.get("id"));
                    slot.add("name", v.get("name"));
                    slot.add("section_content_type", v.get("section_content_type"));
                    slot.add("section_content_id", v.get("id"));
                    slot.addProperty("is_display", true);
                    slot.add("content", v);
                    slot.add("progress", v.get("progress"));
                    (v.has("transaction") && v.get("transaction").isJsonObject() ? done : open).add(slot);
                }
                JsonObject list = new JsonObject();
                list.addProperty("id", Store.intOf(path, "id"));
                list.addProperty("name", Store.strOf(path, "name"));
                list.add("survey_list", open);
                list.add("survey_history_list", done);
                list.addProperty("count_survey", open.size() + done.size());
                return Reply.ok(list);
            });
        router.add("GET", "learning-path-schedule-conflict/{id}/validation",
                c -> Classes.conflicts(c, store, path(store, c.intParam("id")), "learning-path"));
        router.add("GET", "learning-path-criteria/{id}", c -> criteria(c, store, "learning-path", c.intParam("id")));
        router.add("GET", "onboard/{id}/criteria", c -> criteria(c, store, "onboard", c.intParam("id")));
        router.add("POST", "learning-path/{id}/enroll", c -> enroll(c, store, "learning-path"));
        router.add("POST", "learning-path-cancel/{id}/content", c -> cancel(c, store, "learning-path"));
        for (String[] cert : new String[][] {{"learning-path-obsaren", "learning-path"}, {"learning-path-schedule-obsaren", "learning-path"}, {"onboard-obsaren", "onboard"}})
            router.add("GET", cert[0] + "/{id}/image", c -> {
                JsonObject item = store.find(cert[1], c.intParam("id"));
                if (item == null || !item.has("ecertification")) throw new HttpError(404, "Not found.");
                return Reply.bytes(Library.image(), "image/png");
            });
    }

    /** Enrols the caller in an item of the collection; the caller's enroll_condition turns to the case that opens it. */
    static Reply enroll(Call c, Store store, String collection) {
        Store.Session s = c.session();
        JsonObject item = store.find(collection, c.intParam("id"));
        if (item == null) throw new HttpError(404, "Not found.");
        JsonObject view = store.view(s, collection, item);
        if (Store.enrolled(view.get("transaction"))) throw new HttpError(400, "Already enrolled.");
        JsonObject condition = Store.obj(view, "enroll_condition");
        if (condition.has("is_clickable") && !condition.get("is_clickable").getAsBoolean()) throw new HttpError(412, "enroll_not_available");
        JsonObject t = store.enrolment();
        // the enrolment runs until the item expires
        t.add("datetime_end", view.has("datetime_expire") ? view.get("datetime_expire") : JsonNull.INSTANCE);
        JsonObject mine = store.own(s, collection, Store.intOf(item, "id"), true);
        mine.add("transaction", t);
        mine.addProperty("is_enrolled", true);
        mine.add("enroll_condition", condition(condition, 2, "continue_learning", 1));
        mine.addProperty("count_transaction", Store.intOf(view, "count_transaction") + 1);
        return Reply.ok(t);
    }

    /** Cancels the caller's enrolment; the caller's enroll_condition turns back to the enrol case. */
    static Reply cancel(Call c, Store store, String collection) {
        Store.Session s = c.session();
        JsonObject item = store.find(collection, c.intParam("id"));
        if (item == null) throw new HttpError(404, "Not found.");
        JsonObject view = store.view(s, collection, item);
        if (!view.has("transaction") || !view.get("transaction").isJsonObject()) throw new HttpError(400, "Not enrolled.");
        if (view.has("is_allow_cancel") && !view.get("is_allow_cancel").getAsBoolean()) throw new HttpError(403, "Cancelling is not allowed.");
        JsonObject mine = store.own(s, collection, Store.intOf(item, "id"), true);
        mine.add("transaction", JsonNull.INSTANCE);
        mine.addProperty("is_enrolled", false);
        mine.add("enroll_condition", condition(Store.obj(view, "enroll_condition"), 1, "enroll", -1));
        mine.addProperty("count_transaction", Math.max(0, Store.intOf(view, "count_transaction") - 1));
        mine.add("cancel_reason", c.json());
        return Reply.ok(new JsonObject());
    }

    /** A copy of an enroll_condition under the given case and code, its enrolled count moved by enrolled (never below 0). */
    static JsonObject condition(JsonObject from, int kase, String code, int enrolled) {
        JsonObject next = from.deepCopy();
        next.addProperty("case", kase);
        next.addProperty("code", code);
        next.addProperty("count_success_transaction", Math.max(0, Store.intOf(from, "count_success_transaction") + enrolled));
        return next;
    }

    /** The item's criteria rows (a field named after its collection holds its id), with the points. */
    static Reply criteria(Call c, Store store, String collection, int id) {
        Store.Session s = c.session();
        if (store.find(collection, id) == null) throw new HttpError(404, "Not found.");
        String field = collection.replace('-', '_');
        List<JsonObject> rows = new ArrayList<>();
        long total = 0, current = 0;
        for (JsonObject r : store.collections.get("criteria")) {
            if (Store.intOf(r, field) != id) continue;
            JsonObject v = store.view(s, "criteria", r);
            rows.add(v);
            total += Store.intOf(v, "total_point");
            if (v.has("is_complete") && v.get("is_complete").getAsBoolean()) current += Store.intOf(v, "total_point");
        }
        JsonObject page = Store.page(rows, c.query, store.pageSize());
        page.addProperty("total_point", total);
        page.addProperty("current_point", current);
        return Reply.ok(page);
    }

    private static JsonObject path(Store store, int id) {
        JsonObject path = store.find("learning-path", id);
        if (path == null) throw new HttpError(404, "Not found.");
        return path;
    }
}
