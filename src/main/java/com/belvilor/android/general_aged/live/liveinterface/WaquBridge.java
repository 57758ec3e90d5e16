package com.belvilor.android.general_aged.live.liveinterface;

import com.belvilor.android.framework.utils.CoreUtil;
import com.belvilor.android.general_aged.WaquApplication;

import unnamed.AppConfig;
import unnamed.SidUtil;

/**
 * What the app's web pages may call on window.waqubridge. The host screen implements the calls;
 * getAk signs a time for the page's own requests the way the app signs its requests.
 */
public abstract class WaquBridge {

    public abstract void login();

    public abstract void onGetShareData(String channelType, String h5share_url, String h5share_pic_url,
                                        String h5share_pic_title, String h5share_pic_desc, String h5share_callback_param);

    public abstract int getAppStatus(String appadDataJson);

    public abstract void closeWebview();

    public abstract void downloadApp(String appadDataJson);

    public abstract void copyContent(String content);

    public abstract void bindWeixin();

    public abstract void bindAliPay();

    public abstract void jumpHome();

    public abstract void openPage(String url, String title);

    public abstract void recomVideoByMaster();

    public abstract void withdrawCash();

    public abstract void updateTicketNum(int num);

    public abstract void updateVipTime(int num);

    public abstract void jumpJingpin();

    public abstract void matchContants();

    public abstract void openWallet();

    public abstract void refreshPrePage();

    public abstract void share(int[] fileDescriptors, int type, String title, String desc, String h5Url, String imgUrl);

    public abstract void bindPhone();

    /** The request signature (as RequestParams' "ak") for a time in seconds. */
    public String getAk(long time) {
        return CoreUtil.as(time, SidUtil.getSid(), AppConfig.PLATFORM, WaquApplication.getInstance().getChannel(),
                AppConfig.APP_NAME);
    }
}
