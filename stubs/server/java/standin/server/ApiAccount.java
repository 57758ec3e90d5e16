/*
 * The stand-in backend's account endpoints (registered from Api): SMS codes and phone login or
 * binding, third-party login, the account-safety bindings, the Alipay auth request and logout;
 * and WeChat's account service, which turns a WeChat sign-in code into the account.
 * WeChat/Alipay binding itself is ApiMoney's (gold/user/bind*Account.json).
 */
package standin.server;

import static standin.server.Api.copy;
import static standin.server.Api.obj;
import static standin.server.Api.state;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import standin.server.StandInServer.Req;

final class ApiAccount {

    /** Source of users made by phone login: not one of the app's sns codes, and not the guest's 00. */
    private static final String SOURCE_PHONE = "05";

    private final Api api;
    private final JsonObject db;
    /** The last code issued per phone number. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();

    ApiAccount(Api api, JsonObject db) {
        this.api = api;
        this.db = db;
    }

    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("v4/v5register/sms_verify.json", this::issueCode);
        routes.put("v4/v5register/post.json", this::phoneLogin);
        routes.put("v4/user/login.json", this::thirdPartyLogin);
        routes.put("v4/user/logout.json", this::logout);
        routes.put("gold/user/getSecurity.json", this::security);
        // the auth request the Alipay app signs in for; its target is the user
        routes.put("gold/user/getAlipayAuthUrl.json", r -> obj("success", true,
                "alipayAuthUrl", "apiname=com.alipay.account.auth&target_id=" + str(api.user(r), "uid")));
        // WeChat's account service (its sns API)
        routes.put("sns/oauth2/access_token", this::wechatToken);
        routes.put("sns/userinfo", this::wechatAccount);
        // for tests: the code a phone would have received (a stand-in device gets no SMS)
        routes.put("standin/smsCode.json", r -> obj("code", codes.get(r.get("phoneNumber"))));
    }

    private JsonObject issueCode(Req r) {
        String phone = r.get("phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            return obj("success", false, "msg", "手机号格式不正确");
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return obj("success", true);
    }

    /**
     * Checks the phone's code (used once); a signed-in user gets the phone bound, a guest is signed
     * in as the user of that phone, made on first use.
     */
    private JsonObject phoneLogin(Req r) {
        String phone = r.get("phoneNumber");
        if (r.get("code").isEmpty() || !r.get("code").equals(codes.get(phone))) {
            return obj("success", false, "msg", "验证码错误");
        }
        codes.remove(phone);
        JsonObject user = api.user(r);
        boolean register = false;
        if (str(user, "uid").isEmpty()) {
            user = find("bindMobile", phone);
            if (user == null) {
                user = create(SOURCE_PHONE, "用户" + phone.substring(7), "");
                register = true;
            }
        }
        user.addProperty("bindMobile", phone);
        accounts(user).addProperty("phone", phone);
        return obj("success", true, "isRegister", register, "bindMobile", phone, "user", api.publicUser(user));
    }

    /** Signs in the user of source + thirdPartyId, made on first use from the posted name and picture. */
    private JsonObject thirdPartyLogin(Req r) {
        if (r.get("thirdPartyId").isEmpty()) {
            return obj("success", false, "msg", "thirdPartyId missing");
        }
        String id = r.get("source") + ":" + r.get("thirdPartyId");
        JsonObject user = find("thirdPartyId", id);
        if (user == null) {
            user = create(r.get("source"), r.get("nickName"), r.get("picAddress"));
            user.addProperty("thirdPartyId", id);
            if ("02".equals(r.get("source"))) {
                accounts(user).addProperty("wechat", r.get("nickName"));
            }
        }
        JsonObject info = api.publicUser(user);
        info.remove("thirdPartyId");
        return info;
    }

    /**
     * WeChat's account service, token step: a sign-in code of the stand-in WeChat is the openid of
     * one of the seed's wechatAccounts; any other code is refused as WeChat refuses it.
     */
    private JsonObject wechatToken(Req r) {
        JsonObject account = wechatAccountOf(r.get("code"));
        return account == null ? obj("errcode", 40029, "errmsg", "invalid code")
                : obj("access_token", "at-" + str(account, "openid"), "expires_in", 7200, "openid", str(account, "openid"),
                "unionid", str(account, "unionid"), "scope", "snsapi_userinfo");
    }

    /** WeChat's account service, account step: the account of a token from wechatToken. */
    private JsonObject wechatAccount(Req r) {
        JsonObject account = wechatAccountOf(r.get("openid"));
        if (account == null || !r.get("access_token").equals("at-" + r.get("openid"))) {
            return obj("errcode", 40001, "errmsg", "invalid credential");
        }
        return api.absolute(copy(account), "headimgurl");
    }

    private JsonObject wechatAccountOf(String openid) {
        for (JsonElement a : db.getAsJsonArray("wechatAccounts")) {
            if (!openid.isEmpty() && openid.equals(str(a.getAsJsonObject(), "openid"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject logout(Req r) {
        state(api.user(r)).addProperty("loggedOut", System.currentTimeMillis());
        return obj("success", true);
    }

    private JsonObject security(Req r) {
        JsonObject user = api.user(r);
        JsonObject accounts = accounts(user);
        String phone = str(accounts, "phone").isEmpty() ? str(user, "bindMobile") : str(accounts, "phone");
        return obj("success", true, "phone", phone, "wechat", str(accounts, "wechat"), "alipay", str(accounts, "alipay"));
    }

    private JsonObject find(String key, String value) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (value.equals(str(u.getAsJsonObject(), key))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject create(String source, String nickName, String picAddress) {
        JsonArray users = db.getAsJsonArray("users");
        String uid = "u" + (1001 + users.size());
        JsonObject user = obj("uid", uid, "sid", "sid-" + uid, "source", source, "token", "tk-" + uid,
                "nickName", nickName, "picAddress", picAddress, "gender", "", "profile", "general_aged",
                "last_profile", "general_aged", "bindMobile", "", "createTime", System.currentTimeMillis(),
                "wallet", obj("goldBean", 0, "pupilDonateGoldBean", 0, "money", "0.00"));
        users.add(user);
        return user;
    }

    private static JsonObject accounts(JsonObject user) {
        if (!user.has("accounts")) {
            user.add("accounts", new JsonObject());
        }
        return user.getAsJsonObject("accounts");
    }
}
