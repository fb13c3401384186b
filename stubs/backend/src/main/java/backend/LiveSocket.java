/*
 * The live chat's WebSocket (LiveChatActivity): the app opens api_url with "api/" replaced by
 * "websocket/live/app/user/{liveId}/", so the socket shares the REST server's host and port. A
 * small front on that port hands each connection to this server (Java-WebSocket) when it asks for
 * /websocket/, else to the HTTP server. One room a live; the sessionid cookie names the user. A
 * room's messages are the store's "live_message" rows ({"live", "account_id", "message", ...}).
 * Events as LiveChatPresenter reads them: on open "reaction_list", "message_list" (the room's
 * messages) and "learner_count"; a sent "message" or "reaction" reaches every client in the room.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

final class LiveSocket extends WebSocketServer {
    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private ServerSocket front;

    private LiveSocket(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
        setDaemon(true);
    }

    /** The socket server and the front on port (0 = any free one) that also passes HTTP to httpPort. */
    static LiveSocket start(Store store, int port, int httpPort) throws IOException {
        LiveSocket live = new LiveSocket(store);
        live.start();
        try {
            live.started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        live.front = new ServerSocket();
        live.front.setReuseAddress(true);
        live.front.bind(new InetSocketAddress("127.0.0.1", port));
        Thread t = new Thread(() -> live.accept(httpPort), "backend-front");
        t.setDaemon(true);
        t.start();
        return live;
    }

    int frontPort() {
        return front.getLocalPort();
    }

    void close() {
        try {
            front.close();
            stop(1000);
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void accept(int httpPort) {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread t = new Thread(() -> relay(client, httpPort), "backend-front-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request line, connects to the server it names and copies both ways. */
    private void relay(Socket client, int httpPort) {
        try (client) {
            InputStream in = client.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int b; (b = in.read()) != -1 && b != '\n'; ) line.append((char) b);
            if (line.length() == 0) return;
            int target = line.toString().startsWith("GET /websocket/") ? getPort() : httpPort;
            try (Socket server = new Socket("127.0.0.1", target)) {
                server.setTcpNoDelay(true);
                client.setTcpNoDelay(true);
                OutputStream out = server.getOutputStream();
                out.write((line + "\n").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                Thread up = new Thread(() -> copy(in, out, server), "backend-front-up");
                up.setDaemon(true);
                up.start();
                copy(server.getInputStream(), client.getOutputStream(), client);
            }
        } catch (IOException ignored) {
        }
    }

    private static void copy(InputStream in, OutputStream out, Socket closeAfter) {
        byte[] buf = new byte[16384];
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
        try {
            closeAfter.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (store) {
            open(conn, handshake);
        }
    }

    private void open(WebSocket conn, ClientHandshake handshake) {
        int userId = 0;
        for (String c : handshake.getFieldValue("Cookie").split(";")) {
            String[] kv = c.trim().split("=", 2);
            Store.Session s = kv.length == 2 && kv[0].equals("sessionid") ? store.sessions.get(kv[1]) : null;
            if (s != null) userId = s.userId();
        }
        conn.setAttachment(userId);
        JsonArray reactions = new JsonArray();
        JsonObject heart = new JsonObject();
        heart.addProperty("id", "1");
        heart.addProperty("code", "heart");
        heart.addProperty("image", "");
        reactions.add(heart);
        conn.send(event("reaction_list", reactions));
        JsonObject page = new JsonObject();
        page.add("next", null);
        JsonArray results = new JsonArray();
        for (JsonObject m : store.collections.getOrDefault("live_message", List.of()))
            if (m.get("live").getAsInt() == live(conn)) results.add(message(m));
        page.add("results", results);
        conn.send(event("message_list", page));
        JsonObject count = new JsonObject();
        count.addProperty("count", inRoom(conn).size());
        for (WebSocket c : inRoom(conn)) c.send(event("learner_count", count));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        synchronized (store) {
            receive(conn, text);
        }
    }

    private void receive(WebSocket conn, String text) {
        JsonObject in = JsonParser.parseString(text).getAsJsonObject();
        JsonObject data = Store.obj(in, "data");
        int userId = conn.getAttachment();
        String now = OffsetDateTime.now().toString();
        switch (in.get("event").getAsString()) {
            case "message" -> {
                JsonObject row = new JsonObject();
                row.addProperty("id", store.nextId());
                row.addProperty("live", live(conn));
                row.addProperty("account_id", userId);
                row.add("message", data.get("message"));
                row.addProperty("duration", 0);
                row.addProperty("datetime_create", now);
                store.collections.computeIfAbsent("live_message", k -> new ArrayList<>()).add(row);
                for (WebSocket c : inRoom(conn)) c.send(event("message", message(row)));
            }
            case "reaction" -> {
                JsonObject r = new JsonObject();
                r.add("reaction_id", data.get("reaction_id"));
                r.addProperty("account_id", userId);
                r.addProperty("datetime_create", now);
                JsonArray results = new JsonArray();
                results.add(r);
                JsonObject show = new JsonObject();
                show.addProperty("total", 1);
                show.add("results", results);
                for (WebSocket c : inRoom(conn)) c.send(event("reaction", show));
            }
            default -> { }
        }
    }

    /** The live id, the path's last segment. */
    private static int live(WebSocket conn) {
        String[] seg = conn.getResourceDescriptor().replaceAll("/+$", "").split("/");
        return Integer.parseInt(seg[seg.length - 1]);
    }

    /** A stored row as the app's NewMessage: the id as text, the sender as an account. */
    private JsonObject message(JsonObject row) {
        JsonObject user = store.user(row.get("account_id").getAsInt());
        JsonObject account = new JsonObject();
        account.add("id", row.get("account_id"));
        for (String f : new String[]{"username", "first_name", "last_name", "image"})
            if (user != null && user.has(f)) account.add(f, user.get(f));
        JsonObject m = row.deepCopy();
        m.remove("live");
        m.remove("account_id");
        m.addProperty("id", row.get("id").getAsString());
        m.add("account", account);
        return m;
    }

    private List<WebSocket> inRoom(WebSocket conn) {
        List<WebSocket> all = new ArrayList<>();
        for (WebSocket c : getConnections())
            if (c.isOpen() && c.getResourceDescriptor().equals(conn.getResourceDescriptor())) all.add(c);
        return all;
    }

    private static String event(String name, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("event", name);
        o.add("data", data);
        return o.toString();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }
}
