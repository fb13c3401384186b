/*
 * Stand-in for the app's own REST server, which can't be had here. A small HTTP server on the
 * JDK's com.sun.net.httpserver, written from the app's Retrofit calls (Services, SearchService,
 * ECertificateApi, StorageService): it serves their paths under /api/, keeps its data in memory and
 * seeds it from backend/seed.json on the class path (src/main/resources). Login checks the seeded
 * users and sets the csrftoken and sessionid cookies the app reads; requests that need a session
 * send the sessionid cookie (each answer renews it), and writes may send the X-CSRFToken header,
 * which must then match. Handlers: Accounts, Storage, Resources (the generic rest); data: Store.
 *
 * Start: Backend.start(port) in a test (port 0 picks a free one), or by hand
 * `java -cp backend.jar:gson.jar backend.Backend [port]` (default 8089, the app's api_url port).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {
    private final HttpServer server;
    final Store store;
    private final Router router = new Router();
    private LiveSocket live;

    private Backend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        Accounts.register(router, store);
        Storage.register(router, store);
        CourseMaterials.register(router, store);
        Exams.register(router, store);
        Classes.register(router, store);
        Messenger.register(router, store);
        Catalog.register(router, store);
        ProgressLogs.register(router, store);
        Library.register(router, store);
        LearningPaths.register(router, store);
        Activities.register(router, store);
        Materials.register(router, store);
        Requests.register(router, store);
        Surveys.register(router, store);
        Playlists.register(router, store);
        Resources.register(router, store);
        server.createContext("/", this::serve);
    }

    /** Starts a server with fresh data from the seed file on 127.0.0.1:port (0 = any free port). */
    public static Backend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Backend backend = new Backend(server, Store.fromSeed());
        server.start();
        // the port's front: the live chat's WebSocket, and this server for the rest
        backend.live = LiveSocket.start(backend.store, port, server.getAddress().getPort());
        return backend;
    }

    public int port() {
        return live.frontPort();
    }

    public void stop() {
        live.close();
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend listening on http://127.0.0.1:" + backend.port() + "/api/");
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex, store, "http://" + ex.getRequestHeaders().getFirst("Host"));
            synchronized (store) {
                reply = router.dispatch(call);
                // like a server that saves the session on every request, each answer renews the cookie
                if (call.current != null && store.sessions.containsKey(call.current.id()))
                    reply.header("Set-Cookie", "sessionid=" + call.current.id() + "; Max-Age=1209600; Path=/; HttpOnly; SameSite=Lax");
            }
        } catch (HttpError e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        reply.headers.forEach((k, vs) -> vs.forEach(v -> ex.getResponseHeaders().add(k, v)));
        byte[] bytes = reply.bytes();
        if (reply.body != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        else if (reply.contentType != null) ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean empty = bytes.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status, empty ? -1 : bytes.length);
        if (!empty) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        ex.close();
    }

    /** An answer with an HTTP status and a JSON body {"detail": ...}, as the app's error parser reads. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    /** What a handler returns: status, JSON body or raw bytes, extra headers. */
    static final class Reply {
        final int status;
        final JsonElement body;
        byte[] raw;
        String contentType;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        static Reply ok(JsonElement body) {
            return new Reply(200, body);
        }

        static Reply created(JsonElement body) {
            return new Reply(201, body);
        }

        static Reply noContent() {
            return new Reply(204, null);
        }

        static Reply error(int status, String detail) {
            JsonObject o = new JsonObject();
            o.addProperty("detail", detail);
            return new Reply(status, o);
        }

        static Reply bytes(byte[] raw, String contentType) {
            Reply r = new Reply(200, null);
            r.raw = raw;
            r.contentType = contentType;
            return r;
        }

        Reply header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }

        byte[] bytes() {
            if (body != null) return body.toString().getBytes(StandardCharsets.UTF_8);
            return raw == null ? new byte[0] : raw;
        }
    }

    /** One request: method, path segments below /api/, query, headers, body and the caller's session. */
    static final class Call {
        final HttpExchange ex;
        final Store store;
        final String base;
        final String method;
        final List<String> seg;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        private JsonObject json;
        Store.Session current;

        Call(HttpExchange ex, Store store, String base) throws IOException {
            this.ex = ex;
            this.store = store;
            this.base = base;
            this.method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            this.seg = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) seg.add(decode(s));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = decode(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : decode(kv.substring(i + 1));
                query.merge(k, v, (a, b) -> a + "," + b);
            }
            this.body = ex.getRequestBody().readAllBytes();
        }

        static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String cookie(String name) {
            List<String> all = ex.getRequestHeaders().get("Cookie");
            if (all != null) for (String line : all) for (String c : line.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
            return null;
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new HttpError(404, "Not found.");
            }
        }

        /** The body as a JSON object: JSON, form fields, multipart parts (files go to storage), else the query. */
        JsonObject json() {
            if (json != null) return json;
            String type = String.valueOf(header("Content-Type"));
            if (type.startsWith("multipart/")) json = Storage.formParts(this, type);
            else if (type.startsWith("application/x-www-form-urlencoded")) {
                json = new JsonObject();
                for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                    String[] p = kv.split("=", 2);
                    if (!p[0].isEmpty()) json.addProperty(decode(p[0]), p.length > 1 ? decode(p[1]) : "");
                }
            } else if (body.length == 0) {
                // calls that send their values as query parameters
                json = new JsonObject();
                query.forEach(json::addProperty);
            }
            else try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
                else if (e.isJsonArray()) {
                    json = new JsonObject();
                    json.add("items", e);
                } else throw new HttpError(400, "Expected a JSON object.");
            } catch (JsonParseException e) {
                throw new HttpError(400, "Malformed JSON body.");
            }
            return json;
        }

        /** The signed-in user's session, or 401. Writes with an X-CSRFToken header must carry this session's token. */
        Store.Session session() {
            Store.Session s = store.sessions.get(String.valueOf(cookie("sessionid")));
            if (s == null) throw new HttpError(401, "Authentication credentials were not provided.");
            String csrf = header("X-CSRFToken");
            if (!method.equals("GET") && csrf != null && !csrf.isEmpty() && !csrf.equals(s.csrf()))
                throw new HttpError(403, "CSRF Failed: CSRF token incorrect.");
            return current = s;
        }

        /** An absolute URL on this server for a path below /api/. */
        String url(String path) {
            return base + "/api/" + path;
        }
    }

    /** Routes by method and path pattern: "{name}" binds one segment, a final "**" binds the rest. */
    static final class Router {
        interface Handler {
            Reply handle(Call call);
        }

        private record Route(String method, String[] parts, Handler handler) {}

        private final List<Route> routes = new ArrayList<>();
        private static final List<String> PAGES = List.of("mobile", "team-dashboard");

        void add(String method, String pattern, Handler handler) {
            routes.add(new Route(method, Arrays.stream(pattern.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new), handler));
        }

        Reply dispatch(Call call) {
            // the web pages the app opens in a web view (the SCORM player, the team leaderboard) are under
            // /mobile/ and /team-dashboard/, routed as "mobile/..." and "team-dashboard/..."
            boolean page = !call.seg.isEmpty() && PAGES.contains(call.seg.get(0));
            if (!page && (call.seg.isEmpty() || !call.seg.get(0).equals("api"))) throw new HttpError(404, "Not found.");
            List<String> seg = page ? call.seg : call.seg.subList(1, call.seg.size());
            for (Route r : routes) {
                if (!r.method.equals("*") && !r.method.equals(call.method)) continue;
                if (page != (r.parts.length > 0 && PAGES.contains(r.parts[0]))) continue;
                Map<String, String> bound = match(r.parts, seg);
                if (bound == null) continue;
                call.params.clear();
                call.params.putAll(bound);
                return r.handler.handle(call);
            }
            throw new HttpError(404, "Not found.");
        }

        private static Map<String, String> match(String[] parts, List<String> seg) {
            Map<String, String> bound = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.equals("**")) {
                    bound.put("**", String.join("/", seg.subList(i, seg.size())));
                    return bound;
                }
                if (i >= seg.size()) return null;
                if (p.startsWith("{")) bound.put(p.substring(1, p.length() - 1), seg.get(i));
                else if (!p.equals(seg.get(i))) return null;
            }
            return parts.length == seg.size() ? bound : null;
        }
    }
}
