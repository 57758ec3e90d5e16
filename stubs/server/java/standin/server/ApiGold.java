/*
 * The stand-in backend's make-money lists (registered from Api): the videos the user's master
 * recommends, and the talent show (the online talent videos by views, and the user's own).
 */
package standin.server;

import static standin.server.Api.num;
import static standin.server.Api.obj;
import static standin.server.Api.page;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.server.StandInServer.Req;

final class ApiGold {

    private final Api api;
    private final JsonObject db;

    ApiGold(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("gold/play/getMasterRecVideos.json", this::masterVideos);
        routes.put("gold/talent/show.json", this::talentShow);
    }

    /**
     * The user's master: the user whose inviteCode the app bound (bindMasterCode), else the seed's
     * master uid; null without one.
     */
    JsonObject master(JsonObject user) {
        JsonObject state = Api.state(user);
        String code = state.has("masterCode") ? str(state.getAsJsonObject("masterCode"), "masterCode") : "";
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (code.isEmpty() ? str(u, "uid").equals(str(user, "master")) : code.equals(str(u, "inviteCode"))) {
                return u;
            }
        }
        return null;
    }

    /** The videos the master recommends (in their order), as video cards paged by start/size. */
    private JsonObject masterVideos(Req r) {
        JsonObject master = master(api.user(r));
        JsonArray videos = new JsonArray();
        if (master != null && master.has("recommends")) {
            for (JsonElement wid : master.getAsJsonArray("recommends")) {
                JsonObject v = api.findVideo(wid.getAsString());
                if (v != null) {
                    videos.add(v);
                }
            }
        }
        JsonObject reply = page(videos, r.getInt("start", 0), r.getInt("size", 20), "cards",
                v -> obj("ct", "v", "video", v));
        reply.add("topics", api.topicsOf(reply.getAsJsonArray("cards"), "video"));
        return reply;
    }

    /** hotVideos: the online (status 1) talent videos, most watched first; uploadVideos: the user's. */
    private JsonObject talentShow(Req r) {
        String uid = str(api.user(r), "uid");
        List<JsonObject> hot = new ArrayList<JsonObject>();
        JsonArray mine = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("talentShow")) {
            JsonObject v = e.getAsJsonObject();
            if (num(v, "status") == 1) {
                hot.add(v);
            }
            if (!uid.isEmpty() && uid.equals(str(v, "uid"))) {
                mine.add(api.video(v));
            }
        }
        hot.sort((a, b) -> Integer.compare(num(b, "watchCount"), num(a, "watchCount")));
        JsonArray hotVideos = new JsonArray();
        hot.forEach(v -> hotVideos.add(api.video(v)));
        return obj("success", true, "hotVideos", hotVideos, "uploadVideos", mine);
    }
}
