/*
 * The stand-in backend's file storage (see Backend), in place of the object store the app uploads
 * to through StorageService: presigned single uploads (a form POST with key and file), multipart
 * uploads (a PUT per part, answered with an ETag, then a complete call that checks the ETags and
 * joins the parts), presigned download URLs, and downloads. Files uploaded inside other calls'
 * multipart bodies are kept here too, and the call sees their URL.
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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every route shares the Store's objects map and a local map of open multipart uploads, so a file
 * enters by form POST, by parts and a complete call, or through formParts, and is read back by
 * GET.
 */
final class Storage {
    private Storage() {}

    static void register(Router router, Store store) {
        // multipart uploads in progress: upload id, then part number to bytes
        Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
        router.add("POST", "storage/get-presigned-upload", c -> {
            JsonObject body = c.json();
            String path = required(body, "file_path");
            JsonObject fields = new JsonObject();
            fields.addProperty("acl", body.has("acl") && !body.get("acl").isJsonNull() ? body.get("acl").getAsString() : "private");
            fields.addProperty("Content-Type", body.has("content_type") && !body.get("content_type").isJsonNull() ? body.get("content_type").getAsString() : "application/octet-stream");
            fields.addProperty("key", path);
            fields.addProperty("x-amz-algorithm", "AWS4-HMAC-SHA256");
            fields.addProperty("x-amz-credential", "backend");
            fields.addProperty("x-amz-date", Store.now());
            // The policy and signature are random tokens that storage/object never checks, while
            // S3 rejects a POST whose policy or signature does not verify.
            fields.addProperty("policy", Store.token());
            fields.addProperty("x-amz-signature", Store.token());
            JsonObject o = new JsonObject();
            o.addProperty("url", c.url("storage/object/"));
            o.add("fields", fields);
            return Reply.ok(o);
        });
        router.add("POST", "storage/object", c -> {
            JsonObject form = c.json();
            String key = required(form, "key");
            if (!form.has("file")) throw new HttpError(400, "No file.");
            store.objects.put(key, store.objects.remove(uploadKey(form.get("file").getAsString(), c)));
            return Reply.noContent();
        });
        router.add("POST", "storage/multipart-get-presigned-upload", c -> {
            JsonObject body = c.json();
            String path = required(body, "file_path");
            int parts = Store.intOf(body, "part_total");
            if (parts < 1) throw new HttpError(400, "part_total must be at least 1.");
            String id = Store.token();
            uploads.put(id, new TreeMap<>());
            JsonArray urls = new JsonArray();
            for (int i = 1; i <= parts; i++) urls.add(c.url("storage/part/" + id + "/" + i));
            JsonObject o = new JsonObject();
            o.addProperty("upload_id", id);
            o.addProperty("file_path", path);
            o.add("url_list", urls);
            return Reply.ok(o);
        });
        router.add("PUT", "storage/part/{upload}/{part}", c -> {
            TreeMap<Integer, byte[]> parts = uploads.get(c.param("upload"));
            if (parts == null) throw new HttpError(404, "No such upload.");
            parts.put(c.intParam("part"), c.body);
            return new Reply(200, null).header("ETag", etag(c.body));
        });
        router.add("POST", "storage/multipart-complete-upload", c -> {
            JsonObject body = c.json();
            String path = required(body, "file_path");
            TreeMap<Integer, byte[]> parts = uploads.get(required(body, "upload_id"));
            if (parts == null) throw new HttpError(404, "No such upload.");
            JsonArray listed = Store.arr(body, "part_data");
            if (listed.size() != parts.size()) throw new HttpError(400, "Parts missing.");
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // Parts are joined in the order part_data lists them, and no part size is checked,
            // while S3 needs ascending part numbers and at least 5 MiB for every part but the
            // last.
            for (JsonElement e : listed) {
                JsonObject p = e.getAsJsonObject();
                byte[] bytes = parts.get(Store.intOf(p, "PartNumber"));
                if (bytes == null || !etag(bytes).replace("\"", "").equals(Store.strOf(p, "ETag").replace("\"", ""))) throw new HttpError(400, "Part ETag does not match.");
                all.writeBytes(bytes);
            }
            uploads.remove(Store.strOf(body, "upload_id"));
            store.objects.put(path, all.toByteArray());
            return Reply.ok(new JsonObject());
        });
        router.add("POST", "storage/get-presigned", c -> {
            JsonObject body = c.json();
            if (!body.has("file_path") || !body.get("file_path").isJsonArray()) throw new HttpError(400, "file_path: a list is required.");
            JsonArray results = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("file_path")) {
                String path = e.getAsString();
                if (!store.objects.containsKey(path)) throw new HttpError(404, "No such file: " + path);
                JsonObject r = new JsonObject();
                r.addProperty("file_path", path);
                // These URLs carry no signature or expiry, unlike S3 presigned URLs.
                r.addProperty("url", c.url("storage/object/" + path));
                results.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("results", results);
            return Reply.ok(o);
        });
        router.add("GET", "storage/object/**", c -> {
            byte[] bytes = store.objects.get(c.param("**"));
            if (bytes == null) throw new HttpError(404, "No such file.");
            return Reply.bytes(bytes, "application/octet-stream");
        });
    }

    private static String required(JsonObject body, String field) {
        String v = Store.strOf(body, field);
        if (v.isEmpty()) throw new HttpError(400, field + ": this field is required.");
        return v;
    }

    private static String etag(byte[] bytes) {
        try {
            return "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes)) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The storage key behind a URL that formParts handed out. */
    private static String uploadKey(String url, Call c) {
        return url.substring(c.url("storage/object/").length());
    }

    /** A multipart/form-data body as a JSON object: text parts as strings, files stored and given as their URL. */
    static JsonObject formParts(Call c, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) throw new HttpError(400, "Multipart body without boundary.");
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(c.body, StandardCharsets.ISO_8859_1);
        JsonObject o = new JsonObject();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attribute(head, "name"), file = attribute(head, "filename");
            if (name == null) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file == null) o.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            else {
                String key = "uploads/" + c.store.nextId() + "/" + file;
                c.store.objects.put(key, bytes);
                o.addProperty(name, c.url("storage/object/" + key));
            }
        }
        return o;
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
