// Stand-in for the WeChat SDK's request base (WeChat itself cannot be had): a request the app
// hands to WeChat, tagged with its transaction.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** ConstantsAPI type: 1 auth, 2 send message. */
    public abstract int getType();
}
