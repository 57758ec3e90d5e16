/*
 * The stand-in backend's pupil endpoints (registered from Api): the user's pupils (the users
 * whose master is the user, see ApiGold.master), the phone book the app sends to find them, and
 * a video the master recommends to chosen pupils.
 */
package standin.server;

import static standin.server.Api.list;
import static standin.server.Api.obj;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.server.StandInServer.Req;

final class ApiPupils {

    private final Api api;
    private final JsonObject db;
    private final ApiGold gold;

    ApiPupils(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
        this.gold = new ApiGold(api, db);
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("gold/pupil/getActivePupils.json", r -> pupilsReply(pupils(api.user(r))));
        routes.put("gold/user/uploadTelBook.json", this::uploadTelBook);
        routes.put("gold/play/recVideoForPupils.json", this::recVideoForPupils);
    }

    /** The seed users whose master is user. */
    private JsonArray pupils(JsonObject user) {
        JsonArray pupils = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject master = gold.master(e.getAsJsonObject());
            if (master != null && !str(user, "uid").isEmpty() && str(master, "uid").equals(str(user, "uid"))) {
                pupils.add(e);
            }
        }
        return pupils;
    }

    /** Pupils as the app's Pupil reads them (PupilContent). */
    private JsonObject pupilsReply(JsonArray pupils) {
        JsonArray list = new JsonArray();
        for (JsonElement e : pupils) {
            JsonObject u = e.getAsJsonObject();
            list.add(api.absolute(obj("uid", str(u, "uid"), "nickName", str(u, "nickName"),
                    "picAddress", str(u, "picAddress"), "phone", str(u, "bindMobile")), "picAddress"));
        }
        return obj("success", true, "msg", list.size() == 0 ? "你还没有徒弟" : "", "pupils", list);
    }

    /** Keeps the phone book telBook ([{name, phone}]) as the user's and answers the pupils found in it. */
    private JsonObject uploadTelBook(Req r) {
        JsonObject user = api.user(r);
        JsonArray book = JsonParser.parseString(r.get("telBook").isEmpty() ? "[]" : r.get("telBook")).getAsJsonArray();
        Api.state(user).add("telBook", book);
        JsonArray found = new JsonArray();
        for (JsonElement p : pupils(user)) {
            String phone = str(p.getAsJsonObject(), "bindMobile");
            for (JsonElement c : book) {
                if (!phone.isEmpty() && phone.equals(str(c.getAsJsonObject(), "phone"))) {
                    found.add(p);
                    break;
                }
            }
        }
        return pupilsReply(found);
    }

    /**
     * The master recommends video wid to pupilIds ("a,b,"): of the user's own pupils, those named
     * are kept with it in the user's state "recVideos", and the video leads the user's
     * "recommends" (what the pupils' getMasterRecVideos lists).
     */
    private JsonObject recVideoForPupils(Req r) {
        JsonObject user = api.user(r);
        String wid = r.get("wid");
        if (api.findVideo(wid) == null) {
            return obj("success", false, "msg", "视频不存在");
        }
        List<String> named = Arrays.asList(r.get("pupilIds").split(","));
        JsonArray chosen = new JsonArray();
        for (JsonElement p : pupils(user)) {
            if (named.contains(str(p.getAsJsonObject(), "uid"))) {
                chosen.add(str(p.getAsJsonObject(), "uid"));
            }
        }
        if (chosen.size() == 0) {
            return obj("success", false, "msg", "你还没有选择徒弟！");
        }
        JsonObject state = Api.state(user);
        list(state, "recVideos").add(obj("wid", wid, "pupilIds", chosen, "time", System.currentTimeMillis()));
        JsonArray recommends = new JsonArray();
        recommends.add(wid);
        if (user.has("recommends")) {
            user.getAsJsonArray("recommends").forEach(w -> {
                if (!wid.equals(w.getAsString())) {
                    recommends.add(w);
                }
            });
        }
        user.add("recommends", recommends);
        return obj("success", true);
    }
}
