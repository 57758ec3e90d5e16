/*
 * The stand-in backend's VIP and make-money endpoints (registered from Api): the VIP tab's
 * categories and videos with the user's VIP account card, the wallet, withdrawals and the rank.
 */
package standin.server;

import static standin.server.Api.copy;
import static standin.server.Api.list;
import static standin.server.Api.num;
import static standin.server.Api.obj;
import static standin.server.Api.page;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.server.StandInServer.Req;

final class ApiMoney {

    private static final long DAY = 86400000L;

    private final Api api;
    private final JsonObject db;

    ApiMoney(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("gold/recomm/navigation.json", r -> obj("success", true, "navs", vip().get("navs")));
        routes.put("gold/recomm/homeVideo.json", this::vipVideos);
        routes.put("gold/user/getMyPocket.json", this::pocket);
        routes.put("gold/transfer/before.json", r -> withdrawPage(api.user(r)));
        routes.put("gold/transfer/apply.json", this::withdraw);
        routes.put("gold/user/bindWechatAccount.json", r -> bind(r, "wechat", "thirdPartyId"));
        routes.put("gold/user/bindAlipayAccount.json", r -> bind(r, "alipay", "authCode"));
        routes.put("gold/rank/getWeekMoneyRank.json", r -> rank(r, "week"));
        routes.put("gold/rank/getTotalMoneyRank.json", r -> rank(r, "total"));
        routes.put("gold/notice/getNotices.json", this::notices);
        routes.put("gold/notice/clearNotice.json", r -> {
            Api.state(api.user(r)).addProperty("noticesClearedAt", System.currentTimeMillis());
            return obj("success", true);
        });
        routes.put("gold/user/getBoughtFilms.json", this::boughtFilms);
    }

    private JsonObject vip() {
        return db.getAsJsonObject("vip");
    }

    // ---- VIP tab ----

    /**
     * refer=recomm: the user's VIP account card, then every VIP video; any other refer: the videos
     * of that category matching filterJsonStr ({type: condition}; a type's first condition is
     * "all"), with the category's filters on the first page. Paged by start/size.
     */
    private JsonObject vipVideos(Req r) {
        String refer = r.get("refer").isEmpty() ? "recomm" : r.get("refer");
        JsonObject chosen = r.get("filterJsonStr").startsWith("{")
                ? JsonParser.parseString(r.get("filterJsonStr")).getAsJsonObject() : new JsonObject();
        JsonArray filters = vip().getAsJsonObject("filters").has(refer)
                ? vip().getAsJsonObject("filters").getAsJsonArray(refer) : new JsonArray();
        JsonArray items = new JsonArray();
        if ("recomm".equals(refer)) {
            items.add(obj("ct", "vip_account", "vipAccount", vipAccount(api.user(r))));
        }
        for (JsonElement e : vip().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if ("recomm".equals(refer) || refer.equals(str(v, "jcid")) && matches(v, chosen, filters)) {
                items.add(obj("ct", "vip_video", "video", api.video(v)));
            }
        }
        int start = r.getInt("start", 0);
        JsonObject reply = page(items, start, r.getInt("size", 20), "cards", c -> c);
        if (start == 0) {
            reply.add("videoFilters", filters);
        }
        return reply;
    }

    private static boolean matches(JsonObject video, JsonObject chosen, JsonArray filters) {
        for (JsonElement f : filters) {
            String type = str(f.getAsJsonObject(), "type");
            String want = str(chosen, type);
            JsonArray conditions = f.getAsJsonObject().getAsJsonArray("conditions");
            if (!want.isEmpty() && !want.equals(conditions.get(0).getAsString())
                    && !want.equals(str(video.getAsJsonObject("filters"), type))) {
                return false;
            }
        }
        return true;
    }

    /** The user's VIP days and film tickets (none for a user the seed gives none). */
    private JsonObject vipAccount(JsonObject user) {
        JsonObject own = user.has("vip") ? user.getAsJsonObject("vip") : new JsonObject();
        return obj("vipEndTime", own.has("vipEndTime") ? own.get("vipEndTime").getAsLong() : 0,
                "filmTicketNum", num(own, "filmTicketNum"), "vipUrl", api.base + str(vip(), "vipPage"),
                "filmUrl", api.base + str(vip(), "filmPage"));
    }

    /** The films the user paid a ticket for (state paidWids, kept by the player's payForWatch); paged. */
    private JsonObject boughtFilms(Req r) {
        JsonObject user = api.user(r);
        JsonObject state = Api.state(user);
        JsonArray paid = state.has("paidWids") ? state.getAsJsonArray("paidWids") : new JsonArray();
        JsonArray films = new JsonArray();
        for (JsonElement e : vip().getAsJsonArray("videos")) {
            if (paid.contains(e.getAsJsonObject().get("wid"))) {
                films.add(e);
            }
        }
        JsonObject reply = page(films, r.getInt("start", 0), r.getInt("size", 20), "boughtFilms",
                v -> obj("ct", "my_vip_video", "video", api.video(v.getAsJsonObject())));
        for (Map.Entry<String, JsonElement> e : vipAccount(user).entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        reply.addProperty("success", true);
        return reply;
    }

    // ---- notices ----

    /** Notices for the user or for everyone, newer than the user's last clear, newest first; paged. */
    private JsonObject notices(Req r) {
        JsonObject user = api.user(r);
        JsonObject state = Api.state(user);
        long cleared = state.has("noticesClearedAt") ? state.get("noticesClearedAt").getAsLong() : 0;
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            String to = str(n, "uid");
            if ((to.isEmpty() || to.equals(str(user, "uid"))) && n.get("created").getAsLong() > cleared) {
                mine.add(n);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        JsonArray all = new JsonArray();
        mine.forEach(all::add);
        return page(all, r.getInt("start", 0), r.getInt("size", 20), "cards",
                n -> obj("ct", "notice", "notice", copy(n)));
    }

    // ---- wallet and withdrawal ----

    private static JsonArray details(JsonObject user) {
        return list(user, "details");
    }

    /**
     * The user's bean or money details (type), newest first, paged by start/size, with the balance,
     * both yesterday's figures and the wallet's share text.
     */
    private JsonObject pocket(Req r) {
        JsonObject user = api.user(r);
        String type = r.get("type").isEmpty() ? "bean" : r.get("type");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        Map<String, BigDecimal> yesterday = new HashMap<String, BigDecimal>();
        long since = System.currentTimeMillis() - DAY;
        for (JsonElement e : details(user)) {
            JsonObject d = e.getAsJsonObject();
            if (type.equals(str(d, "type"))) {
                rows.add(d);
            }
            if (d.get("created").getAsLong() > since && d.get("num").getAsString().matches("\\+?[0-9.]+")) {
                yesterday.merge(str(d, "type"), new BigDecimal(d.get("num").getAsString().replace("+", "")), BigDecimal::add);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject reply = page(all, r.getInt("start", 0), r.getInt("size", 30), "details", Api::copy);
        JsonObject wallet = user.getAsJsonObject("wallet");
        reply.addProperty("success", true);
        reply.addProperty("money", str(wallet, "money"));
        reply.addProperty("yesterdayBean", yesterday.getOrDefault("bean", BigDecimal.ZERO).toPlainString());
        reply.addProperty("yesterdayMoney", yesterday.getOrDefault("money", BigDecimal.ZERO).toPlainString());
        reply.addProperty("shareDocument", str(db.getAsJsonObject("makeMoney"), "walletShare"));
        return reply;
    }

    /** What the withdrawal page shows: balance, the products and which accounts are bound. */
    private JsonObject withdrawPage(JsonObject user) {
        JsonObject accounts = user.has("accounts") ? user.getAsJsonObject("accounts") : new JsonObject();
        return obj("success", true, "balance", str(user.getAsJsonObject("wallet"), "money"),
                "bindWechat", !str(accounts, "wechat").isEmpty(), "bindAlipay", !str(accounts, "alipay").isEmpty(),
                "products", copy(db.get("withdrawProducts")));
    }

    /** Binds the user's wechat or alipay account to what the sign-in gave (the key param). */
    private JsonObject bind(Req r, String account, String key) {
        if (r.get(key).isEmpty()) {
            return obj("success", false, "msg", key + " missing");
        }
        JsonObject user = api.user(r);
        if (!user.has("accounts")) {
            user.add("accounts", new JsonObject());
        }
        // an Alipay auth code ("target:account", see AuthTask's stand-in) names the account signed
        // in for the user's own auth request, as Alipay's token service would
        String[] code = r.get("authCode").split(":", 2);
        if ("alipay".equals(account) && (code.length < 2 || !code[0].equals(str(user, "uid")))) {
            return obj("success", false, "msg", "支付宝授权无效");
        }
        String name = "alipay".equals(account) ? code[1] : r.get("nickName").isEmpty() ? r.get(key) : r.get("nickName");
        user.getAsJsonObject("accounts").addProperty(account, name);
        return obj("success", true, "account", name, "nickName", name, "avatar", r.get("avatar"));
    }

    /**
     * Withdraws money (one of the products' yuan) to the bound account of payType (wechat/02 or
     * alipay/04): refused above the balance; taken, it lowers the balance and adds a detail row.
     */
    private JsonObject withdraw(Req r) {
        JsonObject user = api.user(r);
        boolean alipay = "alipay".equals(r.get("payType")) || "04".equals(r.get("payType"));
        JsonObject accounts = user.has("accounts") ? user.getAsJsonObject("accounts") : new JsonObject();
        if (str(accounts, alipay ? "alipay" : "wechat").isEmpty()) {
            return obj("success", false, "msg", alipay ? "请先绑定支付宝" : "请先绑定微信");
        }
        boolean offered = false;
        for (JsonElement p : db.getAsJsonArray("withdrawProducts")) {
            offered |= r.get("money").equals(str(p.getAsJsonObject(), "yuan"));
        }
        if (!offered) {
            return obj("success", false, "msg", "请选择提现金额");
        }
        JsonObject wallet = user.getAsJsonObject("wallet");
        BigDecimal amount = new BigDecimal(r.get("money"));
        BigDecimal balance = new BigDecimal(str(wallet, "money"));
        if (amount.compareTo(balance) > 0) {
            return obj("success", false, "msg", "余额不足");
        }
        wallet.addProperty("money", balance.subtract(amount).setScale(2).toPlainString());
        details(user).add(obj("type", "money", "title", "提现", "remark", alipay ? "提现到支付宝" : "提现到微信",
                "num", "-" + amount.toPlainString(), "created", System.currentTimeMillis()));
        JsonObject reply = withdrawPage(user);
        reply.addProperty("amount", amount.toPlainString());
        return reply;
    }

    // ---- rank ----

    /** Users by their week or total earnings (period), highest first, those with none left out. */
    private JsonObject rank(Req r, String period) {
        List<JsonObject> ranked = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("earnings") && new BigDecimal(str(u.getAsJsonObject("earnings"), period)).signum() > 0) {
                ranked.add(u);
            }
        }
        ranked.sort((a, b) -> earned(b, period).compareTo(earned(a, period)));
        JsonArray cards = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject u = ranked.get(i);
            cards.add(obj("ct", "user", "user", obj("uid", str(u, "uid"), "nickName", str(u, "nickName"),
                    "money", earned(u, period).toPlainString(), "rankNum", i + 1,
                    "pupilNum", num(u.getAsJsonObject("earnings"), "pupilNum"))));
        }
        return page(cards, r.getInt("start", 0), r.getInt("size", 100), "cards", c -> c);
    }

    private static BigDecimal earned(JsonObject user, String period) {
        return new BigDecimal(str(user.getAsJsonObject("earnings"), period));
    }
}
