/*
 * The stand-in backend's upload endpoints (registered from Api): credentials for a new upload to
 * the storage stand-in (OssStandIn), the storage's callback that adds the finished video to the
 * user's uploads, and rename and delete of an uploaded video.
 */
package standin.server;

import static standin.server.Api.obj;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import standin.server.StandInServer.HttpError;
import standin.server.StandInServer.Req;

final class ApiUpload {

    private final Api api;
    private final JsonObject db;
    /** Uploads opened by create.json and not yet called back, by wid: they are in no list. */
    private final Map<String, JsonObject> open = new HashMap<String, JsonObject>();
    private int made;

    ApiUpload(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("upload/create.json", this::create);
        routes.put("upload/callback.json", this::callback);
        routes.put("pgc/video/ajaxModify.json", this::rename);
        routes.put("pgc/video/ajaxOffline.json", this::delete);
    }

    /**
     * Opens an upload for a signed-in user: the credentials for its file on the storage stand-in
     * and the callback the storage calls when the file is in. A cancelled upload never calls back,
     * so it leaves nothing in the user's list.
     */
    private JsonObject create(Req r) {
        String uid = str(api.user(r), "uid");
        if (uid.isEmpty()) {
            throw new HttpError(401, "uploads need a signed-in user");
        }
        String wid = "w" + (3001 + made++);
        String name = r.get("filename").isEmpty() ? wid : r.get("filename");
        String key = r.get("data") + "/" + uid + "/" + wid + "/" + name;
        open.put(wid, obj("uid", uid, "wid", wid, "title", name.replaceFirst("\\.[^.]*$", ""), "status", 20,
                "fileSize", r.getLong("filesize", 0), "watchCount", 0, "key", key));
        String callback = obj("callbackUrl", api.base + "upload/callback.json",
                "callbackBody", "wid=" + wid + "&key=" + key).toString();
        return obj("data", obj("wid", wid, "accessid", "standin-" + uid, "secret", "secret-" + wid,
                "signature", "sts-" + wid, "expire", System.currentTimeMillis() / 1000 + 3600, "key", key,
                "callback", Base64.getEncoder().encodeToString(callback.getBytes(StandardCharsets.UTF_8)),
                "host", "standin." + OssStandIn.shared().host()));
    }

    /** The storage's call once the file of wid is in: the video joins the user's uploads (in review). */
    private JsonObject callback(Req r) {
        JsonObject video = open.get(r.get("wid"));
        if (video == null || !str(video, "key").equals(r.get("key"))) {
            return obj("success", false, "msg", "no open upload " + r.get("wid"));
        }
        open.remove(r.get("wid"));
        video.remove("key");
        video.addProperty("uploadTime", System.currentTimeMillis());
        db.getAsJsonArray("uploads").add(video);
        return obj("success", true, "msg", str(video, "wid"));
    }

    /** Renames one of the user's videos; the new name waits for review (status 22). */
    private JsonObject rename(Req r) {
        JsonObject video = mine(r);
        if (video == null || r.get("name").isEmpty()) {
            return obj("success", false, "msg", "no such video or name");
        }
        video.addProperty("title", r.get("name"));
        video.addProperty("status", 22);
        return obj("success", true, "msg", str(video, "wid"));
    }

    /** Takes one of the user's videos off the server. */
    private JsonObject delete(Req r) {
        JsonObject video = mine(r);
        if (video == null) {
            return obj("success", false, "msg", "no such video");
        }
        db.getAsJsonArray("uploads").remove(video);
        return obj("success", true, "msg", str(video, "wid"));
    }

    /** The request's wid among the signed-in user's uploads, or null. */
    private JsonObject mine(Req r) {
        String uid = str(api.user(r), "uid");
        JsonArray uploads = db.getAsJsonArray("uploads");
        for (int i = 0; i < uploads.size(); i++) {
            JsonObject v = uploads.get(i).getAsJsonObject();
            if (!uid.isEmpty() && uid.equals(str(v, "uid")) && r.get("wid").equals(str(v, "wid"))) {
                return v;
            }
        }
        return null;
    }
}
