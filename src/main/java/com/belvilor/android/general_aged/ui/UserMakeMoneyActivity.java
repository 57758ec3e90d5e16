/*
 * Shows the user's earnings screen. It fetches a money-info payload, binds the bean count, the
 * money figure and a set of optional entry rows, and sends taps on those rows to the wallet, to
 * web pages or to other activities. Both onCreate and onResume call loadMakeMoneyData, so the
 * content is fetched again each time the screen comes back to the foreground; onResume also asks
 * for the unread-notice count that picks the title-bar message icon. The visibility of
 * loginViewLayout serves as the "content already bound" flag: bindContent shows it, a user change
 * or a tab reselect hides it, and the loading and error paths read it to decide whether to show
 * the load-status view. Two Prefs keys persist between launches: the time the message list was
 * last opened and the day the sign row was last tapped.
 */
package com.belvilor.android.general_aged.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.UserMakeMoneyContent;
import com.belvilor.android.general_aged.ui.extendviews.BannerView;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;

import org.json.JSONObject;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiRequestTask;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonUtils;
import unnamed.DateUtil;
import unnamed.LoadingHelper;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.Prefs;
import unnamed.RequestParams;
import unnamed.StringUtils;

public class UserMakeMoneyActivity extends BaseTabActivity implements View.OnClickListener, LoadStatusView.OnLoadErrorListener {
    private RelativeLayout goldCoinLayout;
    private RelativeLayout changeMoneyLayout;
    private TextView beanCountView;
    private TextView pupilBeanCountView;
    private TextView moneyView;
    private LinearLayout invitePupilLayout;
    private TextView invitePupilView;

    private RelativeLayout inviteCodeLayout;
    private TextView inviteCodeView;
    private ImageView hotBannerView;
    private RelativeLayout signLayout;
    private TextView signView;
    private RelativeLayout scanShareVideoLayout;
    private TextView scanShareVideoView;
    private RelativeLayout cashLayout;
    private TextView cashView;
    private RelativeLayout questionLayout;
    private TextView questionView;
    private RelativeLayout notificationLayout;

    private TextView signTipView;
    private LinearLayout playBeanLayout;
    private LinearLayout playMoneyLayout;
    /**
     * Relative path from the last bind that included a small-op image; onClick appends it to the
     * wap base URL. It stays null until such a bind happens, and a later bind without an image
     * leaves the old value in place while hiding the image.
     */
    private String smallOpUrl;
    private LoadStatusView loadStatusView;
    private BannerView bannerView;
    /**
     * Made visible by bindContent; onPreExecute and showLoadError check it so that a refresh over
     * already-bound content does not replace it with a loading or error state.
     */
    private RelativeLayout loginViewLayout;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before bindListeners and refreshNotificationTip, because both
        // dereference the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_user_make_money);
        initViews();
        bindListeners();
        refreshNotificationTip();
        loadMakeMoneyData();
    }

    /**
     * Shows the enable-notifications row only while the app's notifications are disabled. Calling
     * this again on resume hides the row after the user turns notifications on in system settings,
     * which the row itself opens.
     */
    private void refreshNotificationTip() {
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        notificationLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private boolean isMobileBound() {
        // Checks the login state before reading user info, so getCurUserInfo is only dereferenced
        // for a logged-in session, and it reports true only when bindMobile is non-empty.
        return Session.getInstance().isLogined() && Session.getInstance().getCurUserInfo() != null
                && StringUtils.isNotEmpty(Session.getInstance().getCurUserInfo().bindMobile);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshNotificationTip();
        // Auto-scroll is resumed only for a visible banner, matching the same check in onPause.
        if (bannerView.isBannerVisible()) {
            bannerView.startAutoScrollIfAllowed();
        }
        loadMakeMoneyData();
        loadNoticeStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView.isBannerVisible()) {
            bannerView.pauseAutoScroll();
        }
    }


    /**
     * Caches every view that the other methods touch, and passes this screen's refer to the
     * banner.
     */
    private void initViews() {
        mTitleBar.titleView.setVisibility(View.VISIBLE);
        mTitleBar.titleView.setText("赚零钱");
        mTitleBar.extraView.setVisibility(View.GONE);
        mTitleBar.actionIcon.setImageResource(R.drawable.ic_system_msg);
        beanCountView = (TextView) findViewById(R.id.tv_user_bean_count);
        pupilBeanCountView = (TextView) findViewById(R.id.tv_pupil_bean_count);
        moneyView = (TextView) findViewById(R.id.tv_user_money);
        invitePupilView = (TextView) findViewById(R.id.tv_ivite_pupil);
        inviteCodeView = (TextView) findViewById(R.id.tv_invite_code);
        signView = (TextView) findViewById(R.id.tv_user_sign);
        scanShareVideoView = (TextView) findViewById(R.id.tv_scan_share_video);
        cashView = (TextView) findViewById(R.id.tv_user_cash);
        questionView = (TextView) findViewById(R.id.tv_user_question);
        signTipView = (TextView) findViewById(R.id.tv_sign_tip);
        goldCoinLayout = (RelativeLayout) findViewById(R.id.rl_user_glod_coin);
        changeMoneyLayout = (RelativeLayout) findViewById(R.id.rl_user_change_money);
        playBeanLayout = (LinearLayout) findViewById(R.id.ll_play_bean);
        playMoneyLayout = (LinearLayout) findViewById(R.id.ll_play_money);
        invitePupilLayout = (LinearLayout) findViewById(R.id.ll_invite_pupil);
        inviteCodeLayout = (RelativeLayout) findViewById(R.id.rl_invite_code);
        signLayout = (RelativeLayout) findViewById(R.id.rl_user_sign);
        scanShareVideoLayout = (RelativeLayout) findViewById(R.id.rl_scan_share_video);
        cashLayout = (RelativeLayout) findViewById(R.id.rl_user_cash);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_user_question);
        notificationLayout = (RelativeLayout)findViewById(R.id.rl_user_enable_notification);
        hotBannerView = (ImageView) findViewById(R.id.iv_hot_banner);
        loadStatusView = (LoadStatusView) findViewById(R.id.v_load_status);
        bannerView = (BannerView) findViewById(R.id.v_banner);
        bannerView.setRefer(getRefer(), "");
        loginViewLayout = (RelativeLayout) findViewById(R.id.rl_user_login_view);
        scrollView = (ScrollView) findViewById(R.id.v_user_scroll);
    }

    /**
     * Every clickable row shares this activity as its listener and onClick dispatches by view
     * identity, so a new row needs both a registration here and a branch there.
     */
    private void bindListeners() {
        mTitleBar.actionIcon.setOnClickListener(this);
        loadStatusView.setLoadErrorListener(this);
        signLayout.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        goldCoinLayout.setOnClickListener(this);
        playBeanLayout.setOnClickListener(this);
        hotBannerView.setOnClickListener(this);
        changeMoneyLayout.setOnClickListener(this);
        playMoneyLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        scanShareVideoLayout.setOnClickListener(this);
        scanShareVideoLayout.setOnClickListener(this);
        invitePupilLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
    }

    /**
     * 是否有最新通知
     */
    private void loadNoticeStatus() {
        // Errors and auth failures are ignored, so the icon keeps whatever drawable it already
        // had.
        new ApiRequestTask() {

            @Override
            protected void onSuccess(Object result) {
                showNoticeIcon((String) result);
            }

            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                // Sends the time the message list was last opened, or 0 if it never was; tapping
                // the title-bar icon in onClick updates that key.
                params.addParam("lastWatchTime", Prefs.getLong("flag_last_watch_notice_time", 0L));
                String url = ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().unreadNumUrl);
                return url;
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
            }

            @Override
            protected void onAuthFailure(int errorCode) {
            }

            // The highlighted icon appears only when the JSON has noticeNum greater than 0. An
            // empty string, a missing key, a value of 0 or a parse exception all fall back to the
            // plain icon. For example, {"noticeNum":2} gives the highlighted icon and
            // {"noticeNum":0} gives the plain one.
            protected void showNoticeIcon(String jsonStr) {
                try {
                    if (StringUtils.isNotEmpty(jsonStr)) {
                        JSONObject info = new JSONObject(jsonStr);
                        if (info.has("noticeNum") && info.optInt("noticeNum") > 0) {
                            mTitleBar.actionIcon.setImageResource(R.drawable.ic_system_msged_sel);
                        } else {
                            mTitleBar.actionIcon.setImageResource(R.drawable.ic_system_msg);
                        }
                    } else {
                        mTitleBar.actionIcon.setImageResource(R.drawable.ic_system_msg);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                    mTitleBar.actionIcon.setImageResource(R.drawable.ic_system_msg);
                }
            }
        }.start();
    }


    private void loadMakeMoneyData() {
        // The response is parsed as UserMakeMoneyContent, the class passed to start, and handed to
        // onContentResult.
        new ApiRequest() {

            @Override
            protected void onSuccess(Object result) {
                onContentResult((UserMakeMoneyContent) result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The loading state (0) is shown only when nothing is bound yet, so the refresh on
                // every resume does not cover content that is already visible.
                if (loginViewLayout.getVisibility() == View.GONE) {
                    loadStatusView.setStatus(0, getRefer());
                }
            }

            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                String url = ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().moneyInfoUrl);
                return url;
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                showLoadError();
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                showLoadError();
            }

            protected void onContentResult(UserMakeMoneyContent result) {
                // A null body is treated the same as a request error.
                if (result == null) {
                    showLoadError();
                    return;
                }
                // Status 3 is the value that onTabReselected checks to choose between scrolling to
                // the top and reloading.
                loadStatusView.setStatus(3, getRefer());
                bindContent(result);
            }
        }.start(UserMakeMoneyContent.class);
    }

    /**
     * Each pos* string controls one row: an empty string hides the row, and a non-empty one shows
     * it with that string as its label. The rows are bound independently, so the server can switch
     * any one of them off.
     */
    private void bindContent(UserMakeMoneyContent content) {
        if (content != null) {
            loginViewLayout.setVisibility(View.VISIBLE);
            beanCountView.setText(String.valueOf(content.goldBean));
            // For example, pupilDonateGoldBean 120 renders as "徒弟贡献  120".
            pupilBeanCountView.setText(String.format("徒弟贡献  %1$s", content.pupilDonateGoldBean));
            moneyView.setText(content.money);

            if (StringUtils.isEmpty(content.posInvitePupil)) {
                invitePupilLayout.setVisibility(View.GONE);
            } else {
                invitePupilLayout.setVisibility(View.VISIBLE);
                invitePupilView.setText(content.posInvitePupil);
            }

            if (StringUtils.isEmpty(content.posInviteCode)) {
                inviteCodeLayout.setVisibility(View.GONE);
            } else {
                inviteCodeLayout.setVisibility(View.VISIBLE);
                inviteCodeView.setText(content.posInviteCode);
            }

            if (StringUtils.isEmpty(content.posSignDay)) {
                signLayout.setVisibility(View.GONE);
            } else {
                signLayout.setVisibility(View.VISIBLE);
                signView.setText(content.posSignDay);
                // The sign tip is hidden only when the stored day equals today. Tapping the sign
                // row stores today, so the tip reappears on the next calendar day: with a stored
                // day of yesterday, the tip is visible.
                if (DateUtil.getToday().equals(Prefs.getString("flag_sign_tip_day", ""))) {
                    signTipView.setVisibility(View.GONE);
                } else {
                    signTipView.setVisibility(View.VISIBLE);
                }
            }

            if (StringUtils.isEmpty(content.posMasterShare)) {
                scanShareVideoLayout.setVisibility(View.GONE);
            } else {
                scanShareVideoLayout.setVisibility(View.VISIBLE);
                scanShareVideoView.setText(content.posMasterShare);
            }

            if (StringUtils.isEmpty(content.posExchange)) {
                cashLayout.setVisibility(View.GONE);
            } else {
                cashLayout.setVisibility(View.VISIBLE);
                cashView.setText(content.posExchange);
            }

            if (StringUtils.isEmpty(content.posHelp)) {
                questionLayout.setVisibility(View.GONE);
            } else {
                questionLayout.setVisibility(View.VISIBLE);
                questionView.setText(content.posHelp);
            }
            if (StringUtils.isEmpty(content.smallOpImg)) {
                hotBannerView.setVisibility(View.GONE);
            } else {
                hotBannerView.setVisibility(View.VISIBLE);
                LoadingHelper.loadImage(content.smallOpImg, hotBannerView);
                smallOpUrl = content.smallOpUrl;
            }
            // No op entries hides the banner; otherwise the list goes to the banner.
            if (CommonUtils.isEmpty(content.op)) {
                bannerView.hide();
            } else {
                bannerView.setBannerList(content.op);
            }
        }
    }

    private void showLoadError() {
        // With content already visible, status 3 keeps it on screen instead of an error. Otherwise
        // the status is 4 when the network is available and 2 when it is not.
        if (loginViewLayout.getVisibility() == View.VISIBLE) {
            loadStatusView.setStatus(3, getRefer());
        } else {
            loadStatusView.setStatus(NetworkUtil.isNetworkAvailable(this) ? 4 : 2, getRefer());
        }
    }

    @Override
    public void onUserChanged(UserInfo preUserInfo, UserInfo curUserInfo) {
        // Hiding the content first makes the reload show the loading state and its errors, instead
        // of leaving the previous user's figures visible.
        this.findViewById(R.id.rl_user_login_view).setVisibility(View.GONE);
        loadMakeMoneyData();
    }


    @Override
    public void onClick(View v) {
        if (v == mTitleBar.actionIcon) {
            // Records the current time as the last-watch time and resets the icon at once, so the
            // next loadNoticeStatus only sees notices newer than this visit.
            MessageListActivity.start(this, getRefer());
            Prefs.putLong("flag_last_watch_notice_time", System.currentTimeMillis());
            mTitleBar.actionIcon.setImageResource(R.drawable.ic_system_msg);
        } else if (v == goldCoinLayout) {
            UserWalletActivity.invoke(this, getRefer(), "bean");
        } else if (v == changeMoneyLayout) {
            UserWalletActivity.invoke(this, getRefer(), "money");
        } else if (v == playBeanLayout) {
            openWebPage(ApiUrls.getInstance().game4TigerUrl, "金豆游乐场", "game_bean");

        } else if (v == playMoneyLayout) {
            openWebPage(ApiUrls.getInstance().game4TurnUrl, "零钱游乐场", "game_money");
        } else if (v == invitePupilLayout) {
            openWebPage(ApiUrls.getInstance().pupilsPageUrl, "邀请徒弟赚零钱", "invite_apprentice");
        } else if (v == signLayout) {
            // Hides the tip and stores today's date, so bindContent keeps the tip hidden until the
            // day changes.
            signTipView.setVisibility(View.GONE);
            openWebPage(ApiUrls.getInstance().taskCenterUrl, "任务中心", "task_center");
            Prefs.putString("flag_sign_tip_day", DateUtil.getToday());
        } else if (v == scanShareVideoLayout) {
            MasterRecomVideoActivity.startMasterRecom(this, getRefer());
        } else if (v == cashLayout) {
            openWebPage(ApiUrls.getInstance().mallUrl, "商城", "exchange_mall");
            // 商城
        } else if (v == inviteCodeLayout) {
            InvitationCodeActivity.start(this, getRefer());
        } else if (v == questionLayout) {
            openWebPage(ApiUrls.getInstance().guideIncome2Url, "我的问题", "common_problem");
        } else if (v == hotBannerView) {
            // Joins the wap base URL with the path stored by bindContent.
            openWebPage(ApiUrls.getInstance().getWapUrl() + smallOpUrl, "", "pcwv");
        } else if (v == notificationLayout) {
            AppUtils.openNotificationSettings(this);
        }
    }

    /**
     * title and refer describe the target page, and source carries this screen's refer.
     */
    private void openWebPage(String url, String title, String refer) {
        Message msg = new Message();
        msg.title = title;
        msg.refer = refer;
        msg.source = getRefer();
        msg.url = url;
        CommonWebviewActivity.start(this, msg);
    }


    @Override
    public String getRefer() {
        return "make_money_1";
    }

    @Override
    public void onError() {
        loadMakeMoneyData();
    }

    @Override
    public void onEmptyError() {
        loadMakeMoneyData();
    }

    @Override
    public void onTabReselected() {
        if (loadStatusView.getLoadStatus() == 3) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        } else {
            UserMakeMoneyActivity.this.findViewById(R.id.rl_user_login_view).setVisibility(View.GONE);
            loadMakeMoneyData();
        }
    }
}
