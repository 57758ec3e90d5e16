/*
 * The stand-in backend's me-tab endpoints (registered from Api): received comments and praises,
 * friend applies, notices and pushed videos, each user's play-later list and favourites, and the
 * media files the seed's play URLs name (a small generated body, so downloads have a file).
 */
package standin.server;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.server.StandInServer.HttpError;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;

final class ApiMe {

    private final Api api;
    private final JsonObject db;

    ApiMe(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("v4/message/getReceivedComment.json", r -> received(r, "comments", "评论了", "content"));
        routes.put("v4/message/getReceivedPraise.json", r -> received(r, "praises", "赞了", null));
        routes.put("v4/message/getPushVideos.json", this::pushVideos);
        routes.put("notice/notice/list.json", this::notices);
        routes.put("v4/user/getPlayLater.json", r -> videoList(r, "playLater"));
        routes.put("v4/user/addPlayLater.json", r -> add(r, "playLater", r.get("wid")));
        routes.put("v4/user/mutiDelPlayLater.json", r -> remove(r, "playLater", r.get("wids")));
        routes.put("v4/user/getCollect.json", r -> videoList(r, "favorites"));
        routes.put("v4/user/like.json", this::like);
        routes.put("v4/user/cancelLike.json", r -> remove(r, "favorites", r.get("wid")));
        Function<Req, JsonObject> friends = routes.get("v4/user/myFriends.json");
        routes.put("v4/user/myFriends.json", r -> "apply".equals(r.get("type")) ? applies(r, friends.apply(r)) : friends.apply(r));
    }

    /** media/&lt;wid&gt;.mp4 of a seed video: a small body made from its wid and duration. */
    Reply media(Req r) {
        String wid = r.path.replaceFirst("^media/", "").replaceFirst("\\.[^.]*$", "");
        JsonObject video = api.findVideo(wid);
        if (video == null) {
            throw new HttpError(404, "no media " + r.path);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            body.append("standin media ").append(wid).append(' ').append(Api.num(video, "duration")).append("s\n");
        }
        return Reply.status(200, body.toString());
    }

    private JsonObject seedUser(String uid) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (uid.equals(str(u.getAsJsonObject(), "uid"))) {
                return u.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** Newest first, paged by start/size, each item mapped to a card. */
    private static JsonObject newestCards(Req r, List<JsonObject> items, Function<JsonObject, JsonObject> card) {
        items.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        JsonArray all = new JsonArray();
        items.forEach(all::add);
        return page(all, r.getInt("start", 0), r.getInt("size", 20), "cards", e -> card.apply(e.getAsJsonObject()));
    }

    /**
     * Others' comments or praises (seed list key, each with wid, uid, created) on the user's own
     * uploads, as text cards "who did what to which video: text".
     */
    private JsonObject received(Req r, String key, String verb, String textKey) {
        String uid = str(api.user(r), "uid");
        ApiPush.markRead(api.user(r), key);
        Map<String, String> mine = new HashMap<String, String>();
        for (JsonElement e : db.getAsJsonArray("uploads")) {
            if (!uid.isEmpty() && uid.equals(str(e.getAsJsonObject(), "uid"))) {
                mine.put(str(e.getAsJsonObject(), "wid"), str(e.getAsJsonObject(), "title"));
            }
        }
        List<JsonObject> got = new ArrayList<JsonObject>();
        for (JsonElement e : db.has(key) ? db.getAsJsonArray(key) : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (mine.containsKey(str(c, "wid")) && !uid.equals(str(c, "uid"))) {
                got.add(c);
            }
        }
        return newestCards(r, got, c -> obj("ct", "comment", "title", str(seedUser(str(c, "uid")), "nickName") + verb
                + "《" + mine.get(str(c, "wid")) + "》" + (textKey == null ? "" : "：" + str(c, textKey))));
    }

    /** The seed's videos, newest first, as video cards. */
    private JsonObject pushVideos(Req r) {
        api.user(r);
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.add("created", v.get("createTime"));
            videos.add(v);
        }
        return newestCards(r, videos, v -> obj("ct", "v", "video", api.findVideo(str(v, "wid"))));
    }

    /** The notices for the user or for everyone, newest first, as notice cards. */
    private JsonObject notices(Req r) {
        String uid = str(api.user(r), "uid");
        Predicate<JsonObject> forUser = n -> str(n, "uid").isEmpty() || str(n, "uid").equals(uid);
        List<JsonObject> got = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("notices")) {
            if (forUser.test(e.getAsJsonObject())) {
                got.add(e.getAsJsonObject());
            }
        }
        return newestCards(r, got, n -> obj("ct", "notice", "notice", n.deepCopy()));
    }

    // ---- the user's video lists (wids, newest first) ----

    private JsonObject videoList(Req r, String key) {
        JsonArray wids = list(state(api.user(r)), key);
        JsonObject page = page(wids, r.getInt("start", 0), r.getInt("size", 20), "cards",
                w -> obj("ct", "v", "video", api.findVideo(w.getAsString())));
        page.addProperty("success", true);
        return page;
    }

    /** Puts wid at the top of the user's list (once). */
    private JsonObject add(Req r, String key, String wid) {
        if (api.findVideo(wid) == null) {
            return obj("success", false, "msg", "no video " + wid);
        }
        JsonArray wids = list(state(api.user(r)), key);
        wids.remove(new JsonPrimitive(wid));
        JsonArray top = new JsonArray();
        top.add(wid);
        top.addAll(wids);
        state(api.user(r)).add(key, top);
        return obj("success", true);
    }

    /** Removes the wids (joined by ',' or ';') from the user's list. */
    private JsonObject remove(Req r, String key, String wids) {
        JsonArray list = list(state(api.user(r)), key);
        for (String wid : wids.split("[,;]")) {
            list.remove(new JsonPrimitive(wid.trim()));
        }
        return obj("success", true);
    }

    /** Favours each video of videoArray "wid:cid:playlist;...", the first listed on top. */
    private JsonObject like(Req r) {
        String[] items = r.get("videoArray").split(";");
        for (int i = items.length - 1; i >= 0; i--) {
            String wid = items[i].split(":")[0];
            if (!wid.isEmpty() && !add(r, "favorites", wid).get("success").getAsBoolean()) {
                return obj("success", false, "msg", "no video " + wid);
            }
        }
        return obj("success", true);
    }

    /** The friend-apply count answer with the applicants as cards. */
    private JsonObject applies(Req r, JsonObject reply) {
        JsonObject user = api.user(r);
        JsonArray cards = new JsonArray();
        for (JsonElement uid : list(user, "friendApplies")) {
            cards.add(obj("ct", "user", "title", str(seedUser(uid.getAsString()), "nickName") + " 申请加你为好友"));
        }
        reply.add("cards", cards);
        reply.addProperty("last_pos", -1);
        return reply;
    }
}
