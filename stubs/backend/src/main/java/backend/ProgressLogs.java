/*
 * The stand-in's progress logs (see Backend): for each kind of content the app's progress log
 * screen asks about (KIND-progress-log/{id}/), a page of the entries kept under the item's
 * progress_log, none when it has no log yet; an id of another kind answers 404.
 */
package backend;

import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ProgressLogs {
    private ProgressLogs() {}

    /** The collections whose names the app's paths put before "-progress-log". */
    private static final String[] KINDS = {"activity", "article", "audio", "classes", "course", "document", "learning-path", "live", "onboard", "video"};

    static void register(Router router, Store store) {
        for (String kind : KINDS) router.add("GET", kind + "-progress-log/{id}", c -> {
            Store.Session s = c.session();
            Store.Ref ref = store.index.get(c.intParam("id"));
            if (ref == null || !ref.collection().equals(kind)) throw new HttpError(404, "Not found.");
            JsonElement log = store.view(s, kind, ref.item()).get("progress_log");
            List<JsonObject> entries = new ArrayList<>();
            if (log != null && log.isJsonArray()) log.getAsJsonArray().forEach(e -> entries.add(e.getAsJsonObject()));
            return Reply.ok(Store.page(entries, c.query, store.pageSize()));
        });
    }
}
