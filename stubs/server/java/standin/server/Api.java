/*
 * The endpoints of the stand-in backend (see StandInServer): the seed data and the users' state,
 * and one handler per path the app calls. Paths are those of unnamed.ApiUrls without the host.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import standin.server.StandInServer.HttpError;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;

final class Api {

    /** Params every request carries (RequestParams / CommonParams); the rest is the request's own. */
    private static final Set<String> COMMON = new HashSet<String>(Arrays.asList("platform", "appName", "sid",
            "uid", "partner", "appVersion", "brand", "model", "isWifi", "osVersion", "lhNum", "ts", "ak"));

    final String base;
    private final JsonObject db;
    private final Map<String, JsonObject> guests = new HashMap<String, JsonObject>();
    private final List<JsonObject> events = new ArrayList<JsonObject>();
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<String, Function<Req, JsonObject>>();

    Api(JsonObject seed, String base) {
        this.db = seed;
        this.base = base;
        // start path
        routes.put("v4/config/appconfig.json", r -> absolute(copy(db.getAsJsonObject("config")), "gameIconUrl"));
        routes.put("v4/bootstrap/general.json", r -> copy(db.getAsJsonObject("bootstrap")));
        routes.put("v4/recommv5/recommHome.json", this::feed);
        routes.put("v4/recommv5/homeVideo.json", this::feed);
        routes.put("v4/nav/recommTabNav.json", r -> obj("res", true, "userCateList", db.get("categories")));
        routes.put("v4/user/myFriends.json", this::friends);
        routes.put("v4/user/guest_info.json", this::userInfo);
        routes.put("v4/login/syncUserData.json", this::syncUserData);
        routes.put("v4/user/getUserOrPgcInfo.json", this::userInfo);
        routes.put("gold/task/getLhOp.json", this::redPack);
        routes.put("v4/recommv5/waquBootAd.json", this::splashAd);
        routes.put("adv4/material/getAdInfos.json", r -> copy(db.getAsJsonObject("adConfig")));
        routes.put("live/sensitive_word.json", r -> obj("words", db.get("sensitiveWords")));
        routes.put("v4/user/subIndicatorRT.json", this::poll);
        routes.put("v4/user/uploadPushInfo.json", r -> keep(r, "push"));
        routes.put("v4/user/updateLocationInfo.json", r -> keep(r, "location"));
        routes.put("v4/user/updateInfo.json", this::updateInfo);
        routes.put("gold/user/bindMasterCode.json", this::bindMasterCode);
        routes.put("gold/task/share.json", r -> keep(r, "lastShare"));
        routes.put("v4/user/updateprofile.json", this::updateProfile);
        routes.put("v4/user/syncPlayHistory.json", this::syncPlayHistory);
        // make-money tab, uploads, feedback
        routes.put("gold/user/getMoneyInfo.json", this::moneyInfo);
        routes.put("gold/notice/getUnReadNum.json", this::unreadNotices);
        routes.put("v4/user/video/list.json", this::uploadedVideos);
        routes.put("send.json", this::feedback);
        new ApiMoney(this, db).register(routes);
        new ApiGold(this, db).register(routes);
        new ApiPupils(this, db).register(routes);
        new ApiTopics(this, db).register(routes);
        new ApiPlayer(this, db).register(routes);
        new ApiUpload(this, db).register(routes);
        new ApiAccount(this, db).register(routes);
        new ApiMe(this, db).register(routes);
        new ApiLists(this, db).register(routes);
        new ApiPush().register(routes);
    }

    Reply answer(Req r) {
        if (r.path.startsWith(StandInServer.STAT_PREFIX)) {
            return Reply.json(statEvent(r));
        }
        JsonObject pages = db.getAsJsonObject("pages");
        if (pages.has(r.path)) {
            return Reply.html(pages.get(r.path).getAsString());
        }
        if (r.path.startsWith("img/")) {
            return Reply.png(ApiImages.png(r.path));
        }
        if (r.path.startsWith("media/")) {
            return new ApiMe(this, db).media(r);
        }
        Function<Req, JsonObject> route = routes.get(r.path);
        if (route == null) {
            throw new HttpError(404, "no endpoint " + r.path);
        }
        synchronized (this) {
            return Reply.json(followState(r, route.apply(r)));
        }
    }

    /**
     * A reply's topic list with the user's follow state: a followed topic has status 1, liked and
     * its place (seq) in the user's order, any other status 0.
     */
    private JsonObject followState(Req r, JsonObject reply) {
        JsonArray topics = reply.has("topics") ? reply.getAsJsonArray("topics") : new JsonArray();
        List<JsonElement> liked = topics.isEmpty() ? null : list(state(user(r)), "likedTopics").asList();
        for (int i = 0; i < topics.size(); i++) {
            JsonObject topic = copy(topics.get(i).getAsJsonObject());
            int seq = liked.indexOf(topic.get("cid"));
            topic.addProperty("status", seq < 0 ? 0 : 1);
            topic.addProperty("liked", seq >= 0);
            topic.addProperty("seq", Math.max(0, seq));
            topics.set(i, topic);
        }
        return reply;
    }

    synchronized List<JsonObject> events() {
        return new ArrayList<JsonObject>(events);
    }

    // ---- users ----

    /** The user the request names: a seed or logged-in user by uid, else the guest of its sid. */
    JsonObject user(Req r) {
        String uid = r.get("uid");
        if (!uid.isEmpty()) {
            for (JsonElement u : db.getAsJsonArray("users")) {
                if (uid.equals(str(u.getAsJsonObject(), "uid"))) {
                    return u.getAsJsonObject();
                }
            }
            throw new HttpError(401, "unknown uid " + uid);
        }
        String sid = r.get("sid");
        if (sid.isEmpty()) {
            throw new HttpError(401, "no uid or sid");
        }
        JsonObject guest = guests.get(sid);
        if (guest == null) {
            guest = obj("sid", sid, "uid", "", "source", "00", "profile", "general_aged",
                    "wallet", obj("goldBean", 0, "pupilDonateGoldBean", 0, "money", "0.00"));
            guests.put(sid, guest);
        }
        return guest;
    }

    /** The user's own record of what the app posted (created on first use). */
    static JsonObject state(JsonObject user) {
        if (!user.has("state")) {
            user.add("state", new JsonObject());
        }
        return user.getAsJsonObject("state");
    }

    /** The array under key of o (created on first use). */
    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private JsonObject userInfo(Req r) {
        return obj("success", true, "user", publicUser(user(r)));
    }

    /** A user as UserInfo reads it, without the server's own records. */
    JsonObject publicUser(JsonObject user) {
        JsonObject info = absolute(copy(user), "picAddress");
        for (String own : new String[]{"wallet", "accounts", "state", "friends", "friendApplies"}) {
            info.remove(own);
        }
        return info;
    }

    /** Stores the request's own params under the user's state. */
    private JsonObject keep(Req r, String key) {
        JsonObject kept = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!COMMON.contains(e.getKey())) {
                kept.addProperty(e.getKey(), e.getValue());
            }
        }
        state(user(r)).add(key, kept);
        return obj("success", true);
    }

    /** Moves what the guest of the request's sid kept into the signed-in user (once). */
    private JsonObject syncUserData(Req r) {
        JsonObject user = user(r);
        JsonObject guest = guests.remove(r.get("sid"));
        if (guest != null && guest != user && guest.has("state")) {
            JsonObject state = state(user);
            for (Map.Entry<String, JsonElement> e : guest.getAsJsonObject("state").entrySet()) {
                if (!state.has(e.getKey())) {
                    state.add(e.getKey(), e.getValue());
                } else if (e.getValue().isJsonArray()) {
                    state.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            }
        }
        return userInfo(r);
    }

    /**
     * Play history: videoArray "wid:qdid:cid:msec:updateTime;..." adds or replaces entries,
     * deleteVideoArray "wid;wid" removes them.
     */
    private JsonObject syncPlayHistory(Req r) {
        JsonArray history = list(state(user(r)), "history");
        Set<String> gone = new HashSet<String>(Arrays.asList(r.get("deleteVideoArray").split(";")));
        List<JsonObject> added = new ArrayList<JsonObject>();
        for (String item : r.get("videoArray").split(";")) {
            String[] f = (item + ":::: ").split(":");
            if (!f[0].isEmpty()) {
                gone.add(f[0]);
                added.add(obj("wid", f[0], "qdid", f[1], "cid", f[2], "msec", f[3].isEmpty() ? 0 : Long.parseLong(f[3]),
                        "updateTime", f[4].trim().isEmpty() ? System.currentTimeMillis() : Long.parseLong(f[4].trim())));
            }
        }
        for (int i = history.size() - 1; i >= 0; i--) {
            if (gone.contains(str(history.get(i).getAsJsonObject(), "wid"))) {
                history.remove(i);
            }
        }
        added.forEach(history::add);
        return obj("success", true);
    }

    /** The user's record takes the posted profile fields. */
    private JsonObject updateInfo(Req r) {
        JsonObject user = user(r);
        for (String field : new String[]{"profile", "nickName", "picAddress", "signature", "gender"}) {
            if (r.params.containsKey(field)) {
                user.addProperty(field, r.get(field));
            }
        }
        return obj("success", true);
    }

    /** Binds a master's invitation code that a user holds; any other code is refused. */
    private JsonObject bindMasterCode(Req r) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (!r.get("masterCode").isEmpty() && r.get("masterCode").equals(str(u.getAsJsonObject(), "inviteCode"))) {
                return keep(r, "masterCode");
            }
        }
        return obj("success", false, "msg", "邀请码不存在");
    }

    private JsonObject updateProfile(Req r) {
        if (r.get("profile").isEmpty()) {
            return obj("success", false, "msg", "profile missing");
        }
        user(r).addProperty("profile", r.get("profile"));
        return obj("success", true);
    }

    // ---- start path ----

    /** Home feed: video cards, paged by start/size, of one topic when cid names one. */
    private JsonObject feed(Req r) {
        JsonPrimitive cid = new JsonPrimitive(r.get("cid"));
        boolean ofTopic = false;
        for (JsonElement t : db.getAsJsonArray("topics")) {
            ofTopic |= cid.equals(t.getAsJsonObject().get("cid"));
        }
        JsonArray videos = new JsonArray();
        for (JsonElement v : db.getAsJsonArray("videos")) {
            JsonArray cids = v.getAsJsonObject().getAsJsonArray("topicids");
            if (!ofTopic || cids != null && cids.contains(cid)) {
                videos.add(v);
            }
        }
        int start = r.getInt("start", 0);
        JsonObject page = page(videos, start, r.getInt("size", 20), "cards",
                v -> obj("ct", "v", "video", video(v.getAsJsonObject())));
        page.add("topics", topicsOf(page.getAsJsonArray("cards"), "video"));
        if (start == 0) {
            page.add("op", absolute(copy(db.get("banners")), "imgUrl", "adUrl"));
        }
        JsonObject state = state(user(r));
        if (state.has("history")) {
            JsonObject last = null;
            for (JsonElement h : state.getAsJsonArray("history")) {
                if (last == null || h.getAsJsonObject().get("updateTime").getAsLong() > last.get("updateTime").getAsLong()) {
                    last = h.getAsJsonObject();
                }
            }
            JsonObject v = last == null ? null : findVideo(str(last, "wid"));
            if (v != null) {
                v.addProperty("playTime", last.get("msec").getAsLong());
                page.add("lastWatchVideo", v);
                page.addProperty("last_watch_wid", str(v, "wid"));
            }
        }
        return page;
    }

    /** The red pack of the seed, offered once to each user. */
    private JsonObject redPack(Req r) {
        JsonObject state = state(user(r));
        if (state.has("redPackOffered")) {
            return obj("success", true);
        }
        state.addProperty("redPackOffered", true);
        JsonObject pack = absolute(copy(db.getAsJsonObject("redPack")), "pic", "redpackOpenPic");
        pack.addProperty("success", true);
        return pack;
    }

    /** The seed's splash ad of the asked adId, else one taking turns by the launch count (lhNum). */
    private JsonObject splashAd(Req r) {
        JsonArray ads = db.getAsJsonArray("splashAds");
        JsonObject ad = ads.size() == 0 ? null : ads.get(Math.abs(r.getInt("lhNum", 0)) % ads.size()).getAsJsonObject();
        for (JsonElement e : ads) {
            ad = r.get("adId").equals(str(e.getAsJsonObject(), "adid")) ? e.getAsJsonObject() : ad;
        }
        if (ad == null) {
            return obj("success", false);
        }
        ad = absolute(copy(ad), "imgUrl");
        ad.addProperty("success", true);
        return ad;
    }

    /** The user's friends, or with type=apply the number of friend requests waiting. */
    private JsonObject friends(Req r) {
        JsonObject user = user(r);
        if ("apply".equals(r.get("type"))) {
            return obj("applyCount", user.has("friendApplies") ? user.getAsJsonArray("friendApplies").size() : 0);
        }
        JsonArray friends = new JsonArray();
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (user.has("friends") && user.getAsJsonArray("friends").contains(u.getAsJsonObject().get("uid"))) {
                JsonObject friend = publicUser(u.getAsJsonObject());
                friend.remove("token");
                friends.add(friend);
            }
        }
        return obj("friends", friends);
    }

    /** Main-tab poll: videos published since the user's last poll, and the unread counts. */
    private JsonObject poll(Req r) {
        JsonObject state = state(user(r));
        long last = state.has("lastPoll") ? state.get("lastPoll").getAsLong() : 0;
        int count = 0;
        for (JsonElement v : db.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("createTime").getAsLong() > last) {
                count++;
            }
        }
        state.addProperty("lastPoll", System.currentTimeMillis());
        return obj("count", count, "trendsCnt", 0, "trendsMsgCnt", 0, "picAddress", "",
                "commentCount", ApiPush.unread(db, user(r), "comments"), "praiseCount", ApiPush.unread(db, user(r), "praises"),
                "nextPollInterval", db.getAsJsonObject("config").get("pollInterval").getAsInt());
    }

    /**
     * Stat host: a JSON upload {params, events[]} keeps each event with the upload's params; any
     * other request is kept as one event of its params.
     */
    private JsonObject statEvent(Req r) {
        JsonObject upload = r.body.startsWith("{") ? JsonParser.parseString(r.body).getAsJsonObject() : null;
        List<JsonObject> got = new ArrayList<JsonObject>();
        if (upload != null && upload.has("events")) {
            for (JsonElement e : upload.getAsJsonArray("events")) {
                JsonObject event = copy(e.getAsJsonObject());
                event.add("params", upload.get("params"));
                got.add(event);
            }
        } else {
            JsonObject event = obj("path", r.path.substring(StandInServer.STAT_PREFIX.length()));
            r.params.forEach(event::addProperty);
            got.add(event);
        }
        synchronized (this) {
            events.addAll(got);
            return obj("success", true, "count", got.size());
        }
    }

    // ---- make-money tab ----

    private JsonObject moneyInfo(Req r) {
        JsonObject reply = absolute(copy(db.getAsJsonObject("makeMoney")), "smallOpImg");
        for (Map.Entry<String, JsonElement> e : user(r).getAsJsonObject("wallet").entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        reply.add("op", absolute(copy(db.get("banners")), "imgUrl", "adUrl"));
        reply.addProperty("success", true);
        return reply;
    }

    /** Notices for the user (or for everyone) created after lastWatchTime. */
    private JsonObject unreadNotices(Req r) {
        String uid = str(user(r), "uid");
        long since = r.getLong("lastWatchTime", 0);
        int n = 0;
        for (JsonElement e : db.getAsJsonArray("notices")) {
            JsonObject notice = e.getAsJsonObject();
            String to = str(notice, "uid");
            if ((to.isEmpty() || to.equals(uid)) && notice.get("created").getAsLong() > since) {
                n++;
            }
        }
        return obj("noticeNum", n);
    }

    // ---- uploads ----

    /** The user's uploaded videos, newest first, paged by offset/size. */
    private JsonObject uploadedVideos(Req r) {
        String uid = str(user(r), "uid");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        int online = 0;
        for (JsonElement e : db.getAsJsonArray("uploads")) {
            JsonObject v = e.getAsJsonObject();
            if (!uid.isEmpty() && uid.equals(str(v, "uid"))) {
                mine.add(v);
                online += num(v, "status") == 1 ? 1 : 0;
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("uploadTime").getAsLong(), a.get("uploadTime").getAsLong()));
        JsonArray all = new JsonArray();
        mine.forEach(all::add);
        JsonObject page = page(all, r.getInt("offset", 0), r.getInt("size", 20), "videos",
                v -> absolute(copy(v), "imgUrl"));
        page.add("topics", topicsOf(page.getAsJsonArray("videos"), null));
        page.addProperty("onlineCount", online);
        return page;
    }

    // ---- feedback host ----

    private JsonObject feedback(Req r) {
        if (r.get("info").isEmpty()) {
            return obj("success", false, "msg", "info missing");
        }
        JsonObject fb = obj("id", db.getAsJsonArray("feedbacks").size() + 1, "uid", r.get("uid"),
                "sid", r.get("sid"), "info", r.get("info"), "pageSource", r.get("pageSource"),
                "contact", r.get("contact"), "screenBytes", r.files.containsKey("screen") ? r.files.get("screen").length : 0);
        db.getAsJsonArray("feedbacks").add(fb);
        return obj("success", true, "id", fb.get("id"));
    }

    // ---- helpers ----

    /**
     * A video as the app reads it: image and play URLs made absolute on this server; a paid film
     * (payType 1 VIP, 2 ticket) is of type 3, whose play waits for the play info's gate.
     */
    JsonObject video(JsonObject seed) {
        JsonObject v = absolute(copy(seed), "imgUrl", "bigImgUrl");
        if (num(seed, "payType") != 0) {
            v.addProperty("type", 3);
        }
        if (v.has("urls")) {
            absolute(v.get("urls"), "url");
            v.getAsJsonArray("urls").forEach(u -> u.getAsJsonObject().addProperty("url", str(u.getAsJsonObject(), "url") + "?duration=" + num(seed, "duration")));
        }
        return v;
    }

    JsonObject findVideo(String wid) {
        for (JsonElement v : db.getAsJsonArray("videos")) {
            if (wid.equals(str(v.getAsJsonObject(), "wid"))) {
                return video(v.getAsJsonObject());
            }
        }
        return null;
    }

    /** The seed topics named by the items' topicids (or their field's). */
    JsonArray topicsOf(JsonArray items, String field) {
        Set<String> cids = new HashSet<String>();
        for (JsonElement e : items) {
            JsonObject item = field == null ? e.getAsJsonObject() : e.getAsJsonObject().getAsJsonObject(field);
            if (item.has("topicids")) {
                item.getAsJsonArray("topicids").forEach(c -> cids.add(c.getAsString()));
            }
        }
        JsonArray topics = new JsonArray();
        for (JsonElement t : db.getAsJsonArray("topics")) {
            if (cids.contains(str(t.getAsJsonObject(), "cid"))) {
                topics.add(t);
            }
        }
        return topics;
    }

    /**
     * items[start, start+size) under listKey, with start_pos and last_pos (-1 at the end); a
     * start of -1 (the end's last_pos sent back) gets no items.
     */
    static JsonObject page(JsonArray items, int start, int size, String listKey,
                                   Function<JsonElement, JsonElement> map) {
        JsonArray list = new JsonArray();
        int end = start < 0 ? 0 : Math.min(items.size(), start + Math.max(0, size));
        for (int i = Math.max(0, start); i < end; i++) {
            list.add(map.apply(items.get(i)));
        }
        return obj(listKey, list, "start_pos", start, "last_pos", start >= 0 && end < items.size() ? end : -1);
    }

    /** Makes the named fields of an object, or of each object of an array, absolute URLs here. */
    <T extends JsonElement> T absolute(T json, String... fields) {
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(e -> absolute(e, fields));
        } else if (json.isJsonObject()) {
            for (String f : fields) {
                String v = str(json.getAsJsonObject(), f);
                if (!v.isEmpty() && !v.contains("://")) {
                    json.getAsJsonObject().addProperty(f, base + v);
                }
            }
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    static <T extends JsonElement> T copy(T json) {
        return (T) json.deepCopy();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }
}
