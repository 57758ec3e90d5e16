/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app). The SDK is served, but it only
 * hands the request to the Alipay app or Alipay's sign-in page, neither of which can be had.
 * The stand-in Alipay app has one signed-in account (STANDIN_ACCOUNT) and confirms at once: it
 * answers an auth request (the server's "k=v&..." auth info, or a URL with it as its query) with
 * resultStatus 9000 and a result whose auth_code names the request's target_id and the account
 * ("target:account"), which the stand-in server's binding reads as Alipay's token service would.
 * A request without a target_id is refused with resultStatus 4000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    /** The account signed in on the stand-in Alipay app. */
    public static final String STANDIN_ACCOUNT = "standin@alipay.example";

    public AuthTask(Activity activity) {
    }

    /** Blocks like the real task (call it off the main thread); keys resultStatus, result, memo. */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String target = "";
        String query = authInfo == null ? "" : authInfo.substring(authInfo.indexOf('?') + 1);
        for (String field : query.split("&")) {
            target = field.startsWith("target_id=") ? field.substring("target_id=".length()) : target;
        }
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", target.isEmpty() ? "4000" : "9000");
        answer.put("result", target.isEmpty() ? "" : "success=true&result_code=200&auth_code=" + target + ":" + STANDIN_ACCOUNT);
        answer.put("memo", target.isEmpty() ? "系统繁忙，请稍后再试" : "");
        return answer;
    }
}
