/*
 * Standalone exams (exam.exam): the calls whose answers the generic rules can't give in the shape
 * the testing screens read. An exam item holds its sections with their questions; each question
 * keeps its correct answer under "key" (a choice id, a text, a map of matching pairs, or "*" for
 * any answer), which is never served, nor is the passcode. The caller's own state on the exam
 * holds the transaction, the exam's progress and the answers given so far (question id -> answer).
 *   GET  exam/ , exam/{id}/            the list and the exam as the generic rules give them, less keys
 *                                      and passcode
 *   GET  exam/{id}/criteria/           its criteria rows, with total_point and the caller's current_point
 *                                      (all of it once the caller has passed)
 *   GET  passcode/{id}/?passcode=      200 when it equals the exam's passcode, else 400
 *   POST exam/{id}/enroll/             a transaction (400 when already enrolled or not enrollable)
 *   POST exam/{id}/start/              {section: the first section's id}; needs an enrolment
 *   GET  exam-section/{id}/{section}/  the section as the testing screen reads it, with saved answers
 *   POST exam/{id}/submit/             stores the section's answers (submit_data)
 *   GET  exam-section-answer/{id}/{section}/?material_type={submit id}
 *                                      a submitted round's answers with the right ones (review)
 *   GET  exam/{id}/check/              200, or 423 {results: {section number: [question numbers]}}
 *                                      listing the questions still unanswered
 *   POST exam/{id}/finish/             scores the answers and adds the result to progress.submit_list
 */
package backend;

import backend.Backend.Call;
import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Exams {
    private Exams() {}

    static void register(Router router, Store store) {
        router.add("GET", "exam", c -> {
            java.util.List<JsonObject> views = new java.util.ArrayList<>();
            for (JsonObject exam : store.collections.get("exam")) views.add(shown(store.view(c.session(), "exam", exam)));
            return Reply.ok(Store.page(views, c.query, store.pageSize()));
        });
        router.add("GET", "exam/{id}", c -> Reply.ok(shown(store.view(c.session(), "exam", exam(store, c.intParam("id"))))));
        router.add("GET", "exam/{id}/criteria", c -> {
            JsonObject exam = exam(store, c.intParam("id"));
            JsonObject progress = store.view(c.session(), "exam", exam).getAsJsonObject("progress");
            boolean passed = progress != null && progress.has("is_pass") && progress.get("is_pass").getAsBoolean();
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            long total = 0;
            for (JsonObject r : store.collections.get("criteria"))
                if (Store.intOf(r, "exam") == Store.intOf(exam, "id")) {
                    rows.add(r);
                    total += Store.intOf(r, "total_point");
                }
            JsonObject page = Store.page(rows, c.query, store.pageSize());
            page.addProperty("total_point", total);
            page.addProperty("current_point", passed ? total : 0);
            return Reply.ok(page);
        });
        router.add("GET", "passcode/{id}", c -> {
            JsonObject exam = exam(store, c.intParam("id"));
            if (!Store.strOf(exam, "passcode").equals(c.query.getOrDefault("passcode", ""))) throw new HttpError(400, "The passcode is incorrect.");
            JsonObject o = new JsonObject();
            o.addProperty("detail", "ok");
            return Reply.ok(o);
        });
        router.add("POST", "exam/{id}/enroll", c -> {
            JsonObject exam = exam(store, c.intParam("id"));
            JsonObject view = store.view(c.session(), "exam", exam);
            if (view.has("transaction") && view.get("transaction").isJsonObject()) throw new HttpError(400, "Already enrolled.");
            if (view.has("is_allow_enroll") && !view.get("is_allow_enroll").getAsBoolean()) throw new HttpError(400, "Enrolment is closed.");
            JsonObject t = store.enrolment();
            JsonObject mine = store.own(c.session(), "exam", Store.intOf(exam, "id"), true);
            mine.add("transaction", t);
            mine.addProperty("is_enrolled", true);
            return Reply.ok(t);
        });
        router.add("POST", "exam/{id}/start", c -> {
            JsonObject exam = exam(store, c.intParam("id"));
            JsonObject mine = enrolled(store, c, exam);
            JsonObject progress = store.view(c.session(), "exam", exam).getAsJsonObject("progress");
            if (!progress.get("is_allow_test").getAsBoolean()) throw new HttpError(400, "The test can't be taken now.");
            JsonObject run = new JsonObject();
            run.addProperty("id", store.nextId());
            run.addProperty("status", 1);
            run.addProperty("percent", 0);
            run.addProperty("status_overall_score", 0);
            progress.add("progress_exam", run);
            progress.addProperty("status", 1);
            progress.addProperty("status_label", "continue_testing");
            mine.add("progress", progress);
            mine.add("answers", new JsonObject());
            JsonObject o = new JsonObject();
            o.add("section", exam.getAsJsonArray("section_list").get(0).getAsJsonObject().get("id"));
            return Reply.ok(o);
        });
        router.add("GET", "exam-section/{id}/{section}", c -> {
            JsonObject exam = exam(store, c.intParam("id"));
            JsonObject mine = enrolled(store, c, exam);
            JsonArray sections = exam.getAsJsonArray("section_list");
            for (int i = 0; i < sections.size(); i++) {
                JsonObject s = sections.get(i).getAsJsonObject();
                if (Store.intOf(s, "id") == c.intParam("section")) return Reply.ok(section(exam, sections, i, answers(mine)));
            }
            throw new HttpError(404, "Not found.");
        });
        router.add("GET", "exam-section-answer/{id}/{section}", c -> {
            // a submitted round's answers (material_type: the submission's id) with the keys
            JsonObject exam = exam(store, c.intParam("id"));
            JsonObject progress = store.view(c.session(), "exam", exam).getAsJsonObject("progress");
            JsonObject submit = null;
            for (JsonElement x : progress.getAsJsonArray("submit_list"))
                if (Store.strOf(x.getAsJsonObject(), "id").equals(c.query.getOrDefault("material_type", ""))) submit = x.getAsJsonObject();
            if (submit == null) throw new HttpError(404, "Not found.");
            JsonObject answers = Store.obj(submit, "answers");
            JsonArray sections = exam.getAsJsonArray("section_list");
            for (int i = 0; i < sections.size(); i++) {
                if (Store.intOf(sections.get(i).getAsJsonObject(), "id") != c.intParam("section")) continue;
                JsonObject out = section(exam, sections, i, answers);
                JsonArray questions = sections.get(i).getAsJsonObject().getAsJsonArray("question_list");
                for (int k = 0; k < questions.size(); k++) reviewed(questions.get(k).getAsJsonObject(), out.getAsJsonArray("question_list").get(k).getAsJsonObject());
                return Reply.ok(out);
            }
            throw new HttpError(404, "Not found.");
        });
        router.add("POST", "exam/{id}/submit", c -> {
            JsonObject exam = exam(store, c.intParam("id"));
            JsonObject mine = enrolled(store, c, exam);
            JsonElement data = c.json().get("submit_data");
            if (data == null || !data.isJsonObject()) throw new HttpError(400, "submit_data: this field is required.");
            JsonObject answers = answers(mine);
            data.getAsJsonObject().entrySet().forEach(e -> answers.add(e.getKey(), e.getValue()));
            mine.add("answers", answers);
            return Reply.ok(new JsonObject());
        });
        router.add("GET", "exam/{id}/check", c -> {
            JsonObject exam = exam(store, c.intParam("id"));
            JsonObject answers = answers(enrolled(store, c, exam));
            JsonObject skipped = new JsonObject();
            JsonArray sections = exam.getAsJsonArray("section_list");
            for (int i = 0; i < sections.size(); i++)
                for (JsonElement x : sections.get(i).getAsJsonObject().getAsJsonArray("question_list")) {
                    JsonObject q = x.getAsJsonObject();
                    if (answered(answers.get(Store.strOf(q, "id")))) continue;
                    if (!skipped.has(String.valueOf(i + 1))) skipped.add(String.valueOf(i + 1), new JsonArray());
                    skipped.getAsJsonArray(String.valueOf(i + 1)).add(Store.strOf(q, "number"));
                }
            JsonObject o = new JsonObject();
            o.add("results", skipped);
            return skipped.size() == 0 ? Reply.ok(o) : new Reply(423, o);
        });
        router.add("POST", "exam/{id}/finish", c -> {
            JsonObject exam = exam(store, c.intParam("id"));
            JsonObject mine = enrolled(store, c, exam);
            JsonObject answers = answers(mine);
            int score = 0, full = 0;
            for (JsonElement s : exam.getAsJsonArray("section_list"))
                for (JsonElement x : s.getAsJsonObject().getAsJsonArray("question_list")) {
                    JsonObject q = x.getAsJsonObject();
                    full += Store.intOf(q, "full_score");
                    if (correct(q.get("key"), answers.get(Store.strOf(q, "id")))) score += Store.intOf(q, "full_score");
                }
            int pass = (full * 6 + 9) / 10;
            boolean passed = score >= pass;
            JsonObject view = store.view(c.session(), "exam", exam);
            JsonObject progress = view.getAsJsonObject("progress"), t = view.getAsJsonObject("transaction");
            JsonObject submit = new JsonObject();
            submit.addProperty("id", store.nextId());
            submit.add("section_id", exam.getAsJsonArray("section_list").get(0).getAsJsonObject().get("id"));
            submit.addProperty("number_submit", Store.intOf(progress, "count_submit") + 1);
            submit.addProperty("datetime_submit", Store.now());
            submit.addProperty("user_score", String.valueOf(score));
            submit.addProperty("full_score", String.valueOf(full));
            submit.addProperty("pass_score", String.valueOf(pass));
            submit.addProperty("is_show_key", true);
            submit.addProperty("status", passed ? 1 : 2);
            submit.addProperty("status_label", passed ? "Passed" : "Failed");
            submit.add("content_period_announcement", exam.get("content_period_announcement"));
            submit.add("content_period_answer_key", exam.get("content_period_answer_key"));
            submit.addProperty("is_regrade", false);
            submit.add("answers", answers);
            progress.getAsJsonArray("submit_list").add(submit);
            progress.addProperty("count_submit", Store.intOf(progress, "count_submit") + 1);
            progress.addProperty("user_score", String.valueOf(score));
            progress.addProperty("full_score", String.valueOf(full));
            progress.addProperty("pass_score", String.valueOf(pass));
            progress.addProperty("is_pass", passed);
            progress.addProperty("result_status", passed ? 1 : 2);
            progress.addProperty("result_label", passed ? "Passed" : "Failed");
            progress.addProperty("status", 2);
            progress.addProperty("status_label", "retest");
            progress.addProperty("is_allow_test", Store.intOf(progress, "count_submit") < Store.intOf(progress, "max_submit"));
            if (progress.get("progress_exam").isJsonObject()) {
                progress.getAsJsonObject("progress_exam").addProperty("status", 2);
                progress.getAsJsonObject("progress_exam").addProperty("percent", 100);
            }
            t.addProperty("status", 1);
            t.addProperty("status_label", "Completed");
            t.addProperty("datetime_end", Store.now());
            mine.add("progress", progress);
            mine.add("transaction", t);
            mine.add("answers", new JsonObject());
            return Reply.ok(submit);
        });
    }

    /** An exam as the generic rules give it, less the answer keys and the passcode. */
    private static JsonObject shown(JsonObject view) {
        view.remove("passcode");
        if (view.has("section_list"))
            for (JsonElement s : view.getAsJsonArray("section_list"))
                if (s.getAsJsonObject().has("question_list"))
                    s.getAsJsonObject().getAsJsonArray("question_list").forEach(q -> q.getAsJsonObject().remove("key"));
        return view;
    }

    private static JsonObject exam(Store store, int id) {
        JsonObject exam = store.find("exam", id);
        if (exam == null) throw new HttpError(404, "Not found.");
        return exam;
    }

    /** The caller's own state on an exam they are enrolled in (an enrolment seeded on the exam counts). */
    private static JsonObject enrolled(Store store, Call c, JsonObject exam) {
        JsonObject view = store.view(c.session(), "exam", exam);
        if (!view.has("transaction") || !view.get("transaction").isJsonObject()) throw new HttpError(400, "Not enrolled.");
        JsonObject mine = store.own(c.session(), "exam", Store.intOf(exam, "id"), true);
        if (!mine.has("transaction")) mine.add("transaction", view.get("transaction"));
        return mine;
    }

    private static JsonObject answers(JsonObject mine) {
        return Store.obj(mine, "answers");
    }

    private static boolean answered(JsonElement a) {
        if (a == null || a.isJsonNull()) return false;
        if (a.isJsonObject()) return a.getAsJsonObject().size() > 0;
        return !a.getAsString().isEmpty();
    }

    private static boolean correct(JsonElement key, JsonElement answer) {
        if (!answered(answer)) return false;
        if (key.isJsonObject()) {
            if (!answer.isJsonObject()) return false;
            for (var e : key.getAsJsonObject().entrySet()) {
                // a pair's answer comes as the picked ids, a list of one
                JsonElement given = answer.getAsJsonObject().get(e.getKey());
                if (given != null && given.isJsonArray() && given.getAsJsonArray().size() == 1) given = given.getAsJsonArray().get(0);
                if (given == null || !given.isJsonPrimitive() || !given.getAsString().replaceAll("\\.0$", "").equals(e.getValue().getAsString())) return false;
            }
            return true;
        }
        String k = key.getAsString(), a = answer.isJsonPrimitive() ? answer.getAsString().replaceAll("\\.0$", "") : answer.toString();
        return k.equals("*") || k.equalsIgnoreCase(a.trim());
    }

    /** A section as Section reads it: its place among the exam's sections, its questions without keys, the saved answers. */
    private static JsonObject section(JsonObject exam, JsonArray sections, int i, JsonObject answers) {
        JsonObject s = sections.get(i).getAsJsonObject(), out = new JsonObject();
        out.add("id", s.get("id"));
        out.addProperty("number", i + 1);
        out.addProperty("count_section", sections.size());
        out.add("name", s.get("name"));
        out.add("exam_name", exam.get("name"));
        out.add("duration", s.has("duration") ? s.get("duration") : JsonNull.INSTANCE);
        out.add("content_period_timer", exam.get("content_period_timer"));
        out.add("previous", neighbour(sections, i - 1));
        out.add("next", neighbour(sections, i + 1));
        JsonArray questions = new JsonArray();
        for (JsonElement x : s.getAsJsonArray("question_list")) {
            JsonObject q = x.getAsJsonObject().deepCopy();
            q.remove("key");
            JsonElement a = answers.get(Store.strOf(q, "id"));
            q.add("answer", a == null ? JsonNull.INSTANCE : a);
            questions.add(q);
        }
        out.add("question_list", questions);
        return out;
    }

    /** A question as the answer review reads it: whether the answer was right, and the right answer. */
    private static void reviewed(JsonObject q, JsonObject out) {
        JsonElement key = q.get("key"), answer = out.get("answer");
        boolean right = correct(key, answer);
        out.addProperty("is_correct", right);
        out.addProperty("is_regrade", false);
        out.addProperty("user_answer_score", right ? Store.intOf(q, "full_score") : 0);
        if (key.isJsonPrimitive()) out.addProperty("correct_answer", key.getAsString());
        JsonElement choices = out.get("choice_list");
        if (choices != null && choices.isJsonArray() && Store.intOf(q, "type") == 1)
            for (JsonElement x : choices.getAsJsonArray())
                x.getAsJsonObject().addProperty("is_answer", Store.strOf(x.getAsJsonObject(), "id").equals(key.getAsString()));
        if (choices != null && choices.isJsonObject() && key.isJsonObject()) {
            JsonArray answerGroup = choices.getAsJsonObject().getAsJsonArray("answer_group");
            for (JsonElement x : choices.getAsJsonObject().getAsJsonArray("question_group")) {
                JsonObject row = x.getAsJsonObject();
                String id = Store.strOf(row, "id");
                JsonElement given = answer != null && answer.isJsonObject() ? answer.getAsJsonObject().get(id) : null;
                JsonObject pair = new JsonObject();
                pair.add(id, key.getAsJsonObject().get(id));
                row.addProperty("is_correct", correct(pair, answer != null && answer.isJsonObject() ? answer : null));
                row.add("answer", picked(answerGroup, key.getAsJsonObject().get(id)));
                row.add("user_answer", picked(answerGroup, given));
            }
        }
    }

    /** The answer-group choices whose ids a value names (one id or a list of them). */
    private static JsonArray picked(JsonArray group, JsonElement ids) {
        java.util.Set<String> named = new java.util.HashSet<>();
        if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(x -> named.add(x.getAsString().replaceAll("\\.0$", "")));
        else if (ids != null && ids.isJsonPrimitive()) named.add(ids.getAsString().replaceAll("\\.0$", ""));
        JsonArray out = new JsonArray();
        for (JsonElement x : group) if (named.contains(Store.strOf(x.getAsJsonObject(), "id"))) out.add(x);
        return out;
    }

    /** Previous/next section: section_id -1 when there is none, as the testing screen checks. */
    private static JsonObject neighbour(JsonArray sections, int i) {
        JsonObject n = new JsonObject();
        boolean has = i >= 0 && i < sections.size();
        n.addProperty("is_display", has);
        n.addProperty("section_id", has ? Store.intOf(sections.get(i).getAsJsonObject(), "id") : -1);
        n.addProperty("id", has ? Store.intOf(sections.get(i).getAsJsonObject(), "id") : -1);
        return n;
    }
}
