package com.belvilor.android.general_aged.account.auth;

import java.io.Serializable;

/**
 * A third-party account the user signed in with: its id (snsId, and unionid for WeChat), its
 * nickname and picture, the token or auth code, and its type ("01" QQ, "02" WeChat, "03" Weibo,
 * "04" Alipay).
 */
public class AuthUserInfo implements Serializable {

    public String snsId;
    public String profileUrl;
    public String nickname;
    public String unionid;
    public String token;
    public String type;
}
