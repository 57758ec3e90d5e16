// Stand-in for the WeChat SDK's API factory (WeChat itself cannot be had). The stand-in WeChat is
// always there; it takes a request of a registered app and answers at once, as WeChat does after
// the user confirms: it opens the app's <package>.wxapi.WXEntryActivity with the answer. A share
// succeeds; a sign-in returns the code of the stand-in WeChat user (STANDIN_USER), which WeChat's
// account service (the stand-in server's sns routes) knows by that openid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    /** The WeChat account signed in on the stand-in WeChat; its sign-in code names it. */
    public static final String STANDIN_USER = "wx_standin_user";

    /** The last request the stand-in WeChat took. */
    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandinApi(context.getApplicationContext(), appId);
    }

    private static class StandinApi implements IWXAPI {
        private final Context context;
        private String registeredId;

        StandinApi(Context context, String appId) {
            this.context = context;
            this.registeredId = null;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (registeredId == null || req == null) {
                return false;
            }
            lastReq = req;
            Bundle answer = new Bundle();
            answer.putInt("_wxapi_command_type", req.getType());
            answer.putInt("_wxapi_baseresp_errcode", BaseResp.ERR_OK);
            answer.putString("_wxapi_baseresp_transaction", req.transaction);
            if (req instanceof SendAuth.Req) {
                answer.putString("_wxapi_sendauth_resp_token", STANDIN_USER);
                answer.putString("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.putExtras(answer);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            int type = extras.getInt("_wxapi_command_type", 0);
            BaseResp resp;
            if (type == SendAuth.TYPE) {
                resp = new SendAuth.Resp();
            } else if (type == SendMessageToWX.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
