/*
 * The stand-in backend's course calls (see Backend) that the generic rules can't answer:
 *   GET  fenla-rel/{course}/{slot}/ (and .../detail2/)  a slot's content with the caller's progress and
 *                                                      a URL on this server for its file
 *   GET  fenla-rel-detail/{course}/{section}/identify/ the identity check a section or slot asks for
 *   GET  course-identify/{course}/{identification}/status/, check/{checkpoint}/point/,
 *   POST course-identification-send/{course}/{identification}/{checkpoint}/otp/, check-point-validate/{checkpoint}/otp/
 *                                                      a section's identity check by one-time code
 *   POST identification-login-management-accept/, PATCH patch-identification-login-management/{id}/progress/,
 *   GET  identification-login-management-progress/   the identity check by photo: consent, selfie upload,
 *                                                      the check of the uploaded selfie
 *   GET  /mobile/course/{course}/playlist/{slot}/       (outside /api/) the SCORM player page: the slot's
 *                                                      package page, which stamps the slot's progress
 *   POST course/{id}/enroll/, course-cancel/{id}/content/ enrolling (a transaction in status 0, the
 *                                                      open state the app reads, or 3 with the
 *                                                      course's form to fill first; the button then
 *                                                      starts the first material) and cancelling,
 *                                                      each counted in the course's enrolled learners
 *   GET  course-sync/{id}/progress/ (and the learning-path and onboard forms)
 *                                                      the course's progress where the learner takes it
 *   GET  course/{id}/review/, /criteria/, /survey/     reviews with their score summary, criteria with
 *                                                      points, surveys as one SurveyList
 *   GET  course/{id}/{x}/discussion/, course-discussion/{id}/{post}/reply/, POST course-discussion/{id}/post/
 *                                                      the discussion board: posts, replies, new posts
 * The small files the seeded materials point at (a one-page PDF, a second of silence as MP3 and as
 * MP4, the SCORM package page from resources/backend/courses/scorm/) are kept in storage under courses/.
 */
package backend;

import backend.Backend.Call;
import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class CourseMaterials {
    private CourseMaterials() {}

    static void register(Router router, Store store) {
        store.objects.put("courses/handbook.pdf", pdf("Service handbook"));
        store.objects.put("courses/briefing.mp3", mp3());
        store.objects.put("courses/welcome.mp4", mp4());
        try (java.io.InputStream in = CourseMaterials.class.getResourceAsStream("/backend/courses/scorm/index.html")) {
            store.objects.put("courses/scorm/index.html", in.readAllBytes());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // the SCORM player page the app's web view opens: the slot's package (its content's file)
        router.add("GET", "mobile/course/{course}/playlist/{slot}", c -> {
            c.session();
            course(store, c.intParam("course"));
            Store.Ref slot = store.index.get(c.intParam("slot"));
            if (slot == null || !slot.collection().equals("slot") || Store.intOf(slot.owner(), "id") != c.intParam("course"))
                throw new HttpError(404, "Not found.");
            JsonObject content = Store.obj(slot.item(), "content");
            String url = Store.strOf(content, "url");
            JsonObject type = Store.obj(content, "content_type");
            byte[] page = url.startsWith("storage/object/") ? store.objects.get(url.substring("storage/object/".length())) : null;
            if (page == null || !Store.strOf(type, "code").startsWith("scorm")) throw new HttpError(404, "No SCORM package.");
            return Reply.bytes(page, "text/html; charset=utf-8");
        });
        // a course slot's content (detail2: the same as the app's material model)
        for (String path : new String[] {"fenla-rel/{course}/{slot}", "fenla-rel/{course}/{slot}/detail2"})
            router.add("GET", path, c -> slotContent(c, store));
        // the identity check a course section (or slot) asks for: the item with its identification, if any
        router.add("GET", "fenla-rel-detail/{course}/{section}/identify", c -> {
            Store.Session s = c.session();
            course(store, c.intParam("course"));
            Store.Ref ref = store.index.get(c.intParam("section"));
            if (ref == null || !(ref.collection().equals("section") || ref.collection().equals("slot")) || Store.intOf(ref.owner(), "id") != c.intParam("course"))
                throw new HttpError(404, "Not found.");
            JsonObject v = store.view(s, ref.collection(), ref.item());
            v.remove("slot_list");
            return Reply.ok(v);
        });
        // the learner's identity check by photo (the seeded checkpoint, with the learner's state over
        // it): consent, the selfie upload (in progress), and its progress, where an uploaded selfie is
        // checked: a picture of at least 64 x 64 pixels completes the check and verifies the learner
        // in every course, anything else fails it
        router.add("POST", "identification-login-management-accept", c -> {
            Store.Session s = c.session();
            JsonElement accepted = c.json().get("is_accepted_consent");
            if (accepted == null || !accepted.isJsonPrimitive()) throw new HttpError(400, "is_accepted_consent: this field is required.");
            JsonObject mine = store.own(s, "identification-checkpoint", Store.intOf(checkpoint(store), "id"), true);
            mine.addProperty("is_submit_consent", true);
            mine.addProperty("is_accepted_consent", accepted.getAsBoolean());
            return Reply.ok(new JsonObject());
        });
        router.add("GET", "identification-login-management-progress", c -> {
            Store.Session s = c.session();
            JsonObject checkpoint = checkpoint(store);
            JsonObject mine = store.own(s, "identification-checkpoint", Store.intOf(checkpoint, "id"), true);
            if (Store.intOf(mine, "selfie_status") == 21) {
                boolean passed = false;
                try {
                    java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(store.objects.get(selfieKey(s))));
                    passed = image != null && image.getWidth() >= 64 && image.getHeight() >= 64;
                } catch (java.io.IOException e) {
                    passed = false;
                }
                int status = passed ? 30 : -5;
                mine.addProperty("selfie_status", status);
                mine.addProperty("is_selfie_completed", passed);
                mine.addProperty("status", status);
                mine.addProperty("status_label", passed ? "Complete" : "Failed");
                mine.addProperty("attempt_count", Store.intOf(mine, "attempt_count") + 1);
                if (passed) for (JsonObject course : store.collections.get("course"))
                    store.own(s, "course", Store.intOf(course, "id"), true).addProperty("identification_is_verify", true);
            }
            return Reply.ok(store.view(s, "identification-checkpoint", checkpoint));
        });
        router.add("PATCH", "patch-identification-login-management/{id}/progress", c -> {
            Store.Session s = c.session();
            JsonObject checkpoint = checkpoint(store);
            if (c.intParam("id") != Store.intOf(checkpoint, "id")) throw new HttpError(404, "Not found.");
            String selfie = Store.strOf(c.json(), "selfie_image");
            if (selfie.isEmpty()) throw new HttpError(400, "selfie_image: this field is required.");
            store.objects.put(selfieKey(s), Store.base64(selfie, "selfie_image"));
            JsonObject mine = store.own(s, "identification-checkpoint", Store.intOf(checkpoint, "id"), true);
            mine.addProperty("selfie_status", 21);
            mine.addProperty("status", 21);
            mine.addProperty("status_label", "In progress");
            return Reply.ok(store.view(s, "identification-checkpoint", checkpoint));
        });
        // a course section's identity check by one-time code: its identification (with the learner's
        // state kept over the section), the checkpoint, sending a code to the learner's e-mail or phone
        // (kept, and printed as the message would carry it) and comparing the code typed with it;
        // wrong codes count against the checkpoint's attempts and lock the check when they run out
        router.add("GET", "course-identify/{course}/{identification}/status", c -> {
            Store.Session s = c.session();
            return Reply.ok(identification(store, s, c.intParam("course"), c.intParam("identification")));
        });
        router.add("GET", "check/{checkpoint}/point", c -> {
            Store.Session s = c.session();
            return Reply.ok(checkpointIn(identificationOf(store, s, c.intParam("checkpoint")), c.intParam("checkpoint")));
        });
        router.add("POST", "course-identification-send/{course}/{identification}/{checkpoint}/otp", c -> {
            Store.Session s = c.session();
            JsonObject identification = identification(store, s, c.intParam("course"), c.intParam("identification"));
            JsonObject checkpoint = checkpointIn(identification, c.intParam("checkpoint"));
            if (identification.has("is_locked") && identification.get("is_locked").getAsBoolean()) throw new HttpError(404, "No attempts left.");
            int method = Store.intOf(c.json(), "send_method");
            JsonObject user = store.user(s.userId());
            String to = Store.strOf(user, method == 1 ? "phone" : "email");
            if (to.isEmpty()) throw new HttpError(400, "send_method: the learner has no such contact.");
            String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
            store.own(s, "identification-otp", Store.intOf(checkpoint, "id"), true).addProperty("code", code);
            System.out.println("identity code for " + Store.strOf(user, "username") + " (" + to + "): " + code);
            String resend = java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).plusSeconds(60).truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
                    .format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            checkpoint.addProperty("status", 21);
            checkpoint.addProperty("user_send_method", method);
            checkpoint.addProperty("is_active_otp", true);
            checkpoint.addProperty("datetime_resend_otp", resend);
            keep(store, s, identification);
            JsonObject button = new JsonObject();
            button.addProperty("datetime_resend_otp", resend);
            button.addProperty("is_active_otp", true);
            return Reply.ok(button);
        });
        router.add("POST", "check-point-validate/{checkpoint}/otp", c -> {
            Store.Session s = c.session();
            JsonObject identification = identificationOf(store, s, c.intParam("checkpoint"));
            JsonObject checkpoint = checkpointIn(identification, c.intParam("checkpoint"));
            JsonObject sent = store.own(s, "identification-otp", Store.intOf(checkpoint, "id"), false);
            if (sent == null || !sent.has("code")) throw new HttpError(400, "No code was sent.");
            if (sent.get("code").getAsString().equals(Store.strOf(c.json(), "token"))) {
                sent.remove("code");
                checkpoint.addProperty("status", 30);
                checkpoint.addProperty("status_label", "Complete");
                checkpoint.addProperty("is_active_otp", false);
                identification.addProperty("status", 30);
                identification.addProperty("status_label", "Complete");
                identification.addProperty("is_verified", true);
            } else {
                int tries = Store.intOf(checkpoint, "attempt_count") + 1;
                checkpoint.addProperty("attempt_count", tries);
                if (tries >= Store.intOf(checkpoint, "attempt")) {
                    sent.remove("code");
                    checkpoint.addProperty("status", -5);
                    checkpoint.addProperty("status_label", "Failed");
                    checkpoint.addProperty("is_active_otp", false);
                    identification.addProperty("is_locked", true);
                }
            }
            keep(store, s, identification);
            return Reply.ok(identification);
        });
        router.add("GET", "course/{id}/review", c -> {
            Store.Session s = c.session();
            JsonObject course = course(store, c.intParam("id"));
            List<JsonObject> reviews = new ArrayList<>();
            int[] counts = new int[6];
            float sum = 0;
            for (JsonObject r : store.collections.get("review")) {
                if (Store.intOf(r, "course") != Store.intOf(course, "id")) continue;
                reviews.add(store.view(s, "review", r));
                int score = Math.max(0, Math.min(5, Store.intOf(r, "score")));
                counts[score]++;
                sum += score;
            }
            JsonObject page = Store.page(reviews, c.query, store.pageSize());
            JsonObject summary = new JsonObject();
            summary.addProperty("id", Store.intOf(course, "id"));
            summary.addProperty("score", reviews.isEmpty() ? 0 : sum / reviews.size());
            summary.addProperty("count", reviews.size());
            for (int i = 1; i <= 5; i++) summary.addProperty("count_" + i, counts[i]);
            summary.addProperty("is_anonymouse", false);
            summary.addProperty("is_review", reviews.stream().anyMatch(r -> Store.intOf(r, "account_id") == s.userId()));
            page.add("review", summary);
            return Reply.ok(page);
        });
        // A course open to enrol carries no transaction or one in status -1 (not enrolled, or
        // cancelled); enrolling opens it (status 0, as the app's EnrollmentHelper reads an open
        // transaction), cancelling sets it back to -1.
        router.add("POST", "course/{id}/enroll", c -> {
            Store.Session s = c.session();
            JsonObject course = course(store, c.intParam("id"));
            JsonObject view = store.view(s, "course", course);
            JsonObject t = view.has("transaction") && view.get("transaction").isJsonObject() ? view.getAsJsonObject("transaction") : null;
            if (Store.enrolled(t)) throw new HttpError(400, "Already enrolled.");
            JsonObject condition = Store.obj(view, "enroll_condition");
            if (condition.has("is_clickable") && !condition.get("is_clickable").getAsBoolean()) throw new HttpError(412, "enroll_not_available");
            JsonObject transaction = new JsonObject();
            transaction.addProperty("id", t != null ? Store.intOf(t, "id") : store.nextId());
            // a course with an enrolment form waits for its answers (status 3, the form to fill)
            boolean form = Store.intOf(course, "form_id") != 0;
            transaction.addProperty("status", form ? 3 : 0);
            transaction.addProperty("status_label", form ? "Waiting for form" : "Enrolled");
            if (form) {
                JsonObject formRef = new JsonObject();
                formRef.addProperty("id", Store.intOf(course, "form_id"));
                transaction.add("form", formRef);
            }
            transaction.addProperty("datetime_start", Store.now());
            transaction.addProperty("is_allow_start", true);
            transaction.addProperty("identification_is_verify", true);
            transaction.add("progress", Resources.progress(0, "Not started", 0));
            JsonObject mine = store.own(s, "course", Store.intOf(course, "id"), true);
            mine.add("transaction", transaction);
            mine.addProperty("is_enrolled", true);
            mine.addProperty("label", "enrolled");
            // one more learner enrolled; the detail's button now starts the first material
            JsonObject shared = Store.obj(course, "enroll_condition");
            shared.addProperty("count_success_transaction", Store.intOf(shared, "count_success_transaction") + 1);
            JsonObject next = condition.deepCopy();
            next.add("count_success_transaction", shared.get("count_success_transaction"));
            next.addProperty("case", 2);
            next.addProperty("code", "start_learning");
            JsonArray sections = Store.arr(view, "section_list");
            for (JsonElement section : sections) {
                JsonArray slots = Store.arr(section.getAsJsonObject(), "slot_list");
                if (slots.isEmpty()) continue;
                next.addProperty("section_id", Store.intOf(section.getAsJsonObject(), "id"));
                next.addProperty("slot_id", Store.intOf(slots.get(0).getAsJsonObject(), "id"));
                break;
            }
            mine.add("enroll_condition", next);
            return Reply.ok(transaction);
        });
        router.add("POST", "course-cancel/{id}/content", c -> {
            Store.Session s = c.session();
            JsonObject course = course(store, c.intParam("id"));
            JsonObject view = store.view(s, "course", course);
            JsonObject t = view.has("transaction") && view.get("transaction").isJsonObject() ? view.getAsJsonObject("transaction") : null;
            if (!Store.enrolled(t)) throw new HttpError(400, "Not enrolled.");
            if (view.has("is_allow_cancel") && !view.get("is_allow_cancel").getAsBoolean()) throw new HttpError(403, "Cancelling is not allowed.");
            JsonObject mine = store.own(s, "course", Store.intOf(course, "id"), true);
            JsonObject open = new JsonObject();
            open.addProperty("id", Store.intOf(t, "id"));
            open.addProperty("status", -1);
            open.addProperty("status_label", "Cancelled");
            open.addProperty("is_allow_start", false);
            mine.add("transaction", open);
            mine.addProperty("is_enrolled", false);
            JsonObject shared = Store.obj(course, "enroll_condition");
            shared.addProperty("count_success_transaction", Math.max(0, Store.intOf(shared, "count_success_transaction") - 1));
            mine.add("enroll_condition", shared.deepCopy());
            mine.add("label", course.get("label"));
            mine.add("cancel_reason", c.json());
            return Reply.ok(new JsonObject());
        });
        // a course's progress where the learner takes it (on its own, in a learning path or an onboard),
        // as the course detail reads it before offering a choice: the learner's transaction and the
        // seeded progress reported from each place (none for most courses)
        for (String path : new String[] {"course-sync/{a}/progress", "learning-path-section-course-sync/{a}/{b}/{c}/progress",
                "learning-path-schedule-section-course-sync/{a}/{b}/{c}/progress", "onboard-section-course-sync/{a}/{b}/{c}/progress"})
            router.add("GET", path, c -> {
                Store.Session s = c.session();
                JsonObject course = null;
                for (String id : c.seg) if (Resources.isId(id) && course == null) course = store.find("course", Integer.parseInt(id));
                if (course == null) throw new HttpError(404, "Not found.");
                JsonObject view = store.view(s, "course", course), sync = new JsonObject();
                for (String f : new String[] {"id", "name", "transaction"}) sync.add(f, view.get(f));
                sync.add("content_type", Resources.contentType("course", view.get("content_type")));
                sync.add("progress_list", Store.arr(view, "sync_progress_list"));
                return Reply.ok(sync);
            });
        router.add("GET", "course/{id}/criteria", c -> LearningPaths.criteria(c, store, "course", c.intParam("id")));
        router.add("GET", "course/{id}/survey", c -> {
            // the course's surveys as one SurveyList: those not yet answered, and those answered
            Store.Session s = c.session();
            JsonObject course = course(store, c.intParam("id"));
            // a course with survey slots answers them, as the other items' survey lists do
            if (course.has("survey_slot_list")) return Surveys.list(c, store);
            JsonArray open = new JsonArray(), done = new JsonArray();
            for (JsonObject survey : store.collections.getOrDefault("survey", List.of())) {
                if (Store.intOf(survey, "course") != Store.intOf(course, "id")) continue;
                JsonObject v = store.view(s, "survey", survey);
                (v.has("transaction") && v.get("transaction").isJsonObject() ? done : open).add(v);
            }
            JsonObject list = new JsonObject();
            list.addProperty("id", Store.intOf(course, "id"));
            list.addProperty("name", Store.strOf(course, "name"));
            list.add("survey_list", open);
            list.add("survey_history_list", done);
            list.addProperty("count_survey", open.size() + done.size());
            return Reply.ok(list);
        });
        router.add("GET", "course/{id}/{filter}/discussion", c -> {
            Store.Session s = c.session();
            int course = Store.intOf(course(store, c.intParam("id")), "id");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject d : store.collections.get("discussion"))
                if (Store.intOf(d, "course") == course && Store.intOf(d, "parent") == 0) posts.add(post(store, s, d));
            return Reply.ok(Store.page(posts, c.query, store.pageSize()));
        });
        router.add("GET", "course-discussion/{id}/{post}/reply", c -> {
            Store.Session s = c.session();
            course(store, c.intParam("id"));
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject d : store.collections.get("discussion"))
                if (Store.intOf(d, "parent") == c.intParam("post")) replies.add(post(store, s, d));
            return Reply.ok(Store.page(replies, c.query, store.pageSize()));
        });
        router.add("POST", "course-discussion/{id}/post", c -> {
            Store.Session s = c.session();
            int course = Store.intOf(course(store, c.intParam("id")), "id");
            JsonObject body = c.json();
            if (Store.strOf(body, "body").isBlank()) throw new HttpError(400, "body: this field is required.");
            int parent = Store.intOf(body, "parent");
            if (parent != 0) {
                JsonObject p = store.find("discussion", parent);
                if (p == null || Store.intOf(p, "course") != course) throw new HttpError(400, "parent: no such post.");
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", store.nextId());
            d.addProperty("course", course);
            if (parent != 0) d.addProperty("parent", parent);
            d.add("body", body.get("body"));
            d.addProperty("comment_type", Store.intOf(body, "comment_type"));
            d.addProperty("account_id", s.userId());
            JsonObject u = store.user(s.userId()), author = new JsonObject();
            author.addProperty("id", s.userId());
            author.addProperty("name", (Store.strOf(u, "first_name") + " " + Store.strOf(u, "last_name")).trim());
            author.addProperty("image", Store.strOf(u, "image"));
            d.add("author", author);
            d.addProperty("author_role", "User");
            d.addProperty("datetime_create", Store.now());
            store.collections.get("discussion").add(d);
            store.reindex();
            return Reply.created(post(store, s, d));
        });
    }

    private static Reply slotContent(Call c, Store store) {
        Store.Session s = c.session();
        course(store, c.intParam("course"));
        Store.Ref slot = store.index.get(c.intParam("slot"));
        if (slot == null || !slot.collection().equals("slot") || Store.intOf(slot.owner(), "id") != c.intParam("course"))
            throw new HttpError(404, "Not found.");
        JsonObject view = store.view(s, "slot", slot.item());
        JsonObject content = Store.obj(view, "content");
        String url = Store.strOf(content, "url");
        if (url.startsWith("storage/")) content.addProperty("url", c.url(url));
        if (view.has("progress")) content.add("progress", view.get("progress"));
        content.addProperty("slot_id", Store.intOf(slot.item(), "id"));
        return Reply.ok(content);
    }

    /** A course section's identification as the learner sees it (a copy; keep() stores changes). */
    private static JsonObject identification(Store store, Store.Session s, int course, int id) {
        for (JsonElement section : sections(course(store, course))) {
            JsonObject v = store.view(s, "section", section.getAsJsonObject());
            if (v.has("identification") && v.get("identification").isJsonObject() && Store.intOf(v.getAsJsonObject("identification"), "id") == id) {
                JsonObject identification = v.getAsJsonObject("identification");
                identification.addProperty("section_id", Store.intOf(v, "id"));
                return identification;
            }
        }
        throw new HttpError(404, "Not found.");
    }

    /** The identification (in any course) that holds the checkpoint. */
    private static JsonObject identificationOf(Store store, Store.Session s, int checkpoint) {
        for (JsonObject course : store.collections.get("course"))
            for (JsonElement section : sections(course)) {
                JsonObject x = section.getAsJsonObject();
                if (!x.has("identification") || !x.get("identification").isJsonObject()) continue;
                for (JsonElement cp : x.getAsJsonObject("identification").getAsJsonArray("checkpoint_list"))
                    if (Store.intOf(cp.getAsJsonObject(), "id") == checkpoint)
                        return identification(store, s, Store.intOf(course, "id"), Store.intOf(x.getAsJsonObject("identification"), "id"));
            }
        throw new HttpError(404, "Not found.");
    }

    private static JsonObject checkpointIn(JsonObject identification, int id) {
        for (JsonElement cp : identification.getAsJsonArray("checkpoint_list"))
            if (Store.intOf(cp.getAsJsonObject(), "id") == id) return cp.getAsJsonObject();
        throw new HttpError(404, "Not found.");
    }

    /** Keeps the learner's copy of a section's identification over the section. */
    private static void keep(Store store, Store.Session s, JsonObject identification) {
        JsonObject copy = identification.deepCopy();
        copy.remove("section_id");
        store.own(s, "section", Store.intOf(identification, "section_id"), true).add("identification", copy);
    }

    private static JsonArray sections(JsonObject course) {
        return Store.arr(course, "section_list");
    }

    /** The seeded photo checkpoint of the learners' identity check. */
    private static JsonObject checkpoint(Store store) {
        List<JsonObject> all = store.collections.getOrDefault("identification-checkpoint", List.of());
        if (all.isEmpty()) throw new HttpError(404, "Not found.");
        return all.get(0);
    }

    private static String selfieKey(Store.Session s) {
        return "identification/" + s.userId() + "/selfie.jpg";
    }

    private static JsonObject course(Store store, int id) {
        JsonObject course = store.find("course", id);
        if (course == null) throw new HttpError(404, "Not found.");
        return course;
    }

    /** A post as its reader sees it: own posts editable, replies counted. */
    private static JsonObject post(Store store, Store.Session s, JsonObject d) {
        JsonObject v = store.view(s, "discussion", d);
        boolean mine = Store.intOf(d, "account_id") == s.userId();
        v.addProperty("is_editable", mine);
        v.addProperty("is_deletable", mine);
        int replies = 0;
        for (JsonObject x : store.collections.get("discussion")) if (Store.intOf(x, "parent") == Store.intOf(d, "id")) replies++;
        v.addProperty("count_replies", replies);
        if (!v.has("reply_list")) v.add("reply_list", new JsonArray());
        return v;
    }

    /** A one-page PDF showing a title. */
    static byte[] pdf(String title) {
        String stream = "BT /F1 24 Tf 72 720 Td (" + title + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One second of silence as MPEG-1 Layer III frames (44.1 kHz, 128 kbit/s, mono; zero side info decodes to silence). */
    static byte[] mp3() {
        byte[] frame = new byte[MP3_FRAME];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < MP3_FRAMES; i++) out.writeBytes(frame);
        return out.toByteArray();
    }

    private static final int MP3_FRAME = 417, MP3_FRAMES = 39;

    /** The same second as an MP4 file: one MPEG audio track (mp4a, object type 0x6B) holding those frames. */
    static byte[] mp4() {
        byte[] frames = mp3();
        int samples = MP3_FRAMES * 1152, ms = samples * 1000 / 44100;
        byte[] matrix = ByteBuffer.allocate(36).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000).array();
        byte[] esds = box("esds", ByteBuffer.allocate(27).putInt(0)
                .put((byte) 3).put((byte) 21).putShort((short) 1).put((byte) 0)
                .put((byte) 4).put((byte) 13).put((byte) 0x6B).put((byte) 0x15).put(new byte[] {0, 0x06, 0}).putInt(128000).putInt(128000)
                .put((byte) 6).put((byte) 1).put((byte) 2).array());
        byte[] mp4a = box("mp4a", cat(ByteBuffer.allocate(28).put(new byte[6]).putShort((short) 1).put(new byte[8]).putShort((short) 1)
                .putShort((short) 16).putInt(0).putInt(44100 << 16).array(), esds));
        byte[] ftyp = box("ftyp", "isom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1));
        java.util.function.IntFunction<byte[]> moov = offset -> box("moov", cat(
                box("mvhd", ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).putInt(0x10000).putShort((short) 0x100)
                        .put(new byte[10]).put(matrix).put(new byte[24]).putInt(2).array()),
                box("trak", cat(
                        box("tkhd", ByteBuffer.allocate(84).putInt(7).putInt(0).putInt(0).putInt(1).putInt(0).putInt(ms).put(new byte[8])
                                .putInt(0).putShort((short) 0x100).putShort((short) 0).put(matrix).putInt(0).putInt(0).array()),
                        box("mdia", cat(
                                box("mdhd", ByteBuffer.allocate(24).putInt(0).putInt(0).putInt(0).putInt(44100).putInt(samples).putShort((short) 0x55C4).putShort((short) 0).array()),
                                box("hdlr", cat(ByteBuffer.allocate(24).putInt(0).putInt(0).put("soun".getBytes(StandardCharsets.US_ASCII)).array(), "Sound\0".getBytes(StandardCharsets.US_ASCII))),
                                box("minf", cat(
                                        box("smhd", new byte[8]),
                                        box("dinf", box("dref", cat(ByteBuffer.allocate(8).putInt(0).putInt(1).array(), box("url ", new byte[] {0, 0, 0, 1})))),
                                        box("stbl", cat(
                                                box("stsd", cat(ByteBuffer.allocate(8).putInt(0).putInt(1).array(), mp4a)),
                                                box("stts", ByteBuffer.allocate(16).putInt(0).putInt(1).putInt(MP3_FRAMES).putInt(1152).array()),
                                                box("stsc", ByteBuffer.allocate(20).putInt(0).putInt(1).putInt(1).putInt(MP3_FRAMES).putInt(1).array()),
                                                box("stsz", ByteBuffer.allocate(12).putInt(0).putInt(MP3_FRAME).putInt(MP3_FRAMES).array()),
                                                box("stco", ByteBuffer.allocate(12).putInt(0).putInt(1).putInt(offset).array())))))))))));
        // the frames follow the header boxes: the chunk offset is their size plus the mdat header
        int offset = ftyp.length + moov.apply(0).length + 8;
        return cat(ftyp, moov.apply(offset), box("mdat", frames));
    }

    private static byte[] box(String type, byte[] body) {
        return cat(ByteBuffer.allocate(8).putInt(8 + body.length).put(type.getBytes(StandardCharsets.US_ASCII)).array(), body);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }
}
