/*
 * The stand-in's progress logs (see Backend): for each kind of content the app's progress log
 * screen asks about (KIND-progress-log/{id}/, the id of the caller's progress on an item of that
 * kind), a page of the entries kept under the item's progress_log, none when it has no log yet;
 * an id no progress of that kind has answers 404.
 */
package backend;

import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ProgressLogs {
    private ProgressLogs() {}

    /** The collections whose names the app's paths put before "-progress-log". */
    private static final String[] KINDS = {"activity", "article", "audio", "classes", "course", "document", "learning-path", "live", "onboard", "video"};

    static void register(Router router, Store store) {
        for (String kind : KINDS) router.add("GET", kind + "-progress-log/{id}", c -> {
            // the app asks by the id of the caller's progress on the item (its transaction's progress)
            int id = c.intParam("id");
            for (JsonObject item : store.collections.getOrDefault(kind, List.of())) {
                JsonObject view = store.view(c.session(), kind, item), progress = Store.obj(Store.obj(view, "transaction"), "progress");
                if (!progress.has("id") || Store.intOf(progress, "id") != id) continue;
                List<JsonObject> entries = new ArrayList<>();
                Store.arr(view, "progress_log").forEach(e -> entries.add(e.getAsJsonObject()));
                return Reply.ok(Store.page(entries, c.query, store.pageSize()));
            }
            throw new HttpError(404, "Not found.");
        });
    }
}
