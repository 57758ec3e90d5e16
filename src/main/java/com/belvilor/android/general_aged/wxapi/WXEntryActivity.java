package com.belvilor.android.general_aged.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.belvilor.android.general_aged.account.auth.AuthHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import unnamed.WeChatShare;

/**
 * Where WeChat answers the app: a share's outcome goes out as "action_share_success" /
 * "action_share_fail" (the main tab reports a success), a sign-in's code to AuthHandler when the
 * answer carries the state of the pending request.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.createApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            Intent intent = new Intent(AuthHandler.ACTION_WX_AUTH);
            String state = ((SendAuth.Resp) resp).state;
            if (resp.errCode == BaseResp.ERR_OK && state != null && state.equals(WeChatShare.authState)) {
                WeChatShare.authState = null;
                intent.putExtra(AuthHandler.EXTRA_CODE, ((SendAuth.Resp) resp).code);
            }
            intent.putExtra(AuthHandler.EXTRA_ERR_CODE, resp.errCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (resp instanceof SendMessageToWX.Resp) {
            sendBroadcast(new Intent(resp.errCode == BaseResp.ERR_OK ? "action_share_success" : "action_share_fail"));
        }
    }
}
