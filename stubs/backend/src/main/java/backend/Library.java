/*
 * My Library's calls (see Backend): the caller's content of one type with its progress groups and
 * suggestions, the learning history and its report, the team of a manager (members, their profile,
 * departments) and the providers and hours of the content a learner or a team member has taken up; the
 * caller's continue-learning rows; a course's or class's certificate (ECertificatePresenter) from the
 * caller's certificates, and its image, drawn here.
 */
package backend;

import backend.Backend.HttpError;
import backend.Backend.Reply;
import backend.Backend.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Library {
    private Library() {}

    static void register(Router router, Store store) {
        router.add("GET", "transaction-content-type/{id}", c -> {
            String coll = typeCollection(store, c.intParam("id"));
            List<JsonObject> mine = new ArrayList<>(), shown = new ArrayList<>();
            for (JsonObject i : store.taken(c.session())) if (Store.strOf(i, "content_type_code").equals(coll)) mine.add(transaction(i));
            int[] groups = new int[3];
            String group = c.query.getOrDefault("group", "");
            for (JsonObject t : mine) {
                groups[group(t)]++;
                if (group.isEmpty() || List.of(group.split(",")).contains(new String[] {"to_do", "doing", "done"}[group(t)])) shown.add(t);
            }
            Map<String, String> query = new LinkedHashMap<>(c.query);
            query.remove("group");
            JsonObject page = Store.page(shown, query, store.pageSize());
            JsonObject progressGroup = new JsonObject();
            progressGroup.addProperty("total", mine.size());
            progressGroup.addProperty("to_do", groups[0]);
            progressGroup.addProperty("doing", groups[1]);
            progressGroup.addProperty("done", groups[2]);
            progressGroup.addProperty("suggestion", suggestions(store, c.session(), coll).size());
            page.add("progress_group", progressGroup);
            return Reply.ok(page);
        });
        router.add("GET", "suggestion-content-type/{id}", c -> {
            String coll = typeCollection(store, c.intParam("id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : suggestions(store, c.session(), coll)) {
                JsonObject v = store.view(c.session(), coll, i);
                v.addProperty("content_type_code", coll);
                out.add(transaction(v));
            }
            return Reply.ok(Store.page(out, c.query, store.pageSize()));
        });
        router.add("GET", "learning-history", c -> Reply.ok(Store.page(history(store, c.session()), c.query, store.pageSize())));
        router.add("POST", "generate-learning-history-report", c -> {
            JsonObject body = c.json();
            String start = Store.strOf(body, "date_start"), end = Store.strOf(body, "date_end");
            if (start.isEmpty() || end.isEmpty()) throw new HttpError(400, "date_start and date_end are required.");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : history(store, c.session())) {
                String day = Store.strOf(h, "datetime_start");
                day = day.length() >= 10 ? day.substring(0, 10) : day;
                boolean all = !body.has("status") || body.get("status").isJsonNull();
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0 && (all || Store.intOf(h.getAsJsonObject("status"), "status") == Store.intOf(body, "status"))) rows.add(h);
            }
            JsonObject report = new JsonObject();
            report.addProperty("id", store.nextId());
            report.addProperty("account_id", c.session().userId());
            report.addProperty("status", 2);
            report.addProperty("status_label", "Completed");
            report.addProperty("count_row", rows.size());
            report.addProperty("count_row_complete", rows.size());
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            report.add("row_list", list);
            store.collections.computeIfAbsent("learning-history-report", k -> new ArrayList<>()).add(report);
            store.reindex();
            return Reply.ok(report);
        });
        router.add("GET", "learning-history-report/{id}/status", c -> {
            Store.Ref ref = store.index.get(c.intParam("id"));
            if (ref == null || !ref.collection().equals("learning-history-report") || Store.intOf(ref.item(), "account_id") != c.session().userId())
                throw new HttpError(404, "Not found.");
            // the report is made at once: its status answers with the finished file
            return Reply.bytes(pdf(ref.item()), "application/pdf");
        });
        // the dashboard's last added (transactions) and its progress chart (taken items by progress), of the caller or a team member
        router.add("GET", "account-transaction", c -> Reply.ok(Store.page(transactions(store, c.session()), c.query, store.pageSize())));
        router.add("GET", "renve-tia-account/{id}/transaction", c -> {
            Store.Session member = new Store.Session("", "", Store.intOf(member(store, c, c.intParam("id")), "id"));
            return Reply.ok(Store.page(transactions(store, member), c.query, store.pageSize()));
        });
        router.add("GET", "account-progress", c -> Reply.ok(Store.page(statusCounts(store, c.session()), c.query, store.pageSize())));
        router.add("GET", "renve-tia-account/{id}/progress", c -> {
            Store.Session member = new Store.Session("", "", Store.intOf(member(store, c, c.intParam("id")), "id"));
            return Reply.ok(Store.page(statusCounts(store, member), c.query, store.pageSize()));
        });
        router.add("GET", "account-continue-learning", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : store.taken(c.session())) rows.add(Resources.continueLearning(i));
            return Reply.ok(Store.page(rows, c.query, store.pageSize()));
        });
        for (String[] kind : new String[][] {{"course", "course.course"}, {"classes", "event.event"}}) {
            router.add("GET", kind[0] + "/{id}/obsaren", c -> Reply.ok(eCertificate(store, c, kind[0], kind[1], c.intParam("id"))));
            // the app sends the content id where the path names a user id: either finds the caller's certificate
            router.add("GET", kind[0] + "-obsaren/{id}/image", c -> {
                String name = c.query.getOrDefault("image_name", "");
                for (JsonObject cert : store.collections.get("certificate"))
                    if (Store.intOf(cert, "account_id") == c.session().userId() && name.equals(Store.intOf(cert, "id") + ".png")
                            && List.of(c.session().userId(), Store.intOf(Store.obj(cert, "content"), "id")).contains(c.intParam("id")))
                        return Reply.bytes(store.objects.computeIfAbsent("certificate/" + name, k -> image()), "image/png");
                throw new HttpError(404, "Not found.");
            });
        }
        router.add("GET", "renve-tia-account", c -> {
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject u : team(store, c)) members.add(Store.profile(u));
            return Reply.ok(Store.page(members, c.query, store.pageSize()));
        });
        // the team dashboard's leaderboard page (a web view): the caller's team by learning completed in the last date_period days
        router.add("GET", "team-dashboard/leaderboard", c -> {
            String period = c.query.getOrDefault("date_period", "30");
            if (!Resources.isId(period)) throw new HttpError(400, "date_period: a number is required.");
            String since = java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(Integer.parseInt(period)).toString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : team(store, c)) {
                int done = 0;
                for (JsonObject h : history(store, new Store.Session("", "", Store.intOf(u, "id"))))
                    if (completed(h) && Store.strOf(h, "datetime_end").compareTo(since) >= 0) done++;
                JsonObject row = new JsonObject();
                row.addProperty("name", (Store.strOf(u, "first_name") + " " + Store.strOf(u, "last_name")).replaceAll("[<>&]", ""));
                row.addProperty("done", done);
                rows.add(row);
            }
            rows.sort((a, b) -> b.get("done").getAsInt() - a.get("done").getAsInt());
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Leaderboard</title></head><body><h1>Leaderboard</h1><ol>");
            for (JsonObject r : rows) page.append("<li>").append(Store.strOf(r, "name")).append(": ").append(r.get("done").getAsInt()).append(" completed</li>");
            page.append("</ol></body></html>");
            return Reply.bytes(page.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        router.add("GET", "renve-tia-account-profile", c -> Reply.ok(Store.profile(member(store, c, number(c.query.get("account"))))));
        router.add("GET", "account-content-duration", c -> Reply.ok(duration(store, c.session().userId())));
        router.add("GET", "renve-tia-account-content/{id}/duration", c -> Reply.ok(duration(store, Store.intOf(member(store, c, c.intParam("id")), "id"))));
        router.add("GET", "account-content-provider", c -> Reply.ok(Store.page(providers(store, c.session().userId()), c.query, store.pageSize())));
        router.add("GET", "renve-tia-account-content/{id}/provider", c -> {
            int member = Store.intOf(member(store, c, c.intParam("id")), "id");
            return Reply.ok(Store.page(providers(store, member), c.query, store.pageSize()));
        });
    }

    /**
     * The caller's certificate of a course or class (certificate rows whose content and type are
     * that item), as ECertificate reads it: approved when the content is completed, downloadable in its
     * download period, its image stored under the certificate's id.
     */
    private static JsonObject eCertificate(Store store, Backend.Call c, String collection, String code, int id) {
        Store.Ref item = store.index.get(id);
        if (item == null || !item.collection().equals(collection)) throw new HttpError(404, "Not found.");
        for (JsonObject cert : store.collections.get("certificate")) {
            JsonObject content = Store.obj(cert, "content");
            if (Store.intOf(cert, "account_id") != c.session().userId() || Store.intOf(content, "id") != id
                    || !Store.strOf(Store.obj(cert, "content_type"), "code").equals(code)) continue;
            JsonObject period = Store.obj(cert, "content_period_download"), o = new JsonObject();
            // the image is drawn once and kept in the storage, where the certificate's links lead
            String key = "certificate/" + Store.intOf(cert, "id") + ".png", url = c.url("storage/object/" + key);
            store.objects.computeIfAbsent(key, k -> image());
            o.add("id", cert.get("id"));
            o.add("name", cert.get("name"));
            o.add("desc", cert.get("desc"));
            o.addProperty("image", url);
            o.addProperty("is_approve", Store.intOf(Store.obj(cert, "progress"), "status") == 30);
            o.add("is_active", period.get("is_active"));
            o.add("datetime_start", period.get("datetime_start"));
            o.add("datetime_end", period.get("datetime_end"));
            o.add("download_duration", cert.get("download_duration"));
            o.addProperty("url_image", url);
            o.addProperty("url_thumbnail", url);
            o.add("content_period_download", period);
            return o;
        }
        throw new HttpError(404, "Not found.");
    }

    /** A certificate's image: a plain framed sheet (PNG). */
    static byte[] image() {
        java.awt.image.BufferedImage sheet = new java.awt.image.BufferedImage(420, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = sheet.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 420, 300);
        g.setColor(new java.awt.Color(0x15, 0x65, 0xC0));
        g.fillRect(0, 0, 420, 16);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(sheet, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A user's taken items as transaction rows, a class's content with its class program (the program that lists it). */
    private static List<JsonObject> transactions(Store store, Store.Session s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : store.taken(s)) {
            JsonObject t = transaction(i);
            if (Store.strOf(i, "content_type_code").equals("classes")) {
                JsonObject program = new JsonObject();
                program.addProperty("id", 0);
                program.addProperty("name", "");
                program.addProperty("code", "");
                for (JsonObject p : store.collections.getOrDefault("classes-program", List.of()))
                    if (Store.arr(p, "classes_id_list").contains(i.get("id"))) for (String f : new String[] {"id", "name", "code"}) program.add(f, p.get(f));
                t.getAsJsonObject("content").add("event_program", program);
            }
            out.add(t);
        }
        return out;
    }

    /** How many of a user's taken items are not started, in progress and completed (the dashboard's progress chart). */
    private static List<JsonObject> statusCounts(Store store, Store.Session s) {
        int[] counts = new int[3];
        for (JsonObject i : store.taken(s)) counts[group(transaction(i))]++;
        List<JsonObject> out = new ArrayList<>();
        String[] codes = {"not_start", "in_progress", "completed"};
        for (int g = 0; g < 3; g++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", g + 1);
            row.addProperty("status", codes[g]);
            row.addProperty("name", codes[g]);
            row.addProperty("count", counts[g]);
            out.add(row);
        }
        return out;
    }

    /** The collection of a content type row (its code names it). */
    private static String typeCollection(Store store, int id) {
        for (JsonObject t : store.collections.get("content-type")) if (Store.intOf(t, "id") == id) return Store.strOf(t, "code");
        throw new HttpError(404, "Not found.");
    }

    /** A taken item as a library row reads it: the caller's transaction with the content in it. */
    private static JsonObject transaction(JsonObject item) {
        String coll = Store.strOf(item, "content_type_code");
        JsonObject t = Store.obj(item, "transaction").deepCopy();
        if (!t.has("id")) t.addProperty("id", Store.intOf(item, "id"));
        JsonObject type = new JsonObject();
        type.addProperty("code", Resources.appCode(coll));
        type.addProperty("name", coll);
        t.add("content_type", type);
        if (!t.has("progress") || !t.get("progress").isJsonObject())
            t.add("progress", item.has("progress") && item.get("progress").isJsonObject() ? item.get("progress") : progress(0, "Not started", 0));
        // the materials done of the content's materials, as the library cards read them
        JsonObject p = t.getAsJsonObject("progress").deepCopy();
        int materials = item.has("count_material") ? Store.intOf(item, "count_material") : Store.arr(item, "material_list").size();
        if (!p.has("count_material")) p.addProperty("count_material", materials);
        if (!p.has("count_material_complete")) p.addProperty("count_material_complete", Store.intOf(p, "status") >= 30 ? materials : 0);
        t.add("progress", p);
        t.add("content", item);
        return t;
    }

    /** 0 to do (not started), 1 doing (in progress), 2 done (completed, or ended otherwise). */
    private static int group(JsonObject transaction) {
        int status = Store.intOf(transaction.getAsJsonObject("progress"), "status");
        return status >= 30 || status < 0 ? 2 : status >= 20 ? 1 : 0;
    }

    /** Items of a collection the caller can take up and hasn't. */
    private static List<JsonObject> suggestions(Store store, Store.Session s, String coll) {
        List<Integer> taken = new ArrayList<>();
        for (JsonObject i : store.taken(s)) taken.add(Store.intOf(i, "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : store.collections.getOrDefault(coll, List.of()))
            if (!taken.contains(Store.intOf(i, "id")) && !(i.has("is_display") && !i.get("is_display").getAsBoolean())) out.add(i);
        return out;
    }

    /**
     * The caller's learning history: the seeded past learning (learning-history rows of the caller)
     * and what the caller has taken up here, each as LearningHistory reads it (provider a name).
     */
    static List<JsonObject> history(Store store, Store.Session s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : store.collections.getOrDefault("learning-history", List.of()))
            if (Store.intOf(h, "account_id") == s.userId()) out.add(h);
        for (JsonObject i : store.taken(s)) {
            JsonObject t = transaction(i), h = new JsonObject(), status = new JsonObject();
            JsonObject p = t.getAsJsonObject("progress");
            h.addProperty("id", Store.intOf(t, "id"));
            h.addProperty("code", Store.strOf(i, "code"));
            h.addProperty("content_name", Store.strOf(i, "name"));
            h.addProperty("datetime_start", Store.strOf(t, "datetime_start"));
            h.addProperty("datetime_end", Store.strOf(t, "datetime_end"));
            h.addProperty("duration", Store.strOf(i, "duration"));
            status.add("status", p.get("status"));
            status.add("status_label", p.get("status_label"));
            h.add("status", status);
            h.add("content_type", t.get("content_type"));
            JsonElement provider = i.get("provider");
            h.addProperty("provider", provider != null && provider.isJsonObject() ? Store.strOf(provider.getAsJsonObject(), "name") : provider == null || provider.isJsonNull() ? "" : provider.getAsString());
            out.add(h);
        }
        return out;
    }

    /** The members of the caller's team: users whose manager is the caller; only a team manager has one. */
    private static List<JsonObject> team(Store store, Backend.Call c) {
        JsonObject me = store.users.stream().filter(u -> Store.intOf(u, "id") == c.session().userId()).findFirst().orElseThrow();
        if (!me.has("is_team_dashboard") || !me.get("is_team_dashboard").getAsBoolean()) throw new HttpError(403, "You do not have permission to perform this action.");
        List<JsonObject> out = new ArrayList<>();
        String department = c.query.getOrDefault("department", "");
        for (JsonObject u : store.users) {
            if (Store.intOf(u, "manager_id") != Store.intOf(me, "id")) continue;
            JsonElement d = u.get("department");
            String dep = d != null && d.isJsonObject() ? Store.strOf(d.getAsJsonObject(), "id") : "";
            if (department.isEmpty() || List.of(department.split(",")).contains(dep)) out.add(u);
        }
        return out;
    }

    private static JsonObject member(Store store, Backend.Call c, int id) {
        for (JsonObject u : team(store, c)) if (Store.intOf(u, "id") == id) return u;
        throw new HttpError(404, "Not found.");
    }

    /**
     * The providers of what a user has learned (the learning history), each with how much was added
     * and completed, and the hours of it all (learning hours) and of what was completed (time spent).
     */
    private static List<JsonObject> providers(Store store, int userId) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject h : history(store, new Store.Session("", "", userId))) {
            String name = Store.strOf(h, "provider");
            if (name.isEmpty()) continue;
            JsonObject row = out.computeIfAbsent(name, k -> {
                JsonObject provider = store.collections.get("provider").stream().filter(p -> Store.strOf(p, "name").equals(name)).findFirst()
                        .map(JsonObject::deepCopy).orElseGet(JsonObject::new);
                provider.addProperty("name", name);
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.intOf(provider, "id"));
                o.add("provider", provider);
                o.addProperty("total_added", 0);
                o.addProperty("total_completed", 0);
                o.addProperty("total_learning_hours_second", 0);
                o.addProperty("total_time_spending_second", 0);
                return o;
            });
            long seconds = seconds(Store.strOf(h, "duration"));
            row.addProperty("total_added", row.get("total_added").getAsInt() + 1);
            row.addProperty("total_learning_hours_second", row.get("total_learning_hours_second").getAsLong() + seconds);
            if (completed(h)) {
                row.addProperty("total_completed", row.get("total_completed").getAsInt() + 1);
                row.addProperty("total_time_spending_second", row.get("total_time_spending_second").getAsLong() + seconds);
            }
        }
        return new ArrayList<>(out.values());
    }

    /** The seconds of all a user has learned (duration_content, the learning hours) and of what was completed (duration, the time spent). */
    private static JsonObject duration(Store store, int userId) {
        long all = 0, completed = 0;
        for (JsonObject h : history(store, new Store.Session("", "", userId))) {
            long seconds = seconds(Store.strOf(h, "duration"));
            all += seconds;
            if (completed(h)) completed += seconds;
        }
        JsonObject o = new JsonObject();
        o.addProperty("duration", completed);
        o.addProperty("duration_content", all);
        o.addProperty("duration_content_total", all);
        return o;
    }

    /** Whether a learning history row was completed (its status 30). */
    private static boolean completed(JsonObject history) {
        return Store.intOf(history.getAsJsonObject("status"), "status") == 30;
    }

    /** A history row's duration in seconds: a number of seconds, or a number with its unit ("3 hours", "45 minutes"). */
    private static long seconds(String duration) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([\\d.]+)\\s*([hm])?").matcher(duration.toLowerCase(java.util.Locale.ROOT));
        if (!m.find()) return 0;
        return Math.round(Double.parseDouble(m.group(1)) * (m.group(2) == null ? 1 : m.group(2).equals("h") ? 3600 : 60));
    }

    private static JsonObject progress(int status, String label, float percent) {
        JsonObject p = new JsonObject();
        p.addProperty("status", status);
        p.addProperty("status_label", label);
        p.addProperty("percent", percent);
        return p;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "account: a number is required.");
        }
    }

    /** A one-page PDF that lists the report's rows. */
    private static byte[] pdf(JsonObject report) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td (Learning history) Tj");
        for (JsonElement r : report.getAsJsonArray("row_list"))
            text.append(" 0 -14 Td (").append(Store.strOf(r.getAsJsonObject(), "content_name").replaceAll("[()\\\\]", "")).append(") Tj");
        text.append(" ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer << /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
