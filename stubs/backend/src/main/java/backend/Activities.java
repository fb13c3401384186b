/*
 * Activities (activity) and their checklists: an activity item holds its checklist items under
 * checklist_list (each with its inspectors under inspector_list). The caller's own state on a
 * checklist item holds its progress (status 0 to do, 30 done), the note and the files sent.
 *   GET  activity/{id}/information/         the activity's information part, with the caller's
 *                                           transaction
 *   GET  activity/{id}/criteria/            its criteria rows (activity: id) with the points
 *   POST activity/{id}/enroll/ , activity-cancel/{id}/content/
 *                                           enrolling and cancelling, as a learning path's
 *   GET  activity/{id}/checklist/           its checklist as BaseCheckList: checklist_list with the
 *                                           caller's progress and files on each item
 *   GET  activity-checklist/{activity}/{item}/
 *                                           one checklist item as the caller sees it
 *   GET  activity-checklist/{activity}/{item}/qrcode/
 *                                           the code the item's QR shows (the item's own code)
 *   POST activity-checklist/{activity}/{item}/upload/?file_name=
 *                                           a file sent for the item (kept in its upload_list)
 *   POST activity-checklist-upload-detail/{activity}/{item}/{file}/resumable/
 *                                           the content of a file announced by upload/
 *   GET  activity-checklist-upload-detail-resumable/{activity}/{item}/{file}/check/
 *                                           the file once its content has come, else 404 (which
 *                                           asks the app for the content)
 *   DELETE activity-checklist-upload/{activity}/{item}/{file}/delete/
 *   POST activity-checklist-upload/{activity}/{item}/submit/?note=
 *                                           sends the item with its note: done, unless the item
 *                                           wants a file (is_attach_file) and none was sent (400)
 *   GET  activity-checklist/{activity}/{item}/inspector/
 *                                           a page of the item's inspectors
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

final class Activities {
    private Activities() {}

    static void register(Router router, Store store) {
        router.add("GET", "activity/{id}/information", c -> {
            JsonObject view = store.view(c.session(), "activity", activity(store, c.intParam("id")));
            JsonObject info = new JsonObject();
            for (String f : new String[] {"id", "desc", "condition", "contact", "duration", "transaction", "count_view", "count_survey", "is_certificate", "provider"})
                if (view.has(f)) info.add(f, view.get(f));
            info.add("material_list", Store.arr(view, "material_list"));
            return Reply.ok(info);
        });
        router.add("GET", "activity/{id}/criteria", c -> LearningPaths.criteria(c, store, "activity", c.intParam("id")));
        router.add("POST", "activity/{id}/enroll", c -> LearningPaths.enroll(c, store, "activity"));
        router.add("POST", "activity-cancel/{id}/content", c -> LearningPaths.cancel(c, store, "activity"));
        router.add("GET", "activity/{id}/checklist", c -> {
            JsonObject activity = activity(store, c.intParam("id"));
            JsonArray items = new JsonArray();
            int full = 0;
            for (JsonElement i : list(activity)) {
                items.add(item(store, c.session(), i.getAsJsonObject()));
                full += Store.intOf(i.getAsJsonObject(), "full_score");
            }
            JsonObject o = new JsonObject();
            o.addProperty("count_full_score", full);
            o.add("checklist_list", items);
            return Reply.ok(o);
        });
        router.add("GET", "activity-checklist/{activity}/{item}", c -> Reply.ok(item(store, c.session(), checklist(store, c))));
        router.add("GET", "activity-checklist/{activity}/{item}/qrcode", c -> {
            JsonObject item = checklist(store, c), code = new JsonObject();
            JsonObject progress = progress(store, c.session(), item);
            code.add("id", item.get("id"));
            code.add("status", progress.get("status"));
            code.add("status_label", progress.get("status_label"));
            code.addProperty("code", Store.strOf(item, "code"));
            code.addProperty("qr_code", Store.strOf(item, "code"));
            return Reply.ok(code);
        });
        router.add("POST", "activity-checklist/{activity}/{item}/upload", c -> {
            JsonObject item = checklist(store, c);
            String name = c.query.getOrDefault("file_name", "");
            if (name.isEmpty()) throw new HttpError(400, "file_name: This field is required.");
            JsonObject file = new JsonObject();
            file.addProperty("id", store.nextId());
            file.addProperty("name", name);
            file.addProperty("code", name);
            file.addProperty("uuid", java.util.UUID.randomUUID().toString());
            file.addProperty("source", 1);
            uploads(store, c.session(), item).add(file);
            return Reply.ok(file);
        });
        router.add("POST", "activity-checklist-upload-detail/{activity}/{item}/{file}/resumable", c -> {
            // the file's content, for a file announced by upload/
            JsonObject item = checklist(store, c);
            if (c.body == null || c.body.length == 0) throw new HttpError(400, "file: This field is required.");
            for (JsonElement f : uploads(store, c.session(), item))
                if (Store.intOf(f.getAsJsonObject(), "id") == c.intParam("file")) {
                    f.getAsJsonObject().addProperty("size", c.body.length);
                    return Reply.ok(f);
                }
            throw new HttpError(404, "Not found.");
        });
        router.add("GET", "activity-checklist-upload-detail-resumable/{activity}/{item}/{file}/check", c -> {
            JsonObject item = checklist(store, c);
            for (JsonElement f : uploads(store, c.session(), item))
                if (Store.intOf(f.getAsJsonObject(), "id") == c.intParam("file") && f.getAsJsonObject().has("size")) return Reply.ok(f);
            throw new HttpError(404, "Not found.");
        });
        router.add("DELETE", "activity-checklist-upload/{activity}/{item}/{file}/delete", c -> {
            JsonObject item = checklist(store, c);
            JsonArray files = uploads(store, c.session(), item);
            for (int i = 0; i < files.size(); i++)
                if (Store.intOf(files.get(i).getAsJsonObject(), "id") == c.intParam("file")) {
                    files.remove(i);
                    return Reply.noContent();
                }
            throw new HttpError(404, "Not found.");
        });
        router.add("POST", "activity-checklist-upload/{activity}/{item}/submit", c -> {
            JsonObject item = checklist(store, c);
            boolean wantsFile = item.has("is_attach_file") && item.get("is_attach_file").getAsBoolean();
            if (wantsFile && uploads(store, c.session(), item).size() == 0) throw new HttpError(400, "Attach a file first.");
            JsonObject mine = store.own(c.session(), "checklist", Store.intOf(item, "id"), true);
            JsonObject progress = progress(store, c.session(), item);
            progress.addProperty("note", c.query.getOrDefault("note", ""));
            progress.addProperty("status", 30);
            progress.addProperty("status_label", "completed");
            progress.addProperty("count_submit", Store.intOf(progress, "count_submit") + 1);
            progress.addProperty("user_score", Store.strOf(item, "full_score"));
            mine.add("progress", progress);
            return Reply.ok(item(store, c.session(), item));
        });
        router.add("GET", "activity-checklist/{activity}/{item}/inspector", c -> {
            List<JsonObject> inspectors = new ArrayList<>();
            for (JsonElement p : Store.arr(checklist(store, c), "inspector_list")) inspectors.add(p.getAsJsonObject());
            return Reply.ok(Store.page(inspectors, c.query, store.pageSize()));
        });
    }

    private static JsonObject activity(Store store, int id) {
        JsonObject activity = store.find("activity", id);
        if (activity == null) throw new HttpError(404, "Not found.");
        return activity;
    }

    private static JsonArray list(JsonObject activity) {
        return Store.arr(activity, "checklist_list");
    }


    /** The checklist item the path names, in the activity it names. */
    private static JsonObject checklist(Store store, Call c) {
        JsonObject activity = activity(store, c.intParam("activity"));
        for (JsonElement i : list(activity))
            if (Store.intOf(i.getAsJsonObject(), "id") == c.intParam("item")) return i.getAsJsonObject();
        throw new HttpError(404, "Not found.");
    }

    /** The caller's progress on a checklist item (not started when none). */
    private static JsonObject progress(Store store, Store.Session s, JsonObject item) {
        JsonObject mine = store.own(s, "checklist", Store.intOf(item, "id"), false);
        if (mine != null && mine.has("progress")) return mine.getAsJsonObject("progress").deepCopy();
        JsonObject p = new JsonObject();
        p.add("id", item.get("id"));
        p.addProperty("full_score", Store.strOf(item, "full_score"));
        p.addProperty("pass_score", Store.strOf(item, "pass_score"));
        p.addProperty("status", 0);
        p.addProperty("status_label", "not_started");
        p.addProperty("count_submit", 0);
        return p;
    }

    private static JsonArray uploads(Store store, Store.Session s, JsonObject item) {
        JsonObject mine = store.own(s, "checklist", Store.intOf(item, "id"), true);
        if (!mine.has("upload_list")) mine.add("upload_list", new JsonArray());
        return mine.getAsJsonArray("upload_list");
    }

    /** A checklist item as the caller sees it: with the caller's progress and files. */
    private static JsonObject item(Store store, Store.Session s, JsonObject item) {
        JsonObject v = item.deepCopy();
        v.add("progress", progress(store, s, item));
        JsonObject mine = store.own(s, "checklist", Store.intOf(item, "id"), false);
        v.add("upload_list", mine != null && mine.has("upload_list") ? mine.get("upload_list").deepCopy() : new JsonArray());
        return v;
    }
}
