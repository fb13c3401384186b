/*
 * Training (public-learning) and content requests: lists by who asks and who approves, the approval
 * steps, and the request form that creates or resubmits a request. Requests are content-request
 * rows: account_id (the requester), kind ("training" or "kms"), status (21 waiting, 30 approved,
 * -3 rejected, -2 cancelled), approver_ids (who approves the open step) and progress with its
 * progress_step_list; forms are request-form rows (section_list, each with a question_list).
 *   GET  content-request/{page}/request/        the caller's training requests (the app sends the page
 *                                               where the path names an id)
 *   GET  content-request-kms/ , content-request-inquiry/ , content-request-status/
 *                                               the caller's material (KMS) requests; the requests
 *                                               waiting for the caller's approval, and their count
 *   GET  content-request-progress-step/{request}/{step}/account/   the approvers of one step
 *   POST content-request-step/{step}/action/    approve (30) or reject (-3) a step the caller approves
 *   POST content-request/{id}/cancel/           the requester cancels a waiting request
 *   GET  request-form-section/{request}/{section}/information/     one section of the form (request 0:
 *                                               a new request), with the answers given so far
 *   POST request-form-section/{request}/{form}/submit/             the answers; the questions of the
 *                                               section last shown that are not optional must be answered
 *   GET  request-form/{form}/summary/ , POST request-form/{form}/finish/
 *                                               a new request's summary, and the new request (waiting)
 *   GET  content-request-request-form/{request}/{form}/summary/ , POST .../finish/
 *                                               the same for a request sent again (waiting once more)
 *   GET  solvo-fen-content-source/              the public-learning content sources (the generic rules
 *                                               would read the path's first words, solvo-fen)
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class Requests {
    private Requests() {}

    static void register(Router router, Store store) {
        router.add("GET", "solvo-fen-content-source", c -> {
            c.session();
            return Reply.ok(Store.page(store.collections.get("content-source"), c.query, store.pageSize()));
        });
        router.add("GET", "content-request/{page}/request", c -> {
            Store.Session s = c.session();
            c.query.put("page", c.param("page"));
            return list(c, store, r -> Store.intOf(r, "account_id") == s.userId() && Store.strOf(r, "kind").equals("training"));
        });
        router.add("GET", "content-request/{id}", c -> {
            return Reply.ok(view(c, request(store, c.intParam("id"))));
        });
        router.add("GET", "content-request-kms", c -> {
            Store.Session s = c.session();
            return list(c, store, r -> Store.intOf(r, "account_id") == s.userId() && Store.strOf(r, "kind").equals("kms"));
        });
        router.add("GET", "content-request-inquiry", c -> {
            Store.Session s = c.session();
            return list(c, store, r -> waitingFor(r, s.userId()));
        });
        router.add("GET", "content-request-status", c -> {
            Store.Session s = c.session();
            JsonObject status = new JsonObject();
            status.addProperty("count_inquiry", requests(store).stream().filter(r -> waitingFor(r, s.userId())).count());
            return Reply.ok(status);
        });
        router.add("GET", "content-request-progress-step/{request}/{step}/account", c -> {
            c.session();
            JsonObject step = step(request(store, c.intParam("request")), c.intParam("step"));
            List<JsonObject> approvers = new ArrayList<>();
            JsonArray list = Store.arr(step, "approver_list");
            list.forEach(a -> approvers.add(a.getAsJsonObject()));
            c.query.remove("type");
            return Reply.ok(Store.page(approvers, c.query, store.pageSize()));
        });
        router.add("POST", "content-request-step/{step}/action", c -> {
            Store.Session s = c.session();
            JsonObject request = null, step = null;
            for (JsonObject r : requests(store))
                for (JsonElement x : r.getAsJsonObject("progress").getAsJsonArray("progress_step_list"))
                    if (Store.intOf(x.getAsJsonObject(), "id") == c.intParam("step")) {
                        request = r;
                        step = x.getAsJsonObject();
                    }
            if (step == null) throw new HttpError(404, "Not found.");
            if (!waitingFor(request, s.userId()) || Store.intOf(step, "status") != 21)
                throw new HttpError(403, "You do not approve this step.");
            int action = Store.intOf(c.json(), "comment");
            if (action != 30 && action != -3) throw new HttpError(400, "Unknown action.");
            step.addProperty("status", action);
            step.addProperty("status_label", action == 30 ? "approved" : "rejected");
            step.add("account_approve", Store.profile(store.user(s.userId())));
            step.addProperty("datetime_complete", Store.now());
            step.addProperty("message", Store.strOf(c.json(), "message"));
            settle(request);
            return Reply.ok(request);
        });
        router.add("POST", "content-request/{id}/cancel", c -> {
            Store.Session s = c.session();
            JsonObject request = request(store, c.intParam("id"));
            if (Store.intOf(request, "account_id") != s.userId()) throw new HttpError(403, "Not your request.");
            if (Store.intOf(request, "status") != 21) throw new HttpError(400, "Only a waiting request can be cancelled.");
            setStatus(request, -2, "cancelled");
            return Reply.ok(request);
        });

        router.add("GET", "request-form-section/{request}/{section}/information", c -> {
            Store.Session s = c.session();
            int requestId = c.intParam("request");
            Store.Ref ref = store.index.get(c.intParam("section"));
            if (ref == null || !ref.collection().equals("section") || store.find("request-form", Store.intOf(ref.owner(), "id")) == null)
                throw new HttpError(404, "Not found.");
            JsonObject form = ref.owner(), section = ref.item();
            if (requestId != 0) own(store, s, request(store, requestId));
            JsonObject draft = draft(store, s, requestId, Store.intOf(form, "id"));
            draft.addProperty("section", Store.intOf(section, "id"));
            JsonObject answers = draft.getAsJsonObject("answers");
            JsonArray questions = new JsonArray();
            section.getAsJsonArray("question_list").forEach(q -> {
                JsonObject v = q.getAsJsonObject().deepCopy();
                JsonElement a = answers.get(Store.strOf(v, "key"));
                v.add("answer", a == null ? JsonNull.INSTANCE : a);
                questions.add(v);
            });
            JsonArray sections = form.getAsJsonArray("section_list");
            int at = 0;
            while (at < sections.size() && !sections.get(at).equals(section)) at++;
            JsonObject info = new JsonObject();
            info.add("id", section.get("id"));
            info.add("name", section.get("name"));
            info.add("desc", form.get("desc"));
            info.addProperty("is_optional", false);
            info.add("question_list", questions);
            info.addProperty("count_section", sections.size());
            info.addProperty("count_max_section", sections.size());
            info.add("previous", at > 0 ? next(sections.get(at - 1)) : JsonNull.INSTANCE);
            info.add("next", at + 1 < sections.size() ? next(sections.get(at + 1)) : JsonNull.INSTANCE);
            info.addProperty("is_editor", true);
            info.add("request_form", formRef(form));
            return Reply.ok(info);
        });
        router.add("POST", "request-form-section/{request}/{form}/submit", c -> {
            Store.Session s = c.session();
            int requestId = c.intParam("request");
            JsonObject form = form(store, c.intParam("form"));
            if (requestId != 0) own(store, s, request(store, requestId));
            JsonObject draft = draft(store, s, requestId, Store.intOf(form, "id")), body = c.json();
            JsonObject section = null;
            for (JsonElement x : form.getAsJsonArray("section_list"))
                if (Store.intOf(x.getAsJsonObject(), "id") == Store.intOf(draft, "section")) section = x.getAsJsonObject();
            if (section == null) throw new HttpError(400, "Open a section of the form first.");
            List<String> missing = new ArrayList<>();
            for (JsonElement x : section.getAsJsonArray("question_list")) {
                JsonObject q = x.getAsJsonObject();
                if (q.get("is_optional").getAsBoolean()) continue;
                // an answer given before (a request sent again) still counts
                String key = Store.strOf(q, "key");
                JsonObject from = body.has(key) || body.has(Store.strOf(q, "id")) ? body : draft.getAsJsonObject("answers");
                if (Store.strOf(from, key).isBlank() && Store.strOf(from, Store.strOf(q, "id")).isBlank()) missing.add(Store.strOf(q, "name"));
            }
            if (!missing.isEmpty()) throw new HttpError(400, "Please answer: " + String.join(", ", missing) + ".");
            JsonObject answers = draft.getAsJsonObject("answers");
            body.entrySet().forEach(e -> answers.add(e.getKey(), e.getValue()));
            // the form's fields answer under their question's id; keep them under the question's key too
            for (JsonElement x : form.getAsJsonArray("section_list"))
                for (JsonElement q : x.getAsJsonObject().getAsJsonArray("question_list")) {
                    String id = Store.strOf(q.getAsJsonObject(), "id");
                    if (body.has(id)) answers.add(Store.strOf(q.getAsJsonObject(), "key"), body.get(id));
                }
            return Reply.ok(answers);
        });
        router.add("GET", "request-form/{form}/summary", c -> {
            Store.Session s = c.session();
            JsonObject form = form(store, c.intParam("form"));
            return Reply.ok(summary(Store.strOf(form, "name"), draft(store, s, 0, Store.intOf(form, "id"))));
        });
        router.add("POST", "request-form/{form}/finish", c -> {
            Store.Session s = c.session();
            JsonObject form = form(store, c.intParam("form"));
            JsonObject draft = draft(store, s, 0, Store.intOf(form, "id")), answers = draft.getAsJsonObject("answers");
            if (answers.size() == 0) throw new HttpError(400, "The form has no answers.");
            JsonObject request = new JsonObject(), content = new JsonObject();
            int id = store.nextId();
            request.addProperty("id", id);
            request.addProperty("code", "REQ-" + id);
            request.add("account", Store.profile(store.user(s.userId())));
            request.addProperty("account_id", s.userId());
            content.addProperty("id", store.nextId());
            content.addProperty("name", Store.strOf(answers, "course_name"));
            content.addProperty("name_content", Store.strOf(answers, "course_name"));
            content.addProperty("image", "");
            content.addProperty("source", "");
            request.add("content", content);
            request.addProperty("kind", "training");
            request.addProperty("datetime_create", Store.now());
            request.addProperty("type_rule", 1);
            request.addProperty("is_learner", true);
            request.add("request_form", formRef(form));
            request.add("answers", answers);
            JsonObject progress = new JsonObject();
            progress.addProperty("id", store.nextId());
            progress.addProperty("content_request", id);
            JsonArray steps = new JsonArray();
            JsonObject step = new JsonObject();
            step.addProperty("id", store.nextId());
            step.addProperty("step", 1);
            step.addProperty("status", 21);
            step.addProperty("status_label", "waiting_approve");
            step.addProperty("count_approver", 1);
            step.addProperty("datetime_start", Store.now());
            // the requester's first approver is any other signed-up user
            JsonArray approvers = new JsonArray(), ids = new JsonArray();
            for (JsonObject u : store.users)
                if (Store.intOf(u, "id") != s.userId() && approvers.size() == 0) {
                    approvers.add(Store.profile(u));
                    ids.add(Store.intOf(u, "id"));
                }
            step.add("approver_list", approvers);
            steps.add(step);
            progress.add("progress_step_list", steps);
            request.add("progress", progress);
            request.add("approver_ids", ids);
            fill(request, answers);
            setStatus(request, 21, "waiting_approve");
            store.collections.get("content-request").add(0, request);
            store.reindex();
            draft.add("answers", new JsonObject());
            return Reply.created(request);
        });
        router.add("GET", "content-request-request-form/{request}/{form}/summary", c -> {
            Store.Session s = c.session();
            JsonObject request = own(store, s, request(store, c.intParam("request")));
            return Reply.ok(summary(Store.strOf(request.getAsJsonObject("content"), "name"),
                    draft(store, s, Store.intOf(request, "id"), c.intParam("form"))));
        });
        router.add("POST", "content-request-request-form/{request}/{form}/finish", c -> {
            Store.Session s = c.session();
            JsonObject request = own(store, s, request(store, c.intParam("request")));
            if (Store.intOf(request, "status") == 30) throw new HttpError(400, "The request is already approved.");
            JsonObject draft = draft(store, s, Store.intOf(request, "id"), c.intParam("form"));
            request.add("answers", draft.getAsJsonObject("answers").deepCopy());
            fill(request, request.getAsJsonObject("answers"));
            // sent again: the steps that turned it down wait once more
            request.getAsJsonObject("progress").getAsJsonArray("progress_step_list").forEach(x -> {
                JsonObject step = x.getAsJsonObject();
                if (Store.intOf(step, "status") == -3) {
                    step.addProperty("status", 21);
                    step.addProperty("status_label", "waiting_approve");
                    step.add("datetime_complete", JsonNull.INSTANCE);
                }
            });
            settle(request);
            return Reply.ok(request);
        });
    }

    private static List<JsonObject> requests(Store store) {
        return store.collections.get("content-request");
    }

    private static Reply list(Call c, Store store, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : requests(store)) if (which.test(r)) rows.add(view(c, r));
        return Reply.ok(Store.page(rows, c.query, store.pageSize()));
    }

    /** A request as the caller sees it: the open steps the caller approves are approvable; the content's file a URL on this server. */
    private static JsonObject view(Call c, JsonObject request) {
        JsonObject v = request.deepCopy(), content = Store.obj(v, "content");
        boolean mine = waitingFor(request, c.session().userId());
        if (Store.strOf(content, "url").startsWith("storage/object/")) content.addProperty("url", c.url(Store.strOf(content, "url")));
        v.getAsJsonObject("progress").getAsJsonArray("progress_step_list").forEach(x -> {
            JsonObject step = x.getAsJsonObject();
            step.addProperty("is_approvable", mine && Store.intOf(step, "status") == 21);
            step.addProperty("is_auto", false);
        });
        return v;
    }

    private static boolean waitingFor(JsonObject request, int userId) {
        if (Store.intOf(request, "status") != 21 || !request.has("approver_ids")) return false;
        for (JsonElement e : request.getAsJsonArray("approver_ids")) if (e.getAsInt() == userId) return true;
        return false;
    }

    private static JsonObject request(Store store, int id) {
        JsonObject r = store.find("content-request", id);
        if (r == null) throw new HttpError(404, "Not found.");
        return r;
    }

    private static JsonObject own(Store store, Store.Session s, JsonObject request) {
        if (Store.intOf(request, "account_id") != s.userId()) throw new HttpError(403, "Not your request.");
        return request;
    }

    private static JsonObject form(Store store, int id) {
        JsonObject f = store.find("request-form", id);
        if (f == null) throw new HttpError(404, "Not found.");
        return f;
    }

    private static JsonObject step(JsonObject request, int id) {
        for (JsonElement x : request.getAsJsonObject("progress").getAsJsonArray("progress_step_list"))
            if (Store.intOf(x.getAsJsonObject(), "id") == id) return x.getAsJsonObject();
        throw new HttpError(404, "Not found.");
    }

    /** The caller's answers to one form: for a new request (0) per form, else per request (starting from its answers). */
    private static JsonObject draft(Store store, Store.Session s, int requestId, int formId) {
        JsonObject d = store.own(s, "request-draft", requestId == 0 ? formId : requestId, true);
        if (!d.has("answers")) {
            JsonObject r = requestId == 0 ? null : store.find("content-request", requestId);
            d.add("answers", r != null && r.has("answers") ? r.getAsJsonObject("answers").deepCopy() : new JsonObject());
        }
        return d;
    }

    private static JsonObject next(JsonElement section) {
        JsonObject n = new JsonObject();
        n.addProperty("is_display", true);
        n.add("section_id", section.getAsJsonObject().get("id"));
        n.add("id", section.getAsJsonObject().get("id"));
        return n;
    }

    private static JsonObject formRef(JsonObject form) {
        JsonObject ref = new JsonObject();
        ref.add("id", form.get("id"));
        ref.add("section_id", form.get("section_id"));
        ref.add("name", form.get("name"));
        return ref;
    }

    /** Price and dates of a request from its answers (fee, learning_date). */
    private static void fill(JsonObject request, JsonObject answers) {
        // a price question's answer is {choice_id, price}
        JsonElement fee = answers.get("fee");
        String price = fee != null && fee.isJsonObject() ? Store.strOf(fee.getAsJsonObject(), "price") : Store.strOf(answers, "fee");
        try {
            request.addProperty("price", Double.parseDouble(price.replace(",", "")));
        } catch (NumberFormatException e) {
            request.add("price", JsonNull.INSTANCE);
        }
        JsonArray dates = new JsonArray();
        JsonElement d = answers.get("learning_date");
        if (d != null && d.isJsonArray()) d.getAsJsonArray().forEach(dates::add);
        else if (d != null && !d.isJsonNull()) dates.add(Store.strOf(answers, "learning_date"));
        request.add("date_list", dates);
    }

    private static JsonObject summary(String name, JsonObject draft) {
        JsonObject answers = draft.getAsJsonObject("answers"), summary = new JsonObject();
        JsonObject request = new JsonObject();
        fill(request, answers);
        // the course asked for, else the form's (or request's) name
        summary.addProperty("name", Store.strOf(answers, "course_name").isBlank() ? name : Store.strOf(answers, "course_name"));
        summary.add("date_list", request.get("date_list"));
        JsonArray expenses = new JsonArray();
        for (String key : new String[] {"fee", "vat", "rate"}) {
            if (!answers.has(key) || Store.strOf(answers, key).isBlank()) continue;
            JsonObject e = new JsonObject();
            e.addProperty("key", key);
            e.add("value", answers.get(key));
            expenses.add(e);
        }
        summary.add("expense_list", expenses);
        return summary;
    }

    /** The request's status from its steps: rejected if one is, approved when all are, else waiting. */
    private static void settle(JsonObject request) {
        JsonObject progress = request.getAsJsonObject("progress");
        JsonArray steps = progress.getAsJsonArray("progress_step_list");
        int approved = 0, rejected = 0;
        JsonObject current = null;
        for (JsonElement x : steps) {
            JsonObject step = x.getAsJsonObject();
            int st = Store.intOf(step, "status");
            if (st == 30) approved++;
            else if (st == -3) rejected++;
            if (current == null && st != 30) current = step;
        }
        progress.addProperty("count_step", steps.size());
        progress.addProperty("count_step_complete", approved);
        progress.addProperty("count_step_reject", rejected);
        progress.addProperty("percent", steps.size() == 0 ? 0 : 100f * approved / steps.size());
        if (rejected > 0) setStatus(request, -3, "rejected");
        else if (approved == steps.size()) setStatus(request, 30, "approved");
        else setStatus(request, 21, "waiting_approve");
        request.add("progress_step", (current != null ? current : steps.get(steps.size() - 1)).deepCopy());
    }

    private static void setStatus(JsonObject request, int status, String label) {
        request.addProperty("status", status);
        request.addProperty("last_status", status);
        request.addProperty("status_label", label);
        request.addProperty("is_cancelable", status == 21);
    }
}
