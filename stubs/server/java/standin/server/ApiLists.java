/*
 * The stand-in backend's list endpoints (registered from Api): the topic tab and a topic's
 * videos, syncing the followed topics, a playlist's videos (naming their playlist), whether the
 * played video is a favourite, "not interested", the feedback host's new-reply count and an
 * article's page (for the article push). Also the playlist and snap settings: a playlist's
 * show-in-updates and pin flags, subscribing to a playlist, following a user, deleting one's own
 * snap and reporting one. The user's settings come back on the playlist page (qudan) and on the
 * snap cards (their maker's isFocus).
 */
package standin.server;

import static standin.server.Api.copy;
import static standin.server.Api.list;
import static standin.server.Api.obj;
import static standin.server.Api.state;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Function;

import standin.server.StandInServer.HttpError;
import standin.server.StandInServer.Req;

final class ApiLists {

    private final Api api;
    private final JsonObject db;

    ApiLists(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("v4/recommv5/topicHome.json", r -> obj("topics", topics(liked(r), false)));
        routes.put("v4/recommv5/topicVideo.json", routes.get("v4/recommv5/homeVideo.json"));
        routes.put("v4/user/v5synclike.json", this::syncLikes);
        Function<Req, JsonObject> playlistPage = routes.get("v4/qudan/videoCards.json");
        routes.put("v4/qudan/videoCards.json", r -> inPlaylist(playlistPage.apply(r)));
        Function<Req, JsonObject> playInfo = routes.get("gold/play/getPlayInfo.json");
        routes.put("gold/play/getPlayInfo.json", r -> saved(r, playInfo.apply(r)));
        routes.put("v4/recommv5/dislike.json", this::dislike);
        routes.put("fetch_new_count.json", this::newReplies);
        routes.put("v4/article/getArticleInfo.json", this::article);
        routes.put("v4/user/qudanFlag.json", this::flag);
        Function<Req, JsonObject> namedPage = routes.get("v4/qudan/videoCards.json");
        routes.put("v4/qudan/videoCards.json", r -> flagged(r, namedPage.apply(r)));
        // the playlist's video list is that same page (inPlaylist names the videos' playlist)
        routes.put("v4/qudan/videos.json", routes.get("v4/qudan/videoCards.json"));
        routes.put("v4/user/addQD.json", r -> mark(r, "subscribed", r.get("qdid"), true));
        routes.put("v4/user/delQD.json", r -> mark(r, "subscribed", r.get("qdid"), false));
        routes.put("live/user/followUser.json", r -> mark(r, "follows", r.get("targetUid"), true));
        routes.put("live/user/cancelFollowUser.json", r -> mark(r, "follows", r.get("targetUid"), false));
        for (String snaps : new String[]{"qudian/user/getUserQudians.json", "qudian/play/relQudian.json"}) {
            Function<Req, JsonObject> page = routes.get(snaps);
            routes.put(snaps, r -> focused(r, page.apply(r)));
        }
        routes.put("qudian/creation/delMyQudian.json", this::deleteSnap);
        routes.put("video/report", r -> {
            list(state(api.user(r)), "reports").add(obj("qdid", r.get("qdid"), "refer", r.get("refer")));
            return obj("success", true);
        });
    }

    /** The seed article named by articleId: its title and the address of its page. */
    private JsonObject article(Req r) {
        for (JsonElement a : db.getAsJsonArray("articles")) {
            if (r.get("articleId").equals(str(a.getAsJsonObject(), "id"))) {
                return obj("title", str(a.getAsJsonObject(), "title"), "url", api.base + str(a.getAsJsonObject(), "page"));
            }
        }
        throw new StandInServer.HttpError(404, "no article " + r.get("articleId"));
    }

    /** A playlist page's videos name their playlist (qdid), so the player goes on within it. */
    private static JsonObject inPlaylist(JsonObject page) {
        String qdid = str(page.getAsJsonObject("qudan"), "id");
        for (JsonElement card : page.getAsJsonArray("cards")) {
            card.getAsJsonObject().getAsJsonObject("video").addProperty("qdid", qdid);
        }
        return page;
    }

    /** The video of a play info answer is saved when it is among the user's favourites. */
    private JsonObject saved(Req r, JsonObject info) {
        JsonObject video = info.getAsJsonObject("videoInfo");
        JsonObject state = state(api.user(r));
        video.addProperty("saved", state.has("favorites") && state.getAsJsonArray("favorites").contains(video.get("wid")));
        return info;
    }

    /** The user's followed topic cids on the server (created on first use). */
    private JsonArray liked(Req r) {
        return list(state(api.user(r)), "likedTopics");
    }

    /** The seed topics in cids (in that order), or those not in cids (in seed order). */
    private JsonArray topics(JsonArray cids, boolean in) {
        JsonArray found = new JsonArray();
        if (in) {
            for (JsonElement cid : cids) {
                for (JsonElement t : db.getAsJsonArray("topics")) {
                    if (cid.equals(t.getAsJsonObject().get("cid"))) {
                        found.add(copy(t));
                    }
                }
            }
        } else {
            for (JsonElement t : db.getAsJsonArray("topics")) {
                if (!cids.contains(t.getAsJsonObject().get("cid"))) {
                    found.add(copy(t));
                }
            }
        }
        return found;
    }

    /** cids "a,b" (when given) become the user's followed topics in that order; answers them. */
    private JsonObject syncLikes(Req r) {
        JsonArray liked = liked(r);
        if (!r.get("cids").isEmpty()) {
            while (liked.size() > 0) {
                liked.remove(0);
            }
            for (String cid : r.get("cids").split(",")) {
                liked.add(new JsonPrimitive(cid));
            }
        }
        return obj("topics", topics(liked, true));
    }

    /** Keeps what the user is not interested in (ct, id, reason, refer). */
    private JsonObject dislike(Req r) {
        list(state(api.user(r)), "dislikes").add(obj("ct", r.get("ct"), "id", r.get("id"),
                "reason", r.get("reason"), "refer", r.get("refer")));
        return obj("success", true);
    }

    /** The user's (or the sid's) sent feedbacks that have a reply. */
    private JsonObject newReplies(Req r) {
        int count = 0;
        for (JsonElement e : db.getAsJsonArray("feedbacks")) {
            JsonObject fb = e.getAsJsonObject();
            boolean mine = r.get("uid").isEmpty() ? r.get("sid").equals(str(fb, "sid")) : r.get("uid").equals(str(fb, "uid"));
            count += mine && !str(fb, "reply").isEmpty() ? 1 : 0;
        }
        return obj("count", count);
    }

    /** The user's flags of playlist qdid (created on first use). */
    private static JsonObject flags(JsonObject state, String qdid) {
        if (!state.has("qudanFlags")) {
            state.add("qudanFlags", new JsonObject());
        }
        JsonObject all = state.getAsJsonObject("qudanFlags");
        if (!all.has(qdid)) {
            all.add(qdid, new JsonObject());
        }
        return all.getAsJsonObject(qdid);
    }

    /** Adds id to (or removes it from) the user's list under key. */
    private JsonObject mark(Req r, String key, String id, boolean on) {
        JsonArray ids = list(state(api.user(r)), key);
        ids.remove(new JsonPrimitive(id));
        if (on) {
            ids.add(id);
        }
        return obj("success", true);
    }

    /** type "0" sets the playlist's show-in-updates flag, "1" its pin, for this user (flag "true"/"false"). */
    private JsonObject flag(Req r) {
        String key = "0".equals(r.get("type")) ? "inSubFlow" : "1".equals(r.get("type")) ? "isPinned" : null;
        boolean known = db.getAsJsonArray("playlists").asList().stream().anyMatch(p -> r.get("qdid").equals(str(p.getAsJsonObject(), "id")));
        if (key == null || !known) {
            return obj("success", false, "msg", "bad type or qdid");
        }
        flags(state(api.user(r)), r.get("qdid")).addProperty(key, Boolean.parseBoolean(r.get("flag")));
        return obj("success", true);
    }

    /** The playlist page's qudan carries this user's flags and subscription. */
    private JsonObject flagged(Req r, JsonObject page) {
        JsonObject qudan = page.getAsJsonObject("qudan");
        JsonObject state = state(api.user(r));
        JsonObject flags = flags(state, str(qudan, "id"));
        qudan.addProperty("inSubFlow", flags.has("inSubFlow") && flags.get("inSubFlow").getAsBoolean());
        qudan.addProperty("isPinned", flags.has("isPinned") && flags.get("isPinned").getAsBoolean());
        qudan.addProperty("liked", list(state, "subscribed").contains(qudan.get("id")));
        return page;
    }

    /** Each snap's maker is marked isFocus when this user follows them. */
    private JsonObject focused(Req r, JsonObject page) {
        JsonArray follows = list(state(api.user(r)), "follows");
        for (JsonElement card : page.getAsJsonArray("cards")) {
            JsonObject snap = card.getAsJsonObject().getAsJsonObject("qudian");
            if (snap.has("userInfo")) {
                snap.getAsJsonObject("userInfo").addProperty("isFocus", follows.contains(new JsonPrimitive(str(snap, "uid"))));
            }
        }
        return page;
    }

    /** Removes the seed snap qdid when it is the user's own. */
    private JsonObject deleteSnap(Req r) {
        String uid = str(api.user(r), "uid");
        JsonArray snaps = db.getAsJsonArray("snaps");
        for (int i = 0; i < snaps.size(); i++) {
            JsonObject snap = snaps.get(i).getAsJsonObject();
            if (r.get("qdid").equals(str(snap, "qudianId"))) {
                if (uid.isEmpty() || !uid.equals(str(snap, "uid"))) {
                    throw new HttpError(403, "not the user's snap " + r.get("qdid"));
                }
                snaps.remove(i);
                return obj("success", true);
            }
        }
        throw new HttpError(404, "no snap " + r.get("qdid"));
    }
}
