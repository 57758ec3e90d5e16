/*
 * Hosts the login overlay. The static starters put the show type, phone-only flag, source refer,
 * tip and spos into the intent and start the activity for a result with request code 119; onCreate
 * reads them back and shows either a LoginDialogView or a SwitchProfileView. Results from child
 * screens arrive in onActivityResult and are routed by the dialog's login type to the dialog view
 * or to the QQ and Sina auth helpers. finish notifies the main tab when nobody is logged in. On a
 * user's first login with no gender, it shows a gender dialog whose dismissal calls finish again.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Live;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.account.auth.thirdparty.SinaAuth;
import com.belvilor.android.general_aged.account.auth.thirdparty.TencentAuth;
import com.belvilor.android.general_aged.content.UserInfoContent;
import com.belvilor.android.general_aged.live.selfmedia.task.SaveUserInfoTask;
import com.belvilor.android.general_aged.ui.logincontrollerview.LoginDialogView;
import com.belvilor.android.general_aged.ui.logincontrollerview.SwitchProfileView;

import unnamed.ChooseImgDialog;
import unnamed.EventTracker;
import unnamed.Prefs;
import unnamed.StringUtils;

/**
 * 登录弹层
 */
public class LoginControllerActivity extends BaseActivity implements View.OnClickListener {

    private int showType;

    private boolean onlyPhone;

    private LoginDialogView loginDialogView;

    private SwitchProfileView switchProfileView;

    public static final int SHOW_TYPE_DEFAULT = 0;

    public static final int SHOW_TYPE_TIP = 1;

    // 用于切换账户
    public static final int SHOW_TYPE_SWITCH = 2;

    /**
     * Behaves like SHOW_TYPE_SWITCH for the shown view and the animations, but isSwitchProfileType
     * returns false for it.
     */
    public static final int SHOW_TYPE_SWITCH_ALT = 3;

    /**
     * Read from the "live" extra, which neither starter puts in, so it stays null unless a caller
     * adds it.
     */
    public Live live;

    public String spos = "";

    public String loginTip = "";

    /**
     * 启动登录弹层
     */
    public static void startLogin(Activity activity, int showType, String sourceRefer, String loginTip, String spos) {
        startLoginOnlyPhone(activity, showType, true, sourceRefer, loginTip, spos);
    }

    /**
     * 启动登录弹层
     */
    public static void startLoginOnlyPhone(Activity activity, int showType,boolean onlyPhone, String sourceRefer, String loginTip, String spos) {
        // The caller can spot the result by request code 119; finish sets RESULT_OK only when a
        // user is logged in. The switch types slide in from the right, and the others appear with
        // no animation.
        Intent intent = new Intent(activity, LoginControllerActivity.class);
        intent.putExtra("show_type", showType);
        intent.putExtra("only_phone", onlyPhone);
        intent.putExtra("source_refer", sourceRefer);
        intent.putExtra("spos", spos);
        intent.putExtra("login_tip", loginTip);
        activity.startActivityForResult(intent, 119);
        if (showType == SHOW_TYPE_SWITCH || showType == SHOW_TYPE_SWITCH_ALT) {
            activity.overridePendingTransition(R.anim.slide_from_right, 0);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableAnalytics(false);
        setContentView(R.layout.layer_login_controller);
        readIntentExtras();
        initViews();
    }

    /**
     * Missing extras give SHOW_TYPE_DEFAULT and onlyPhone false, while spos, loginTip and
     * mSourceRefer become null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            showType = intent.getIntExtra("show_type", SHOW_TYPE_DEFAULT);
            onlyPhone = intent.getBooleanExtra("only_phone", false);
            mSourceRefer = intent.getStringExtra("source_refer");
            spos = intent.getStringExtra("spos");
            loginTip = intent.getStringExtra("login_tip");
            live = (Live) intent.getSerializableExtra("live");
        }
    }

    /**
     * 获取点位
     */
    public String getSpos() {
        return spos;
    }

    /**
     * Skips the super call, so no view state is written to the bundle and a recreated activity
     * rebuilds everything from its intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initViews() {
        loginDialogView = (LoginDialogView) findViewById(R.id.view_login_dialog);
        switchProfileView = (SwitchProfileView) findViewById(R.id.view_switch_profile);
        // The "make_money_0" source forces phone-only login even when the flag is false.
        if (onlyPhone || "make_money_0".equals(mSourceRefer)) {
            loginDialogView.showOnlyPhone();
        }
        showByType();
    }

    /**
     * A show type outside 0 to 3 leaves both views as the layout sets them.
     */
    private void showByType() {
        switch (showType) {
            case SHOW_TYPE_DEFAULT:
            case SHOW_TYPE_TIP:
                showLoginDialog();
                break;
            case SHOW_TYPE_SWITCH:
            case SHOW_TYPE_SWITCH_ALT:
                showSwitchProfile();
                break;
        }
    }

    public void hideAllViews() {
        loginDialogView.setVisibility(View.GONE);
        switchProfileView.setVisibility(View.GONE);

    }

    public void showLoginDialog() {
        hideAllViews();
        loginDialogView.setVisibility(View.VISIBLE);
        loginDialogView.onShow();
        // Logs a "ps" event each time the dialog is shown; a null source or spos is sent as the
        // text "null".
        EventTracker.getInstance().track("ps", new String[]{"refer:lgtip", "source:" + mSourceRefer, "rseq:" + getReferSeq(), "spos:" + spos});
    }

    public void showSwitchProfile() {
        hideAllViews();
        switchProfileView.setVisibility(View.VISIBLE);
    }

    public int getShowType() {
        return showType;
    }

    public boolean isSwitchProfileType() {
        return showType == SHOW_TYPE_SWITCH;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Request 143 only reports a successful bind. Any other request is handled by login type. A
     * phone login needs RESULT_OK and reads a UserInfoContent from "user_content": it fails with
     * code 1000 when that holds no user, and nothing happens when data is null. QQ and Sina
     * results go to their auth helpers whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing()) {
            return;
        }
        if (requestCode == 143) {
            if (resultCode == Activity.RESULT_OK) {
                if (loginDialogView != null) {
                    loginDialogView.onBindSuccess();
                }
            }
        } else {
            if (loginDialogView != null) {
                if (resultCode == Activity.RESULT_OK && loginDialogView.getLoginType() == LoginDialogView.LOGIN_TYPE_PHONE) {
                    if (data != null) {
                        UserInfoContent userInfoContent = (UserInfoContent) data.getSerializableExtra("user_content");
                        if (userInfoContent != null && userInfoContent.user != null) {
                            loginDialogView.onLoginSuccess(userInfoContent.user);
                        } else {
                            loginDialogView.onLoginFail(1000);
                        }
                    }
                } else if (loginDialogView.getLoginType() == LoginDialogView.LOGIN_TYPE_QQ) {
                    TencentAuth.getInstance().onActivityResult(requestCode, resultCode, data);
                } else if (loginDialogView.getLoginType() == LoginDialogView.LOGIN_TYPE_SINA) {
                    SinaAuth.getInstance().onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // 当没有登录的时候直接返回主页,不进行性别选择
        if (!Session.getInstance().isLogined()) {
            if (WaquApplication.getInstance().getMainTabCallback() != null) {
                WaquApplication.getInstance().getMainTabCallback().sendEmptyMessage(MainTabActivity.MSG_UPLOAD_PENDING);
            }
        } else {
            UserInfo userInfo = Session.getInstance().getCurUserInfo();
            if (userInfo != null && StringUtils.isNotEmpty(userInfo.uid)) {
                // The flag is read and then cleared, so the gender prompt comes at most once per
                // uid. The dialog's dismissal calls finish again, which now reads false and goes
                // on to RESULT_OK.
                boolean isFirstLogin = Prefs.getBoolean("flag_first_login_" + userInfo.uid, true);
                // 只设置一次
                Prefs.putBoolean("flag_first_login_" + userInfo.uid, false);
                // 仅第一次登录且性别为空时进行性别选择
                if (isFirstLogin && StringUtils.isEmpty(userInfo.gender)) {
                    hideAllViews();
                    showGenderDialog(this);
                    // Returning here keeps the activity open behind the dialog.
                    return;
                }
            }
            setResult(RESULT_OK);
        }
        super.finish();
        // After the gender dialog, hideAllViews has made the switch view GONE, so the second
        // finish plays no animation.
        if (switchProfileView.getVisibility() == View.VISIBLE) {
            overridePendingTransition(0, R.anim.slide_out_right);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public String getRefer() {
        return "lgtip";
    }

    /**
     * 性别选择弹窗
     */
    private void showGenderDialog(Activity activity) {
        // Either button saves a gender. Any dismissal, whether auto-dismiss after a tap or a
        // cancel, runs finish. The dialog is shown only while the activity is not finishing.
        ChooseImgDialog.ChooseImgBuilder chooseImgBuilder = new ChooseImgDialog.ChooseImgBuilder(activity);
        chooseImgBuilder.setTitle("选择您的性别");
        chooseImgBuilder.setContent("推荐更精准");
        chooseImgBuilder.setCancelable(true);
        chooseImgBuilder.setAutoDismiss(true);
        chooseImgBuilder.setCanceledOnTouchOutside2(true);
        chooseImgBuilder.setLeftButton("先生", R.drawable.ic_man, dialog -> saveGender(true));
        chooseImgBuilder.setRightButton("女士", R.drawable.ic_woman, dialog -> saveGender(false));

        ChooseImgDialog genderDialog = chooseImgBuilder.create();
        genderDialog.setOnDismissListener((dialog -> finish()));
        if (!activity.isFinishing()) {
            genderDialog.show();
        }
    }

    /**
     * 更新用户性别
     */
    private void saveGender(boolean isMan) {
        // Keeps the picture, nickname and signature as they are and sends "man" or "lady"; with no
        // current user nothing is saved.
        UserInfo userInfo = Session.getInstance().getCurUserInfo();
        if (userInfo != null) {
            SaveUserInfoTask saveUserInfoTask = new SaveUserInfoTask();
            saveUserInfoTask.saveUserInfo(mContext, userInfo.picAddress, userInfo.nickName, userInfo.signature, isMan ? "man" : "lady", getRefer(), null);
        }
    }
}
