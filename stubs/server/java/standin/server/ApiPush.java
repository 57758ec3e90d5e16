/*
 * The stand-in backend's message counts for the main tab's poll: others' comments and praises on
 * the user's own uploads that came after the user last opened that message list. Also the push
 * host of the Getui stand-in (com.igexin.sdk.PushManager): getui/push.json queues a payload (the
 * JSON text the app's push server sends) for a client id, getui/pull.json hands a client id its
 * queue and empties it.
 */
package standin.server;

import static standin.server.Api.obj;
import static standin.server.Api.state;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import standin.server.StandInServer.HttpError;
import standin.server.StandInServer.Req;

final class ApiPush {

    private final Map<String, JsonArray> queues = new HashMap<String, JsonArray>();
    private int sent;

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("getui/push.json", this::push);
        routes.put("getui/pull.json", r -> {
            JsonArray queued = queues.remove(cid(r));
            return obj("messages", queued == null ? new JsonArray() : queued);
        });
    }

    /** Queues the param payload for the param cid; answers the message id it was given. */
    private JsonObject push(Req r) {
        String messageId = "msg-" + (++sent);
        queues.computeIfAbsent(cid(r), k -> new JsonArray())
                .add(obj("taskId", "standin", "messageId", messageId, "payload", r.get("payload")));
        return obj("success", true, "messageId", messageId);
    }

    private static String cid(Req r) {
        if (r.get("cid").isEmpty()) {
            throw new HttpError(400, "no cid");
        }
        return r.get("cid");
    }

    /** How many of the seed list key (comments or praises) on uid's uploads are not read yet. */
    static int unread(JsonObject db, JsonObject user, String key) {
        String uid = str(user, "uid");
        Set<String> mine = new HashSet<String>();
        for (JsonElement e : db.getAsJsonArray("uploads")) {
            if (!uid.isEmpty() && uid.equals(str(e.getAsJsonObject(), "uid"))) {
                mine.add(str(e.getAsJsonObject(), "wid"));
            }
        }
        JsonObject state = state(user);
        long read = state.has(key + "Read") ? state.get(key + "Read").getAsLong() : 0;
        int count = 0;
        for (JsonElement e : db.has(key) ? db.getAsJsonArray(key) : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (mine.contains(str(c, "wid")) && !uid.equals(str(c, "uid")) && c.get("created").getAsLong() > read) {
                count++;
            }
        }
        return count;
    }

    /** The user has opened the list key: what is in it now counts as read. */
    static void markRead(JsonObject user, String key) {
        state(user).addProperty(key + "Read", System.currentTimeMillis());
    }
}
