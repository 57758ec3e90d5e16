/*
 * Shows and binds the account's phone, wechat and alipay links. On create it fills the three rows
 * from a SecurityContent cached in prefs under "sp_security_content", but only if its uid matches
 * the session user. It then fetches fresh content from the security URL, tags it with the user's
 * uid, caches it and redraws. Tapping an unbound row opens the phone-binding screen or starts
 * AuthHandler auth, and bindType remembers the row so the auth callbacks can re-enable it and pass
 * its code to AccountAction. Bind results update the row text and the in-memory securityContent.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.account.AccountAction;
import com.belvilor.android.general_aged.account.BindSnsListener;
import com.belvilor.android.general_aged.account.auth.AuthHandler;
import com.belvilor.android.general_aged.account.auth.AuthUserInfo;
import com.belvilor.android.general_aged.account.auth.OnAuthListener;
import com.belvilor.android.general_aged.content.BindSnsContent;
import com.belvilor.android.general_aged.content.SecurityContent;
import com.belvilor.android.general_aged.content.UserInfoContent;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.JsonUtil;
import unnamed.NetworkUtil;
import unnamed.PrefUtil;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.UserHelper;

/**
 * 账号与安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener, BindSnsListener, OnAuthListener {

	private RelativeLayout phoneLayout;
	private RelativeLayout wechatLayout;
	private RelativeLayout alipayLayout;
	private TextView phoneText;
	private TextView wechatText;
	private TextView alipayText;

	private SecurityContent securityContent;
	private ProgressDialog progressDialog;
	private AuthHandler authHandler;
	/**
	 * Values of bindType; the auth callbacks act only on the wechat and alipay values.
	 */
	private static final int BIND_TYPE_PHONE = 1;
	private static final int BIND_TYPE_WECHAT = 2;
	private static final int BIND_TYPE_ALIPAY = 3;
	/**
	 * The row that last started a bind. It is not cleared afterwards, so an auth callback is
	 * matched to the most recent tap.
	 */
	private int bindType;

	public static void start2(Activity activity, String source) {
	    // The screen opens only when requireLogin returns true; the source is passed as
	    // "source_refer".
	    if (UserHelper.requireLogin(activity, source, true)) {
            Intent intent = new Intent(activity, AccountSafeActivity.class);
            intent.putExtra("source_refer", source);
            activity.startActivity(intent);
        }
    }

	@Override
	public String getRefer() {
		// Fixed refer used for this screen's login checks.
		return "paccount_safe";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		initViews();
		// The cache fills the rows first so values show while loadSecurityData waits on the
		// network; its success path calls refreshBindState again.
		refreshBindState();
		loadSecurityData();
	}

	private void initViews() {
		mTitleBar.titleView.setText(R.string.account_safe);
		mTitleBar.rightView.setVisibility(View.GONE);

		phoneLayout = (RelativeLayout) findViewById(R.id.rl_bind_phone);
		wechatLayout = (RelativeLayout) findViewById(R.id.rl_bind_wechat);
		alipayLayout = (RelativeLayout) findViewById(R.id.rl_bind_alipay);

		phoneText = (TextView) findViewById(R.id.tv_bind_phone);
		wechatText = (TextView) findViewById(R.id.tv_bind_wechat);
		alipayText = (TextView) findViewById(R.id.tv_bind_alipay);

		phoneLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);

		authHandler = new AuthHandler();
	}

	private void refreshBindState() {
		// Prefs are read only when nothing is loaded yet. After a network load securityContent is
		// set, so a redraw uses that directly.
		if(securityContent == null){
			String localSecurity = PrefUtil.getString("sp_security_content", null);
			if(StringUtils.isNotEmpty(localSecurity)){
				SecurityContent sc = JsonUtil.fromJson(localSecurity, SecurityContent.class);
				// A cached entry with an empty uid, or with a uid that differs from the session
				// user's, is deleted. For example, cache uid a with session uid b removes the
				// entry, and all rows show unbind; a null session user also removes it.
				if(sc != null && StringUtils.isNotEmpty(sc.uid)){
					UserInfo ui = Session.getInstance().getCurUserInfo();
					if(ui != null && sc.uid.equals(ui.uid)){
						securityContent = sc;
					}else{
						PrefUtil.remove("sp_security_content");
					}
				}else{
					PrefUtil.remove("sp_security_content");
				}
			}
		}
		
		// Each row shows its field, or the unbind string when there is no content or the field is
		// empty.
		String unbind = getString(R.string.unbind);
		phoneText.setText(securityContent != null && StringUtils.isNotEmpty(securityContent.phone) ? securityContent.phone
				: unbind);
		wechatText.setText(securityContent != null && StringUtils.isNotEmpty(securityContent.wechat) ? securityContent.wechat
				: unbind);
		alipayText.setText(securityContent != null && StringUtils.isNotEmpty(securityContent.alipay) ? securityContent.alipay
				: unbind);
	}

	@Override
	public void onClick(View v) {
		if (v == phoneLayout) {
			bindPhone();
		} else if (v == wechatLayout) {
			bindWechat();
		} else if (v == alipayLayout) {
			bindAlipay();
		}
	}

	private void bindPhone() {
		// Each bind path first requires login, then refuses with a toast if the row already has a
		// value.
		if (!UserHelper.requireLogin(mContext, getRefer(), false)) {
			return;
		}
		if (securityContent != null && StringUtils.isNotEmpty(securityContent.phone)) {
			CommonUtils.showToast("您已经绑定了手机号");
		} else {
			bindType = BIND_TYPE_PHONE;
			MobilePhoneBindActivity.invoke(mContext, mSourceRefer);
		}
	}

	private void bindWechat() {
		if (!UserHelper.requireLogin(mContext, getRefer(), false)) {
			return;
		}
		if (securityContent != null && StringUtils.isNotEmpty(securityContent.wechat)) {
			CommonUtils.showToast("您已经绑定了微信");
		} else {
			// The row is disabled to block repeat taps until authSuccess or authFail enables it
			// again.
			wechatLayout.setEnabled(false);
			bindType = BIND_TYPE_WECHAT;
			// "02" is also the code authSuccess passes to didBindSNS for this row.
			authHandler.auth(mContext, "02", this);
		}
	}

	private void bindAlipay() {
		if (!UserHelper.requireLogin(mContext, getRefer(), false)) {
			return;
		}
		if (securityContent != null && StringUtils.isNotEmpty(securityContent.alipay)) {
			CommonUtils.showToast("您已经绑定了支付宝");
		} else {
			alipayLayout.setEnabled(false);
			bindType = BIND_TYPE_ALIPAY;
			authHandler.auth(this, "04", this);
		}
	}

	private void showProgress(String message) {
		// Ignored while finishing or for an empty message; any shown dialog is dismissed first so
		// progressDialog holds only one, and the new one cannot be cancelled.
		if (!isFinishing() && StringUtils.isNotEmpty(message)) {
			dismissProgress();
			progressDialog = ProgressDialog.show(this, null, message, false, false);
		}
	}

	private void dismissProgress() {
		if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void authSuccess(AuthUserInfo authUserInfo) {
		// The dialog shows before the row check; onBindSuccess or onBindFail dismisses it after
		// AccountAction answers.
		showProgress("正在进行绑定...");
		if(bindType == BIND_TYPE_ALIPAY){
			alipayLayout.setEnabled(true);
			AccountAction.getInstance().didBindSNS("04", authUserInfo, this);
		}else if(bindType == BIND_TYPE_WECHAT){
			wechatLayout.setEnabled(true);
			AccountAction.getInstance().didBindSNS("02", authUserInfo, this);
		}
	}
	
	@Override
	public void authFail(int errorCode) {
		// Only the row that started auth is enabled again; the toast shows in every case.
		if(bindType == BIND_TYPE_ALIPAY){
			alipayLayout.setEnabled(true);
		}else if(bindType == BIND_TYPE_WECHAT){
			wechatLayout.setEnabled(true);
		}
		CommonUtils.showToast(getString(R.string.auth_fail));
	}

	@Override
	public void onBindSuccess(String snsType, BindSnsContent bindSnsContent) {
		dismissProgress();
		// The row text and securityContent change. The cached prefs keep their earlier
		// values.
		if (bindSnsContent != null && bindSnsContent.success) {
			// Created on demand, so a bind that succeeds before loadSecurityData returns still has
			// content to record.
			if (securityContent == null) {
				securityContent = new SecurityContent();
			}
			// Any snsType other than "04" updates the wechat row.
			if("04".equals(snsType)){
				alipayText.setText(bindSnsContent.nickName);
				securityContent.alipay = bindSnsContent.nickName;
			}else{
				wechatText.setText(bindSnsContent.nickName);
				securityContent.wechat = bindSnsContent.nickName;
			}
		} else {
			// A null or unsuccessful response goes through the same failure toast as onBindFail.
			onBindFail(snsType);
		}

	}

	@Override
	public void onBindFail(String snsType) {
		dismissProgress();
		// "04" selects the alipay failure toast; any other type gets the wechat one.
		if("04".equals(snsType)){
			CommonUtils.showToast("支付宝绑定失败，请重新绑定");
		}else{
			CommonUtils.showToast("微信绑定失败，请重新绑定");
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while finishing are dropped without reaching super.
        if (isFinishing()) {
            return;
        }
        
        if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
				// A result with request code 150 refreshes the phone row from the UserInfoContent
				// in "user_content". A missing or empty bindMobile shows unbind.
				case 150:
					UserInfoContent uic = (UserInfoContent)data.getSerializableExtra("user_content");
					if(uic != null && StringUtils.isNotEmpty(uic.bindMobile)){
						phoneText.setText(uic.bindMobile);
					}else{
						phoneText.setText(R.string.unbind);
					}
					break;
			}
		}

        // super runs after the phone row is handled.
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	private void loadSecurityData() {
		// Without a connection the rows keep whatever the cache filled in.
		if (!NetworkUtil.isConnected(mContext)) {
			CommonUtils.showToast("请检查网络数据连接");
			return;
		} 
		showProgress("正在加载数据...");
		// start(SecurityContent.class) names the type that onSuccess casts its data to.
		new ApiRequest() {
			@Override
			protected void onSuccess(Object data) {
				handleSecurityContent((SecurityContent) data);
			}

			@Override
			protected String generalUrl() {
				RequestParams params = new RequestParams();
				// The URL is securityUrl with the parameters of an empty RequestParams.
				return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().securityUrl);
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				// Each failure path dismisses the loading dialog before showing its toast.
				dismissProgress();
				CommonUtils.showToast("加载数据失败");
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				dismissProgress();
				CommonUtils.showToast("加载数据失败");
			}

			protected void handleSecurityContent(SecurityContent sc) {
				dismissProgress();
				// On success the content replaces the in-memory copy and is cached as JSON, and
				// refreshBindState then redraws from it without reading prefs.
				if (sc != null && sc.success) {
					securityContent = sc;
					// tag the cached content with the current user
					UserInfo ui = Session.getInstance().getCurUserInfo();
					if(ui != null){
						// Without a session user, sc keeps whatever uid it carried, and the cache
						// check on the next start decides on it.
						securityContent.uid  = ui.uid;
					}
					PrefUtil.putString("sp_security_content", JsonUtil.toJson(securityContent));
					refreshBindState();
				} else if(sc!= null && StringUtils.isNotEmpty(sc.msg)){
					CommonUtils.showToast(sc.msg);
				} else {
					CommonUtils.showToast("加载数据失败");
				}
			}
		}.start(SecurityContent.class);
	}
}
