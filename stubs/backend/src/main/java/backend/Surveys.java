/*
 * The stand-in's surveys and forms (see Backend):
 *   GET  X/{id}/survey/ (course, class, onboard, learning path, request ...)  the surveys attached to
 *        the item (its survey_slot_list), as the SurveyList the app reads: survey_list of slots, each
 *        with the survey as the caller sees it
 *   POST ...survey.../{survey_id}/submit/   the caller's answers to a survey: every question that is
 *        not optional needs an answer (else 400); the answers are kept and the survey then reads as
 *        submitted (is_submit, progress completed)
 *   GET  survey/{id}/criteria/   the survey's criteria with their points (as a learning path's)
 *   GET  form/{form_id}/{resource_id}/KIND/  the enrolment form of the item (the form of that id, else
 *        the item's form_id), with its sections and questions
 *   POST form-KIND/{form_id}/{resource_id}/submit/  the caller's answers to the form, by the same rule;
 *        an enrolment that waited for them (status 3) opens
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

final class Surveys {
    private Surveys() {}

    /** The app's paths that read the surveys attached to an item (Services, SurveyList); course/ and
     *  learning-path(-schedule)/ have their own (CourseMaterials, LearningPaths). */
    private static final String[] LISTS = {
            "classes-session/{a}/{b}/survey", "classes/{a}/survey",
            "learning-path-schedule-section-classes-session/{a}/{b}/{c}/{d}/survey",
            "learning-path-schedule-section-classes/{a}/{b}/{c}/survey", "learning-path-schedule-section-course/{a}/{b}/{c}/survey",
            "learning-path-schedule-section-event/{a}/{b}/{c}/survey",
            "learning-path-section-course/{a}/{b}/{c}/survey", "learning-path-section-event/{a}/{b}/{c}/survey",
            "onboard-section-course/{a}/{b}/{c}/survey", "onboard/{a}/survey", "public-request/{a}/survey"};

    /** The app's survey submits; the survey's id is the last one before submit. */
    private static final String[] SUBMITS = {
            "survey/{a}/submit", "classes-slot-survey/{a}/{b}/{c}/submit", "course-section-survey-detail/{a}/{b}/{c}/{d}/submit",
            "course-survey/{a}/{b}/{c}/submit", "learning-path-schedule-section-classes-slot-survey/{a}/{b}/{c}/{d}/{e}/submit",
            "learning-path-schedule-section-course-section-survey/{a}/{b}/{c}/{d}/{e}/{f}/submit",
            "learning-path-schedule-section-course-survey/{a}/{b}/{c}/{d}/{e}/submit",
            "learning-path-schedule-section-event-survey/{a}/{b}/{c}/{d}/{e}/submit",
            "learning-path-section-course-section-survey/{a}/{b}/{c}/{d}/{e}/{f}/submit",
            "learning-path-section-course-survey/{a}/{b}/{c}/{d}/{e}/submit", "learning-path-section-event-survey/{a}/{b}/{c}/{d}/{e}/submit",
            "onboard-section-course-section-survey/{a}/{b}/{c}/{d}/{e}/{f}/submit", "onboard-section-course-survey/{a}/{b}/{c}/{d}/{e}/submit",
            "onboard-survey/{a}/{b}/{c}/submit", "public-request-survey/{a}/{b}/submit",
            "survey-learning-path-schedule-section/{a}/{b}/{c}/{d}/submit", "survey-learning-path-schedule/{a}/{b}/{c}/submit",
            "survey-learning-path-section/{a}/{b}/{c}/{d}/submit", "survey-learning-path/{a}/{b}/{c}/submit"};

    /** The path words of the items a form belongs to (form/{form}/{resource}/KIND/) and their collections. */
    private static final String[][] FORM_KINDS = {{"course", "course"}, {"classes", "classes"}, {"activity", "activity"},
            {"article", "article"}, {"audio", "audio"}, {"video", "video"}, {"document", "document"}};

    static void register(Router router, Store store) {
        for (String path : LISTS) router.add("GET", path, c -> list(c, store));
        for (String path : SUBMITS) router.add("POST", path, c -> submit(c, store));
        router.add("GET", "survey/{id}/criteria", c -> LearningPaths.criteria(c, store, "survey", c.intParam("id")));
        for (String[] kind : FORM_KINDS) {
            router.add("GET", "form/{form}/{id}/" + kind[0], c -> Reply.ok(form(c, store, kind[1])));
            router.add("POST", "form-" + kind[0] + "/{form}/{id}/submit", c -> {
                JsonObject form = form(c, store, kind[1]), body = c.json();
                JsonArray questions = new JsonArray();
                form.getAsJsonArray("section_list").forEach(s -> questions.addAll(s.getAsJsonObject().getAsJsonArray("question_list")));
                required(questions, body);
                JsonObject mine = store.own(c.session(), kind[1], c.intParam("id"), true);
                mine.add("form_answer", body);
                // the enrolment that waited for the form (status 3) is open now
                JsonElement t = mine.get("transaction");
                if (t != null && t.isJsonObject() && Store.intOf(t.getAsJsonObject(), "status") == 3) t.getAsJsonObject().addProperty("status", 0);
                return Reply.ok(new JsonObject());
            });
        }
    }

    /** The surveys attached to the nearest item of the path (from the last id back) that has any. */
    static Reply list(Call c, Store store) {
        Store.Session s = c.session();
        List<String> ids = new ArrayList<>(c.params.values());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Store.Ref ref = store.index.get(Integer.parseInt(ids.get(i)));
            if (ref == null) throw new HttpError(404, "Not found.");
            JsonElement slots = ref.item().get("survey_slot_list");
            if (slots == null || !slots.isJsonArray()) continue;
            JsonArray out = new JsonArray();
            for (JsonElement x : slots.getAsJsonArray()) {
                JsonObject slot = x.getAsJsonObject().deepCopy();
                Store.Ref survey = store.index.get(Store.intOf(slot, "survey_id"));
                JsonObject content = store.view(s, "survey", survey.item());
                slot.add("section_content_type", content.get("content_type"));
                slot.addProperty("section_content_id", Store.intOf(content, "id"));
                slot.add("content", content);
                slot.add("progress", content.get("progress"));
                out.add(slot);
            }
            JsonObject o = new JsonObject();
            o.add("id", ref.item().get("id"));
            o.add("name", ref.item().get("name"));
            o.add("survey_list", out);
            o.add("survey_history_list", new JsonArray());
            o.addProperty("count_survey", out.size());
            return Reply.ok(o);
        }
        throw new HttpError(404, "Not found.");
    }

    private static Reply submit(Call c, Store store) {
        Store.Session s = c.session();
        List<String> ids = new ArrayList<>(c.params.values());
        Store.Ref ref = store.index.get(Integer.parseInt(ids.get(ids.size() - 1)));
        if (ref == null || !ref.collection().equals("survey")) throw new HttpError(404, "Not found.");
        JsonObject body = c.json();
        JsonArray questions = new JsonArray();
        ref.item().getAsJsonArray("section_list").forEach(x -> questions.addAll(x.getAsJsonObject().getAsJsonArray("question_list")));
        required(questions, body);
        JsonObject mine = store.own(s, "survey", Store.intOf(ref.item(), "id"), true);
        JsonObject progress = new JsonObject();
        progress.addProperty("status", 30);
        progress.addProperty("status_label", "Submitted");
        progress.addProperty("percent", 100);
        progress.addProperty("datetime_complete", Store.now());
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", store.nextId());
        transaction.addProperty("status", 1);
        transaction.addProperty("datetime_start", Store.now());
        transaction.addProperty("is_allow_start", true);
        transaction.add("progress", progress);
        mine.add("answer", body);
        mine.addProperty("is_submit", true);
        mine.addProperty("is_allow_take", false);
        mine.addProperty("count_submit", Store.intOf(ref.item(), "count_submit") + 1);
        mine.add("progress", progress);
        mine.add("transaction", transaction);
        return Reply.ok(store.view(s, "survey", ref.item()));
    }

    /** The form of the id in the path, else the form the item names (form_id). */
    private static JsonObject form(Call c, Store store, String collection) {
        Store.Ref item = store.index.get(c.intParam("id"));
        if (item == null || !item.collection().equals(collection)) throw new HttpError(404, "Not found.");
        Store.Ref form = store.index.get(c.intParam("form"));
        if (form == null || !form.collection().equals("enroll-form")) form = store.index.get(Store.intOf(item.item(), "form_id"));
        if (form == null || !form.collection().equals("enroll-form")) throw new HttpError(404, "Not found.");
        return form.item();
    }

    /** Every question that is not optional needs an answer: a value that is not null or empty. */
    private static void required(JsonArray questions, JsonObject answers) {
        for (JsonElement x : questions) {
            JsonObject q = x.getAsJsonObject();
            if (q.has("is_optional") && q.get("is_optional").getAsBoolean()) continue;
            JsonElement a = answers.get(Store.strOf(q, "id"));
            boolean empty = a == null || a.isJsonNull() || (a.isJsonPrimitive() && a.getAsString().isBlank()) || (a.isJsonArray() && a.getAsJsonArray().isEmpty());
            if (empty) throw new HttpError(400, Store.strOf(q, "name") + ": this field is required.");
        }
    }
}
