/*
 * The stand-in backend's list endpoints (registered from Api): the topic tab and a topic's
 * videos, syncing the followed topics, a playlist's videos (naming their playlist), whether the
 * played video is a favourite, "not interested", the feedback host's new-reply count and an
 * article's page (for the article push).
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
}
