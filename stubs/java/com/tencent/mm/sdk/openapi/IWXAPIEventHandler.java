// Stand-in for the WeChat SDK's answer handler (WeChat itself cannot be had): the app's
// wxapi.WXEntryActivity receives WeChat's answers through it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
