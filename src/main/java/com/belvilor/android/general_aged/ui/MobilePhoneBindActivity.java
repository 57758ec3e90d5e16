/*
 * Binds a phone number to the current user with an SMS verification code. requestVerifyCode asks
 * the server to send a code and starts a countdown on a shared Timer, which keeps the resend
 * button disabled. bindPhone checks the number and code and posts them. On success it stores the
 * bound number on the session user, notifies the main tab handler and returns the server response
 * as the activity result. A broadcast receiver registered in setupListeners reads incoming SMS
 * and, when the code field is empty, fills in the code and calls bindPhone; onDestroy unregisters
 * it and cancels the timer.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.content.UserInfoContent;
import com.belvilor.android.general_aged.live.txy.LiveUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.CommonUtils;
import unnamed.DbManager;
import unnamed.JsonRequest;
import unnamed.KeyboardUtil;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RequestParams;
import unnamed.StringUtils;

public class MobilePhoneBindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Start value of the countdown; each CountdownTask tick lowers it by one, once per second.
     */
    private final static int COUNTDOWN_SECONDS = 30;
    private TextView submitView, getCodeView, agreementView;
    private EditText phoneEdit, codeEdit;
    private UserInfoContent userInfoContent;
    /**
     * Shared between the request callback that sets it and CountdownTask, which reads and
     * decrements it on the UI thread.
     */
    private int countdown = 0;
    /**
     * At most one live timer: a new code request cancels the old one, and cancelTask and onDestroy
     * set this to null.
     */
    private Timer timer;

    private ProgressDialog progressDialog;

    private SmsCodeReceiver smsReceiver;

    @Override
    public String getRefer() {
        return "pgc_user_iden";
    }

    /**
     * Started for a result with request code 150; on success the caller receives RESULT_OK with
     * the bind response under user_content.
     */
    public static void invoke(Activity activity, String refer) {
        Intent intent = new Intent(activity, MobilePhoneBindActivity.class);
        intent.putExtra("source_refer", refer);
        activity.startActivityForResult(intent, 150);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_mobile_phone_login);
        initViews();
        setupListeners();
    }

    private void initViews() {
        mTitleBar.titleView.setText("绑定手机");
        mTitleBar.actionImageView.setVisibility(View.GONE);

        phoneEdit = (EditText) findViewById(R.id.tv_phone_number);
        codeEdit = (EditText) findViewById(R.id.tv_auth_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_num);
        submitView = (TextView) findViewById(R.id.tv_submit);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
    }

    private void setupListeners() {
        submitView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        agreementView.setOnClickListener(this);

        smsReceiver = new SmsCodeReceiver();
        // The filter also matches screen-on broadcasts, but onReceive acts only on SMS_RECEIVED.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            // The receiver is registered once in setupListeners, so it is unregistered here and is
            // not left registered after the activity is destroyed.
            unregisterReceiver(smsReceiver);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    class SmsCodeReceiver extends BroadcastReceiver {

        private SmsCodeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
                SmsMessage[] msg = null;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Each pdus entry is the raw bytes of one SMS part, turned into an SmsMessage
                    // below.
                    Object[] smObj = (Object[]) bundle.get("pdus");
                    if (smObj == null) {
                        return;
                    }
                    msg = new SmsMessage[smObj.length];
                    for (int i = 0; i < msg.length; i++) {
                        msg[i] = SmsMessage.createFromPdu((byte[]) smObj[i]);
                    }
                    String content = null;
                    // Only the first non-null body is used; the bodies of later parts are ignored.
                    for (SmsMessage sms : msg) {
                        content = sms.getMessageBody();
                        if (content != null) {
                            break;
                        }
                    }
                    // 验证码输入框为空时，从短信前缀之后取 6 位验证码并自动提交绑定
                    if (StringUtils.isEmpty(codeEdit.getText().toString()) && content != null && content.startsWith("【老伴】验证码") && content.length() >= 13) {
                        // The fixed prefix is seven characters long, so indexes 7 to 12 are the
                        // six characters after it, and the length check of 13 makes sure they
                        // exist. Example: the prefix followed by 123456 yields 123456. A code the
                        // user has already typed is never overwritten.
                        String code = content.substring(7, 13);
                        codeEdit.setText(code);
                        // bindPhone still checks the network and the phone field before sending,
                        // so the filled-in code alone does not submit.
                        bindPhone();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity, since one listener serves all three views.
        if (v == submitView) {
            bindPhone();
        } else if (v == getCodeView) {
            requestVerifyCode();
        } else if (v == agreementView) {
            Message msg = new Message();
            msg.title = "使用协议";
            msg.url = ApiUrls.getInstance().laobanAgreementUrl;
            CommonWebviewActivity.start(mContext, msg);
        }
    }

    private void requestVerifyCode() {
        // Checked before the phone format, so with no network only the network toast is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            CommonUtils.showToast(getString(R.string.no_net_error));
            return;
        }
        final String phoneNumber = phoneEdit.getText().toString().trim();
        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            CommonUtils.showToast("手机号格式非法");
            return;
        }

        codeEdit.requestFocus();
        // Disabled before the request; the failure callbacks enable it again at once, while any
        // response leaves that to the countdown.
        getCodeView.setEnabled(false);
        new JsonRequest() {

            @Override
            protected void onSuccess(Object resultObj) {
                handleVerifyCode((JSONObject) resultObj);
            }

            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                params.addParam("phoneNumber", phoneNumber);
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().smsVerifyUrl);
            }

            @Override
            protected void onAuthFailure(int category) {
                CommonUtils.showToast("手机验证出错");
                getCodeView.setEnabled(true);
            }

            @Override
            protected void onError(int error, ApiError apiError) {
                CommonUtils.showToast("手机验证出错");
                getCodeView.setEnabled(true);
            }

            protected void handleVerifyCode(JSONObject response) {
                Logger.debug("-----> getVerifyCode : " + response);
                // The countdown starts for every response, a failed send included, so resending
                // stays blocked in both cases.
                countdown = COUNTDOWN_SECONDS;
                if (timer != null) {
                    timer.cancel();
                }
                // A daemon timer, so it does not keep the process alive; the first tick runs at
                // once.
                timer = new Timer(true);
                timer.schedule(new CountdownTask(), 0L, 1000L);
                getCodeView.setEnabled(false);
                String msg = "验证码发送失败";
                if (response != null) {
                    if (response.optBoolean("success")) {
                        msg = "验证码发送中";
                    } else {
                        // Without a msg field the default failure text is kept; a server msg of
                        // 115 is replaced with the already-registered text.
                        if (response.has("msg")) {
                            msg = response.optString("msg");
                        }
                        if (msg.equals("115")) {
                            msg = "手机号已经被注册";
                        }
                    }
                }
                CommonUtils.showToast(msg);
            }

        }.start();
    }

    private void dismissProgress() {
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(String msg) {
        if (!isFinishing() && StringUtils.isNotEmpty(msg)) {
            progressDialog = ProgressDialog.show(this, null, msg, false, false);
        }
    }

    /***
     * 关闭软键盘
     */
    private void hideKeyboard(final View editText) {
        if (editText != null) {
            // Hidden after a 100 ms delay, and skipped if the activity has begun finishing by
            // then.
            editText.postDelayed(() -> {
                if (!mContext.isFinishing()) {
                    KeyboardUtil.hideSoftInput(mContext, editText);
                }
            }, 100L);
        }
    }

    /**
     * Checks the network, then the phone format, then for a non-empty code, and shows a toast for
     * the first problem only; returns true only when all three pass.
     */
    private boolean validateInput(String phoneNumber, String code) {
        boolean hasInfo = false;
        if (!NetworkUtil.isNetworkAvailable(this)) {
            CommonUtils.showToast(getString(R.string.no_net_error));
        } else {
            if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                CommonUtils.showToast("手机号格式非法");
            } else if (StringUtils.isEmpty(code)) {
                CommonUtils.showToast(mContext, "请输入验证码", Toast.LENGTH_LONG);
            } else {
                hasInfo = true;
            }
        }
        return hasInfo;
    }

    private void bindPhone() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (!validateInput(phoneNumber, code)) {
            return;
        }
        hideKeyboard(codeEdit);
        showProgress("正在绑定...");
        new ApiRequest() {

            @Override
            protected void onSuccess(Object resultObj) {
                handleBindResult((UserInfoContent) resultObj);
            }

            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().registerPostUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> postParams = CommonParams.buildCommonParams();
                // The anonymous request captures the trimmed values read at call time, so later
                // edits to the fields do not change this request.
                postParams.put("phoneNumber", phoneNumber);
                postParams.put("code", code);
                return postParams;
            }

            @Override
            protected void onAuthFailure(int category) {
                dismissProgress();
                CommonUtils.showToast(getString(R.string.bind_phone_fail));
            }

            @Override
            protected void onError(int error, ApiError apiError) {
                dismissProgress();
                CommonUtils.showToast(getString(R.string.bind_phone_fail));
            }

            protected void handleBindResult(UserInfoContent result) {
                userInfoContent = result;
                dismissProgress();
                if (userInfoContent != null && userInfoContent.success) {
                    UserInfo currentUser = Session.getInstance().getCurUserInfo();
                    // The top-level bindMobile wins; when it is empty the user's bindMobile is
                    // used and written back, so the result passed to finishWithResult carries it.
                    String bindMobile = userInfoContent.bindMobile;
                    if (userInfoContent.user != null) {
                        // Saved whenever the response includes a user, even if the bind below
                        // fails for lack of a number.
                        LiveUtil.saveBindMobileState(userInfoContent.user.compelBindMobile);
                        if (StringUtils.isEmpty(bindMobile)) {
                            bindMobile = userInfoContent.user.bindMobile;
                            userInfoContent.bindMobile = bindMobile;
                        }
                    }
                    // A success flag from the server is not enough: without a bound number from
                    // either place, the bind is reported as failed.
                    if (StringUtils.isNotEmpty(bindMobile)) {
                        currentUser.pgc_act = true;
                        currentUser.bindMobile = bindMobile;
                        // The session user is changed in memory and then persisted, so both copies
                        // agree.
                        DbManager.getDao(UserInfoDao.class).update(currentUser);
                        // The handler may be absent, and then no message is sent.
                        MainTabActivity.MainTabHandler mainTabHandler = WaquApplication.getInstance().getMainTabCallback();
                        if (mainTabHandler != null)
                            mainTabHandler.sendEmptyMessage(MainTabActivity.MSG_RED_PACK);

                        finishWithResult(userInfoContent);
                    } else {
                        CommonUtils.showToast(getString(R.string.bind_phone_fail));
                    }
                } else {
                    // A failed response shows the server msg when there is one, otherwise the
                    // default bind failure text.
                    String msg = userInfoContent == null ? "" : userInfoContent.msg;
                    CommonUtils.showToast(!StringUtils.isNotEmpty(msg) ? getString(R.string.bind_phone_fail) : msg);
                }
            }

        }.start(1, UserInfoContent.class);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void finishWithResult(UserInfoContent content) {
        // The result is set before finish() so the caller receives it.
        KeyboardUtil.hideSoftInput(MobilePhoneBindActivity.this, phoneEdit);
        Intent data = new Intent();
        data.putExtra("user_content", content);
        setResult(RESULT_OK, data);
        finish();
    }

    public class CountdownTask extends TimerTask {

        private CountdownTask() {
        }

        @Override
        public void run() {
            // The timer thread only posts work; the button and the countdown field are touched on
            // the UI thread.
            runOnUiThread(() -> {
                // Trace from 30: the ticks at 0 to 28 seconds show 29 down to 1, and the tick at
                // 29 seconds, seeing 1, enables the button again and stops.
                if (countdown > 1) {
                    getCodeView.setEnabled(false);
                    countdown--;
                    getCodeView.setText("重新获取(" + countdown + ")");
                } else {
                    getCodeView.setEnabled(true);
                    getCodeView.setText("重新获取验证码");
                    cancelTask();
                }
            });
        }

        private void cancelTask() {
            // Cancels this task and then the whole timer, and sets the field to null so onDestroy
            // and the next code request find nothing to cancel.
            cancel();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

    }
}
