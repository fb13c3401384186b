/*
 * The stand-in backend's class calls, which need more than the generic rules: a class's
 * sessions by day with the caller's reservations and check-ins, reserving sessions, schedule
 * conflicts with what the caller already holds, QR check-in, the class schedule, class programs
 * with their upcoming and past classes, and the calendar. The caller's own state on a class keeps
 * reserved_session_list (session ids), check_in_list (session id and time) and the transaction
 * that reserving opens. Enrolling in a class or a live also changes the caller's enroll_condition
 * from the enrol case the item carries to the open case (2), and its label to enrolled;
 * cancelling gives the item's back.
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

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Classes {
    private Classes() {}

    static void register(Router router, Store store) {
        router.add("GET", "classes/{id}/curriculum", c -> Reply.ok(curriculum(c.session(), store, klass(c, store))));
        router.add("GET", "classes/{id}/reserve", c -> Reply.ok(curriculum(c.session(), store, klass(c, store))));
        router.add("POST", "classes/{id}/reserve", c -> reserve(c, store));
        router.add("GET", "classes/{id}/schedule", c -> schedule(c, store));
        router.add("GET", "classes-schedule-conflict/{id}/validation", c -> conflicts(c, store, klass(c, store), "classes"));
        router.add("GET", "live-conflict/{id}/validation", c -> {
            Store.Ref live = store.index.get(c.intParam("id"));
            if (live == null || !live.collection().equals("live")) throw new HttpError(404, "Not found.");
            return conflicts(c, store, live.item(), "live");
        });
        router.add("POST", "classes-schedule-conflict-validation/{id}/log", c -> log(c, store, klass(c, store), "classes"));
        router.add("POST", "live-conflict-validation/{id}/log", c -> {
            Store.Ref live = store.index.get(c.intParam("id"));
            if (live == null || !live.collection().equals("live")) throw new HttpError(404, "Not found.");
            return log(c, store, live.item(), "live");
        });
        router.add("POST", "cancel-multiple-content", c -> cancelMany(c, store));
        for (String path : new String[] {"classes/{id}/cancel", "classes-cancel/{id}/content"})
            router.add("POST", path, c -> {
                JsonObject mine = store.own(c.session(), "classes", Store.intOf(klass(c, store), "id"), false);
                if (mine == null || !mine.has("transaction") || !mine.get("transaction").isJsonObject()) throw new HttpError(400, "Not enrolled.");
                cancel(mine);
                mine.add("cancel_reason", c.json());
                return Reply.ok(new JsonObject());
            });
        router.add("POST", "live/{id}/enroll", c -> enrollLive(c, store));
        router.add("GET", "classes-check/{id}/in", c -> checkIn(c, store, klass(c, store)));
        router.add("GET", "check-in", c -> {
            // a code scanned outside a class: the class whose session carries it
            String code = c.query.getOrDefault("code", "");
            for (JsonObject k : store.collections.get("classes"))
                for (JsonObject session : sessions(k)) if (code.equals(qrCode(session))) {
                    JsonObject detail = checkIn(c, store, k).body.getAsJsonObject(), out = new JsonObject();
                    out.add("check_in_list", new JsonArray());
                    out.add("popup_text", detail.get("popup_text"));
                    out.add("datetime_checkin", detail.get("datetime_checkin"));
                    return Reply.ok(out);
                }
            throw new HttpError(400, "This QR code is not a check-in code.");
        });
        router.add("GET", "classes-program/{id}", c -> {
            JsonObject program = program(c, store), view = store.view(c.session(), "classes-program", program);
            view.addProperty("count_upcoming", programClasses(c.session(), store, program, true).size());
            view.addProperty("count_past", programClasses(c.session(), store, program, false).size());
            return Reply.ok(view);
        });
        router.add("GET", "classes-program-upcoming/{id}", c -> Reply.ok(Store.page(programClasses(c.session(), store, program(c, store), true), c.query, store.pageSize())));
        router.add("GET", "classes-program-past/{id}", c -> Reply.ok(Store.page(programClasses(c.session(), store, program(c, store), false), c.query, store.pageSize())));
        for (String who : new String[] {"my", "all"}) {
            router.add("GET", "calendar-" + who + "-day", c -> calendarDay(c, store, who.equals("my")));
            router.add("GET", "calendar-" + who + "-month", c -> calendarMonth(c, store, who.equals("my")));
        }
    }

    private static JsonObject klass(Call c, Store store) {
        Store.Ref ref = store.index.get(c.intParam("id"));
        if (ref == null || !ref.collection().equals("classes")) throw new HttpError(404, "Not found.");
        return ref.item();
    }

    private static JsonObject program(Call c, Store store) {
        Store.Ref ref = store.index.get(c.intParam("id"));
        if (ref == null || !ref.collection().equals("classes-program")) throw new HttpError(404, "Not found.");
        return ref.item();
    }

    private static List<JsonObject> sessions(JsonObject klass) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement list = klass.get("session_list");
        if (list != null && list.isJsonArray()) list.getAsJsonArray().forEach(x -> l.add(x.getAsJsonObject()));
        return l;
    }

    private static String qrCode(JsonObject session) {
        JsonElement qr = session.get("session_qr_code");
        return qr != null && qr.isJsonObject() ? Store.strOf(qr.getAsJsonObject(), "qr_code") : "";
    }

    private static List<Integer> ids(JsonObject mine, String field) {
        List<Integer> l = new ArrayList<>();
        if (mine == null || !mine.has(field) || !mine.get(field).isJsonArray()) return l;
        for (JsonElement e : mine.getAsJsonArray(field)) l.add(e.isJsonObject() ? Store.intOf(e.getAsJsonObject(), "id") : e.getAsInt());
        return l;
    }

    private static OffsetDateTime time(JsonObject o, String field) {
        return OffsetDateTime.parse(Store.strOf(o, field));
    }

    private static boolean overlap(JsonObject a, JsonObject b) {
        return time(a, "datetime_start").isBefore(time(b, "datetime_end")) && time(b, "datetime_start").isBefore(time(a, "datetime_end"));
    }

    /** A session as the caller sees it: reserved, checked in, how many hold it, which of its class's sessions overlap it. */
    private static JsonObject sessionView(JsonObject session, List<JsonObject> all, JsonObject mine) {
        JsonObject v = session.deepCopy();
        int id = Store.intOf(session, "id");
        boolean reserved = ids(mine, "reserved_session_list").contains(id);
        v.addProperty("is_reserved", reserved);
        v.addProperty("count_reserved", Store.intOf(session, "count_reserved") + (reserved ? 1 : 0));
        v.addProperty("is_check_in", ids(mine, "check_in_list").contains(id));
        JsonArray overlaps = new JsonArray();
        for (JsonObject other : all) if (Store.intOf(other, "id") != id && overlap(session, other)) overlaps.add(Store.intOf(other, "id"));
        v.add("overlap_session_id_list", overlaps);
        return v;
    }

    /** A class's sessions grouped by the day they start on, and within a day by the time they start at, in time order. */
    private static JsonObject curriculum(Store.Session s, Store store, JsonObject klass) {
        JsonObject mine = store.own(s, "classes", Store.intOf(klass, "id"), false);
        List<JsonObject> all = sessions(klass);
        List<JsonObject> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> Store.strOf(a, "datetime_start").compareTo(Store.strOf(b, "datetime_start")));
        Map<String, Map<String, JsonArray>> days = new LinkedHashMap<>();
        for (JsonObject session : sorted) {
            String start = Store.strOf(session, "datetime_start");
            days.computeIfAbsent(start.substring(0, 10), k -> new LinkedHashMap<>()).computeIfAbsent(start.substring(11, 16), k -> new JsonArray()).add(sessionView(session, all, mine));
        }
        boolean qr = klass.has("is_display_qr_code") && klass.get("is_display_qr_code").getAsBoolean();
        JsonArray dateList = new JsonArray();
        days.forEach((day, times) -> {
            JsonObject date = new JsonObject();
            date.addProperty("id", dateList.size() + 1);
            date.addProperty("date", day);
            date.addProperty("is_display_qr_code", qr);
            boolean checkedIn = false;
            JsonArray timeList = new JsonArray();
            for (Map.Entry<String, JsonArray> t : times.entrySet()) {
                JsonObject time = new JsonObject();
                time.addProperty("time", t.getKey());
                time.add("session_list", t.getValue());
                for (JsonElement x : t.getValue()) checkedIn |= x.getAsJsonObject().get("is_check_in").getAsBoolean();
                timeList.add(time);
            }
            date.addProperty("is_check_in", checkedIn);
            date.add("time_list", timeList);
            dateList.add(date);
        });
        JsonObject out = new JsonObject();
        out.add("date_list", dateList);
        out.addProperty("minimum_session_enrollment", Math.max(1, Store.intOf(klass, "minimum_session_enrollment")));
        out.addProperty("is_display_qr_code", qr);
        return out;
    }

    /**
     * Reserving sessions (EnrollSessionRequest): at least the class's minimum, each a session of the
     * class and not full; the choice replaces the caller's earlier one, and the first reservation
     * enrols the caller in the class.
     */
    private static Reply reserve(Call c, Store store) {
        Store.Session s = c.session();
        JsonObject klass = klass(c, store);
        JsonElement chosen = c.json().get("session_list");
        if (chosen == null || !chosen.isJsonArray()) throw new HttpError(400, "session_list: this field is required.");
        int minimum = Math.max(1, Store.intOf(klass, "minimum_session_enrollment"));
        if (chosen.getAsJsonArray().size() < minimum) throw new HttpError(400, "Choose at least " + minimum + " session(s).");
        JsonObject mine = store.own(s, "classes", Store.intOf(klass, "id"), true);
        List<Integer> held = ids(mine, "reserved_session_list");
        JsonArray full = new JsonArray(), ids = new JsonArray();
        for (JsonElement e : chosen.getAsJsonArray()) {
            int id = e.getAsInt();
            JsonObject session = null;
            for (JsonObject x : sessions(klass)) if (Store.intOf(x, "id") == id) session = x;
            if (session == null) throw new HttpError(400, "Session " + id + " is not a session of this class.");
            int capacity = Store.intOf(session, "capacity");
            if (!held.contains(id) && capacity > 0 && Store.intOf(session, "count_reserved") >= capacity) full.add(session);
            ids.add(id);
        }
        if (full.size() > 0) {
            JsonObject error = new JsonObject();
            error.addProperty("detail", "Some sessions are fully reserved.");
            error.add("session_fully_reserved_list", full);
            return new Reply(406, error);
        }
        mine.add("reserved_session_list", ids);
        mine.addProperty("is_session_reserved", true);
        if (!mine.has("transaction") || !mine.get("transaction").isJsonObject()) {
            enrol(mine, store, klass, "change_session", false);
        }
        return Reply.ok(store.view(s, "classes", klass));
    }

    /** The caller enrolled in the item: an open transaction (status 0, not started) and the condition that opens it. */
    private static void enrol(JsonObject mine, Store store, JsonObject item, String code, boolean withTimes) {
        JsonObject transaction = store.enrolment();
        transaction.add("progress", Resources.progress(0, "Not started", 0));
        mine.add("transaction", transaction);
        mine.addProperty("is_enrolled", true);
        mine.add("enroll_condition", opened(item, code, withTimes));
        mine.addProperty("label", "content_label_enrolled");
    }

    /**
     * The enrolled caller's condition: the open case (2) under the given code, with the item's own
     * times as its schedule when asked (a live: when it runs).
     */
    private static JsonObject opened(JsonObject item, String code, boolean withTimes) {
        JsonObject condition = LearningPaths.condition(Store.obj(item, "enroll_condition"), 2, code, 1);
        if (withTimes) {
            JsonObject schedule = new JsonObject();
            schedule.add("id", item.get("id"));
            schedule.addProperty("code", "live");
            schedule.add("datetime_start", item.get("datetime_start"));
            schedule.add("datetime_end", item.get("datetime_end"));
            condition.addProperty("is_schedule", true);
            condition.add("schedule", schedule);
        }
        return condition;
    }

    /** Enrolling in a live (explore's enrol case): a transaction, and the condition that opens its chat. */
    private static Reply enrollLive(Call c, Store store) {
        Store.Session s = c.session();
        Store.Ref ref = store.index.get(c.intParam("id"));
        if (ref == null || !ref.collection().equals("live")) throw new HttpError(404, "Not found.");
        JsonObject live = ref.item(), view = store.view(s, "live", live);
        if (view.has("transaction") && view.get("transaction").isJsonObject()) throw new HttpError(400, "Already enrolled.");
        JsonObject condition = Store.obj(view, "enroll_condition");
        if (condition.has("is_clickable") && !condition.get("is_clickable").getAsBoolean()) throw new HttpError(412, "enroll_not_available");
        JsonObject mine = store.own(s, "live", Store.intOf(live, "id"), true);
        enrol(mine, store, live, "join_live", true);
        return Reply.ok(store.view(s, "live", live));
    }

    /** Drops the caller's enrolment (with its session reservations): the item's own condition shows again. */
    private static void cancel(JsonObject mine) {
        mine.add("transaction", JsonNull.INSTANCE);
        mine.addProperty("is_enrolled", false);
        mine.remove("reserved_session_list");
        mine.remove("is_session_reserved");
        mine.remove("enroll_condition");
        mine.remove("label");
    }

    /** The class schedule: its days, each with its sessions, and the first start and last end. */
    private static Reply schedule(Call c, Store store) {
        JsonObject klass = klass(c, store);
        JsonObject curriculum = curriculum(c.session(), store, klass);
        JsonArray dates = new JsonArray();
        for (JsonElement d : curriculum.getAsJsonArray("date_list")) {
            JsonObject day = d.getAsJsonObject(), date = new JsonObject();
            date.add("id", day.get("id"));
            date.addProperty("event", Store.intOf(klass, "id"));
            date.add("date", day.get("date"));
            date.addProperty("name", Store.strOf(klass, "name"));
            JsonArray list = new JsonArray();
            for (JsonElement t : day.getAsJsonArray("time_list")) list.addAll(t.getAsJsonObject().getAsJsonArray("session_list"));
            date.add("session_list", list);
            dates.add(date);
        }
        List<JsonObject> all = sessions(klass);
        all.sort((a, b) -> Store.strOf(a, "datetime_start").compareTo(Store.strOf(b, "datetime_start")));
        JsonObject out = new JsonObject();
        out.addProperty("time_start", all.isEmpty() ? "" : Store.strOf(all.get(0), "datetime_start"));
        out.addProperty("time_end", all.isEmpty() ? "" : Store.strOf(all.get(all.size() - 1), "datetime_end"));
        out.add("date_list", dates);
        return Reply.ok(out);
    }

    /** The times an item takes: a class's sessions, else the item's own start and end. */
    private static List<JsonObject> slots(JsonObject item) {
        List<JsonObject> l = sessions(item);
        if (l.isEmpty() && item.has("datetime_start") && item.has("datetime_end")) l.add(item);
        return l;
    }

    /**
     * What the caller already holds that overlaps the item: the sessions reserved in other classes
     * and the lives enrolled in, each with the clashing times.
     */
    static Reply conflicts(Call c, Store store, JsonObject item, String collection) {
        Store.Session s = c.session();
        int itemId = Store.intOf(item, "id");
        JsonArray results = new JsonArray();
        for (String other : new String[] {"classes", "live"})
            for (JsonObject held : store.collections.getOrDefault(other, List.of())) {
                if (Store.intOf(held, "id") == itemId) continue;
                JsonObject mine = store.own(s, other, Store.intOf(held, "id"), false);
                if (mine == null || !mine.has("transaction") || !mine.get("transaction").isJsonObject()) continue;
                List<JsonObject> times = new ArrayList<>();
                if (other.equals("classes")) {
                    List<Integer> reserved = ids(mine, "reserved_session_list");
                    for (JsonObject x : sessions(held)) if (reserved.contains(Store.intOf(x, "id"))) times.add(x);
                } else times.addAll(slots(held));
                JsonObject clash = null;
                for (JsonObject t : times) for (JsonObject mineT : slots(item)) if (clash == null && overlap(t, mineT)) clash = t;
                if (clash == null) continue;
                JsonObject r = summary(held);
                r.add("datetime_start", clash.get("datetime_start"));
                r.add("datetime_end", clash.get("datetime_end"));
                r.add("status_label", mine.getAsJsonObject("transaction").get("status_label"));
                r.add("transaction_id", mine.getAsJsonObject("transaction").get("id"));
                results.add(r);
            }
        JsonObject out = new JsonObject();
        out.add("content", summary(item));
        out.add("results", results);
        out.addProperty("total", results.size());
        out.addProperty("is_cancelable", true);
        out.addProperty("is_override", false);
        return Reply.ok(out);
    }

    private static JsonObject summary(JsonObject item) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"id", "code", "name", "image", "content_type", "datetime_start", "datetime_end", "datetime_create"})
            o.add(f, item.has(f) ? item.get(f) : JsonNull.INSTANCE);
        return o;
    }

    /** The caller's answer to a conflict (what to cancel, the reasons, a remark), kept on the item. */
    private static Reply log(Call c, Store store, JsonObject item, String collection) {
        Store.Session s = c.session();
        JsonObject body = c.json();
        if (body.size() == 0) throw new HttpError(400, "No data.");
        JsonObject mine = store.own(s, collection, Store.intOf(item, "id"), true);
        if (!mine.has("conflict_log")) mine.add("conflict_log", new JsonArray());
        JsonObject entry = body.deepCopy();
        entry.addProperty("datetime_create", Store.now());
        mine.getAsJsonArray("conflict_log").add(entry);
        return Reply.created(entry);
    }

    /** Cancels the caller's enrolments named in canceled_content_list (with their session reservations). */
    private static Reply cancelMany(Call c, Store store) {
        Store.Session s = c.session();
        JsonElement list = c.json().get("canceled_content_list");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new HttpError(400, "canceled_content_list: this field is required.");
        for (JsonElement e : list.getAsJsonArray()) {
            int id = Store.intOf(e.getAsJsonObject(), "content_id");
            Store.Ref ref = store.index.get(id);
            JsonObject mine = ref == null ? null : store.own(s, ref.collection(), id, false);
            if (mine == null || !mine.has("transaction") || !mine.get("transaction").isJsonObject()) throw new HttpError(400, "Not enrolled in " + id + ".");
            cancel(mine);
        }
        return Reply.ok(new JsonObject());
    }

    /**
     * QR check-in to a class: the code of one of its sessions, which the caller has reserved; a
     * second scan answers that the caller is already checked in.
     */
    private static Reply checkIn(Call c, Store store, JsonObject klass) {
        Store.Session s = c.session();
        String code = c.query.getOrDefault("code", "");
        JsonObject session = null;
        for (JsonObject x : sessions(klass)) if (!code.isEmpty() && code.equals(qrCode(x))) session = x;
        if (session == null) throw new HttpError(400, "This QR code is not a code of this class.");
        JsonObject mine = store.own(s, "classes", Store.intOf(klass, "id"), false);
        int id = Store.intOf(session, "id");
        if (!ids(mine, "reserved_session_list").contains(id)) throw new HttpError(406, "You have not reserved this session.");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", Store.strOf(session, "name"));
        out.addProperty("is_check_in", true);
        if (ids(mine, "check_in_list").contains(id)) {
            for (JsonElement e : mine.getAsJsonArray("check_in_list"))
                if (Store.intOf(e.getAsJsonObject(), "id") == id) out.add("datetime_checkin", e.getAsJsonObject().get("datetime_checkin"));
            out.addProperty("popup_text", "already_check_in");
            return Reply.ok(out);
        }
        if (!mine.has("check_in_list")) mine.add("check_in_list", new JsonArray());
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("datetime_checkin", Store.now());
        mine.getAsJsonArray("check_in_list").add(entry);
        out.addProperty("popup_text", "check_in_complete");
        out.add("datetime_checkin", entry.get("datetime_checkin"));
        return Reply.ok(out);
    }

    /** A program's classes (classes_id_list) that have not ended yet, or that have. */
    private static List<JsonObject> programClasses(Store.Session s, Store store, JsonObject program, boolean upcoming) {
        List<JsonObject> l = new ArrayList<>();
        OffsetDateTime now = OffsetDateTime.now();
        JsonElement ids = program.get("classes_id_list");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject k = store.find("classes", e.getAsInt());
            if (k != null && time(k, "datetime_end").isAfter(now) == upcoming) l.add(store.view(s, "classes", k));
        }
        return l;
    }

    /**
     * The calendar's rows: each names its content (a class, a live...) and the code the app opens
     * it by; as an event it carries the content's id. "my" keeps the content the caller holds.
     */
    private static List<JsonObject> calendar(Store.Session s, Store store, boolean my) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.collections.get("calendar")) {
            JsonObject content = row.getAsJsonObject("content");
            int id = Store.intOf(content, "id");
            Store.Ref ref = store.index.get(id);
            if (my) {
                JsonObject mine = ref == null ? null : store.own(s, ref.collection(), id, false);
                if (mine == null || !mine.has("transaction") || !mine.get("transaction").isJsonObject()) continue;
            }
            JsonObject event = row.deepCopy();
            event.addProperty("id", id);
            event.remove("content");
            rows.add(event);
        }
        return rows;
    }

    private static String day(Call c, boolean withDay) {
        try {
            String d = String.format("%04d-%02d", Integer.parseInt(c.query.get("year")), Integer.parseInt(c.query.get("month")));
            return withDay ? d + String.format("-%02d", Integer.parseInt(c.query.get("day"))) : d;
        } catch (NumberFormatException e) {
            throw new HttpError(400, "year, month" + (withDay ? " and day" : "") + " are required.");
        }
    }

    private static Reply calendarDay(Call c, Store store, boolean my) {
        String day = day(c, true);
        JsonArray out = new JsonArray();
        for (JsonObject row : calendar(c.session(), store, my)) if (Store.strOf(row, "datetime_start").startsWith(day)) out.add(row);
        return Reply.ok(out);
    }

    private static Reply calendarMonth(Call c, Store store, boolean my) {
        String month = day(c, false);
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject row : calendar(c.session(), store, my)) {
            String date = Store.strOf(row, "datetime_start");
            if (!date.startsWith(month) || seen.contains(date.substring(0, 10))) continue;
            seen.add(date.substring(0, 10));
            JsonObject d = new JsonObject();
            d.addProperty("date", date.substring(0, 10));
            d.addProperty("is_calendar", true);
            out.add(d);
        }
        return Reply.ok(out);
    }
}
