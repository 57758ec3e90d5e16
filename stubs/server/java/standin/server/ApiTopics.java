/*
 * The stand-in backend's topic and snap endpoints (registered from Api): following topics and
 * the seed's snaps. (Search, srchv2, is ApiPlayer's.)
 */
package standin.server;

import static standin.server.Api.copy;
import static standin.server.Api.list;
import static standin.server.Api.obj;
import static standin.server.Api.page;
import static standin.server.Api.state;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.server.StandInServer.Req;

final class ApiTopics {

    private final Api api;
    private final JsonObject db;

    ApiTopics(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("v4/user/uploadliketopic.json", this::likeTopic);
        routes.put("qudian/user/getUserQudians.json", r -> snaps(r, s -> r.get("targetUid").equals(str(s, "uid"))));
        routes.put("qudian/play/relQudian.json", r -> snaps(r, s -> r.get("wid").equals(str(s, "sourceVideo"))));
    }

    /**
     * action=like adds cid to the user's followed topics and answers the seed topics the user does
     * not follow yet; action=cancel removes it.
     */
    private JsonObject likeTopic(Req r) {
        JsonArray liked = list(state(api.user(r)), "likedTopics");
        JsonPrimitive cid = new JsonPrimitive(r.get("cid"));
        liked.remove(cid);
        if (!"like".equals(r.get("action"))) {
            return obj("result", true);
        }
        liked.add(cid);
        JsonArray others = new JsonArray();
        for (JsonElement t : db.getAsJsonArray("topics")) {
            if (!liked.contains(t.getAsJsonObject().get("cid"))) {
                others.add(copy(t));
            }
        }
        return obj("result", true, "recomm_topics", others);
    }

    /** The seed snaps that pass, newest first, as snap cards with their maker; paged. */
    private JsonObject snaps(Req r, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("snaps")) {
            if (which.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return page(all, r.getInt("start", 0), r.getInt("size", 20), "cards", s -> {
            JsonObject snap = api.absolute(copy(s.getAsJsonObject()), "imgUrl");
            for (JsonElement u : db.getAsJsonArray("users")) {
                if (str(snap, "uid").equals(str(u.getAsJsonObject(), "uid"))) {
                    JsonObject maker = api.publicUser(u.getAsJsonObject());
                    maker.remove("token");
                    snap.add("userInfo", maker);
                }
            }
            return obj("ct", "qudian", "qudian", snap);
        });
    }
}
