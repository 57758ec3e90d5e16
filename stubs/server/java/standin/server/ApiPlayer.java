/*
 * The stand-in backend's play-screen endpoints (registered from Api): media info with the VIP and
 * ticket gates, pay-for-watch, the watch reward, related cards, comments, the play history and
 * the playlist, episode and search pages the player steps through.
 */
package standin.server;

import static standin.server.Api.list;
import static standin.server.Api.num;
import static standin.server.Api.obj;
import static standin.server.Api.page;
import static standin.server.Api.state;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Map;
import java.util.function.Function;

import standin.server.StandInServer.HttpError;
import standin.server.StandInServer.Req;

final class ApiPlayer {

    private static final long DAY = 86400000L;

    private final Api api;
    private final JsonObject db;

    ApiPlayer(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("gold/play/getPlayInfo.json", this::playInfo);
        routes.put("gold/play/payForWatch.json", this::payForWatch);
        routes.put("gold/play/recordValidWatch.json", this::validWatch);
        routes.put("v4/recommv5/vrvCards.json", this::related);
        routes.put("comment/opinion.json", this::comments);
        routes.put("comment/new/opinion.json", this::postComment);
        routes.put("v4/user/getPlayHistory.json", this::history);
        routes.put("qudian/play/recordQudianHis.json", r -> {
            list(state(api.user(r)), "snapClicks").add(obj("qudianId", r.get("qudianId"), "cid", r.get("cid")));
            return obj("success", true);
        });
        routes.put("v4/qudan/videoCards.json", r -> listPage(r, "playlists", "id", r.get("qdid")));
        routes.put("gold/juji/jujiCards.json", r -> listPage(r, "jujis", "juid", r.get("juid")));
        routes.put("v5/search/srchv2.json", this::search);
    }

    private JsonObject player() {
        return db.getAsJsonObject("player");
    }

    /** A seed video (free or VIP) by wid, as stored. */
    private JsonObject seedVideo(String wid) {
        JsonArray all = new JsonArray();
        all.addAll(db.getAsJsonArray("videos"));
        all.addAll(db.getAsJsonObject("vip").getAsJsonArray("videos"));
        for (JsonElement v : all) {
            if (wid.equals(str(v.getAsJsonObject(), "wid"))) {
                return v.getAsJsonObject();
            }
        }
        throw new HttpError(404, "no video " + wid);
    }

    private static JsonObject vipOf(JsonObject user) {
        if (!user.has("vip")) {
            user.add("vip", obj("vipEndTime", 0, "filmTicketNum", 0));
        }
        return user.getAsJsonObject("vip");
    }

    /** A paid video (payType 1 VIP, 2 ticket) plays while the user's VIP runs or a ticket was spent on it. */
    private boolean granted(JsonObject user, String wid) {
        JsonObject vip = vipOf(user);
        return vip.has("vipEndTime") && vip.get("vipEndTime").getAsLong() > System.currentTimeMillis()
                || list(state(user), "paidWids").contains(new JsonPrimitive(wid));
    }

    /** The video with its comment count and, from the user's synced history, where it was left. */
    private JsonObject playInfo(Req r) {
        JsonObject user = api.user(r);
        JsonObject seed = seedVideo(r.get("wid"));
        JsonObject video = api.video(seed);
        video.addProperty("commentCount", commentsOf(str(seed, "wid")).size());
        for (JsonElement h : list(state(user), "history")) {
            if (str(seed, "wid").equals(str(h.getAsJsonObject(), "wid"))) {
                video.add("playTime", h.getAsJsonObject().get("msec"));
            }
        }
        int payType = num(seed, "payType");
        int tickets = num(vipOf(user), "filmTicketNum");
        boolean enough = payType == 1 ? money(user).compareTo(new BigDecimal(str(player(), "vipPrice"))) >= 0 : tickets > 0;
        JsonObject info = obj("success", true, "videoInfo", video, "isUpvoted", false,
                "triggerTaskSecs", num(player(), "triggerTaskSecs"),
                "forbidWatch", payType != 0 && !granted(user, str(seed, "wid")), "wealthEnough", enough,
                "filmTicketNum", tickets,
                "popTip", payType == 1 ? "用零钱" + str(player(), "vipPrice") + "元开通VIP？" : "用一张观影券观看？",
                "earnUrl", "", "authKey", "vk-" + str(seed, "wid"));
        if (payType != 0) {
            info.addProperty("tip", payType == 1 ? "VIP " + str(player(), "vipPrice") + "元/" + num(player(), "vipDays") + "天" : "剩余观影券" + tickets + "张");
        }
        return info;
    }

    private static BigDecimal money(JsonObject user) {
        return new BigDecimal(str(user.getAsJsonObject("wallet"), "money"));
    }

    /** vip: buys vipDays of VIP with the wallet's money (time = days); ticket: spends one ticket on wid. */
    private JsonObject payForWatch(Req r) {
        JsonObject user = api.user(r);
        String wid = str(seedVideo(r.get("wid")), "wid");
        JsonObject vip = vipOf(user);
        if ("vip".equals(r.get("payType"))) {
            BigDecimal price = new BigDecimal(str(player(), "vipPrice"));
            if (money(user).compareTo(price) < 0) {
                return obj("success", false, "msg", "零钱不足");
            }
            int days = num(player(), "vipDays");
            user.getAsJsonObject("wallet").addProperty("money", money(user).subtract(price).toPlainString());
            long end = Math.max(System.currentTimeMillis(), vip.has("vipEndTime") ? vip.get("vipEndTime").getAsLong() : 0);
            vip.addProperty("vipEndTime", end + days * DAY);
            return obj("success", true, "time", days);
        }
        if (num(vip, "filmTicketNum") <= 0) {
            return obj("success", false, "msg", "观影券不足");
        }
        vip.addProperty("filmTicketNum", num(vip, "filmTicketNum") - 1);
        list(state(user), "paidWids").add(wid);
        return obj("success", true, "time", 0);
    }

    /** The watch reward: watchBean gold beans, once per video and user. */
    private JsonObject validWatch(Req r) {
        JsonObject user = api.user(r);
        JsonArray watched = list(state(user), "rewardedWids");
        String wid = str(seedVideo(r.get("wid")), "wid");
        if (watched.contains(new JsonPrimitive(wid))) {
            return obj("success", true, "bean", 0);
        }
        watched.add(wid);
        int bean = num(player(), "watchBean");
        JsonObject wallet = user.getAsJsonObject("wallet");
        wallet.addProperty("goldBean", num(wallet, "goldBean") + bean);
        return obj("success", true, "bean", bean);
    }

    /** Up to size other videos, those sharing a topic with wid (or of cid) first. */
    private JsonObject related(Req r) {
        String wid = r.get("wid");
        JsonArray topics = new JsonArray();
        if (!r.get("cid").isEmpty()) {
            topics.add(r.get("cid"));
        } else if (seedVideo(wid).has("topicids")) {
            topics = seedVideo(wid).getAsJsonArray("topicids");
        }
        JsonArray near = new JsonArray();
        JsonArray far = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (!wid.equals(str(v, "wid"))) {
                boolean shares = false;
                for (JsonElement c : v.has("topicids") ? v.getAsJsonArray("topicids") : new JsonArray()) {
                    shares |= topics.contains(c);
                }
                (shares ? near : far).add(v);
            }
        }
        near.addAll(far);
        return videoCards(near, 0, r.getInt("size", 20));
    }

    private JsonObject videoCards(JsonArray videos, int start, int size) {
        JsonObject page = page(videos, start, size, "cards", v -> obj("ct", "v", "video", api.video(v.getAsJsonObject())));
        page.add("topics", api.topicsOf(page.getAsJsonArray("cards"), "video"));
        return page;
    }

    // ---- comments ----

    private JsonArray commentsOf(String wid) {
        JsonArray of = new JsonArray();
        for (JsonElement c : db.getAsJsonArray("comments")) {
            if (wid.equals(str(c.getAsJsonObject(), "wid"))) {
                of.add(c);
            }
        }
        return of;
    }

    /** The comments of wid, newest first, as comment cards (the text in title); no hot ones. */
    private JsonObject comments(Req r) {
        JsonArray newest = new JsonArray();
        JsonArray of = commentsOf(r.get("wid"));
        for (int i = of.size() - 1; i >= 0; i--) {
            newest.add(of.get(i));
        }
        JsonObject page = page(newest, r.getInt("start", 0), r.getInt("size", 20), "normal",
                c -> obj("ct", "comment", "title", str(c.getAsJsonObject(), "content")));
        page.add("hot", new JsonArray());
        page.addProperty("success", true);
        return page;
    }

    private JsonObject postComment(Req r) {
        JsonObject user = api.user(r);
        if (r.get("content").trim().isEmpty()) {
            return obj("success", false, "msg", "评论内容为空");
        }
        JsonArray all = db.getAsJsonArray("comments");
        all.add(obj("id", all.size() + 1, "wid", str(seedVideo(r.get("wid")), "wid"), "uid", str(user, "uid"),
                "content", r.get("content"), "created", System.currentTimeMillis()));
        return obj("success", true);
    }

    // ---- history and pages ----

    /** The user's synced play history, newest first, as video cards with their position. */
    private JsonObject history(Req r) {
        JsonArray history = list(state(api.user(r)), "history");
        JsonArray newest = new JsonArray();
        history.asList().stream().sorted((a, b) -> Long.compare(b.getAsJsonObject().get("updateTime").getAsLong(),
                a.getAsJsonObject().get("updateTime").getAsLong())).forEach(newest::add);
        return page(newest, r.getInt("start", 0), r.getInt("size", 20), "cards", h -> {
            JsonObject video = api.video(seedVideo(str(h.getAsJsonObject(), "wid")));
            video.add("playTime", h.getAsJsonObject().get("msec"));
            return obj("ct", "v", "video", video);
        });
    }

    /**
     * A page of a seed list (playlist or episodes) of the videos under wids; an empty start with a
     * wid opens the page holding that video.
     */
    private JsonObject listPage(Req r, String lists, String idKey, String id) {
        for (JsonElement e : db.getAsJsonArray(lists)) {
            JsonObject list = e.getAsJsonObject();
            if (id.equals(str(list, idKey))) {
                JsonArray videos = new JsonArray();
                list.getAsJsonArray("wids").forEach(w -> videos.add(seedVideo(w.getAsString())));
                int size = r.getInt("size", 20);
                int at = list.getAsJsonArray("wids").asList().indexOf(new JsonPrimitive(r.get("wid")));
                int start = r.get("start").isEmpty() ? Math.max(0, at) / size * size : r.getInt("start", 0);
                JsonObject page = videoCards(videos, start, size);
                page.add("qudan", obj("id", id, "name", str(list, "name"), "total", videos.size()));
                page.addProperty("total", videos.size());
                return page;
            }
        }
        throw new HttpError(404, "no list " + id);
    }

    /** Videos whose title holds q (of topic cid if given). */
    private JsonObject search(Req r) {
        JsonArray found = new JsonArray();
        JsonPrimitive cid = new JsonPrimitive(r.get("cid"));
        for (JsonElement e : db.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "title").contains(r.get("q")) && (r.get("cid").isEmpty()
                    || v.has("topicids") && v.getAsJsonArray("topicids").contains(cid))) {
                found.add(v);
            }
        }
        return videoCards(found, r.getInt("start", 0), r.getInt("size", 20));
    }
}
