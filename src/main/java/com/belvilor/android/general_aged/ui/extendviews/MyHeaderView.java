/*
 * The user-center header that shows the current session user's portrait and nickname. When nobody
 * is logged in, it shows a "点击登录" prompt with the default portrait instead. Each constructor casts
 * the context to UserCenterActivity, inflates the layout, binds the views and then calls
 * updateView. refresh reruns updateView so the header follows session changes. A tap on the header
 * or the portrait opens the personal center, or starts a phone login for a user the session marks
 * as isSidUser.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.live.selfmedia.activity.PersonalCenterActivity;
import com.belvilor.android.general_aged.ui.LoginControllerActivity;
import com.belvilor.android.general_aged.ui.UserCenterActivity;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;

import unnamed.CommonUtils;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.StringUtils;

public class MyHeaderView extends RelativeLayout implements
		View.OnClickListener {
	
	private UserCenterActivity activity;
	private CircleImageView portraitView;
	private TextView nameView;
	/**
	 * Snapshot taken by the last updateView. onClick picks its branch from it, so after a login
	 * change the header needs refresh to change its tap behavior.
	 */
	private UserInfo userInfo;
	
	public MyHeaderView(Context context) {
		super(context);
		// Throws ClassCastException if the context is not a UserCenterActivity.
		activity = (UserCenterActivity)getContext();
		LayoutInflater.from(activity).inflate(R.layout.layout_my_header_view, this);
		// initView must run before updateView, because updateView writes into the views that
		// initView binds.
		initView();
		updateView();
	}

	public MyHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (UserCenterActivity)getContext();
		LayoutInflater.from(activity).inflate(R.layout.layout_my_header_view, this);
		initView();
		updateView();
	}

	public MyHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (UserCenterActivity)getContext();
		LayoutInflater.from(activity).inflate(R.layout.layout_my_header_view, this);
		initView();
		updateView();
	}
	
	private void updateView(){
		userInfo = Session.getInstance().getCurUserInfo();
		if(userInfo != null && Session.getInstance().isLogined()){
			// An empty picAddress leaves the portrait that is currently shown unchanged.
			if (StringUtils.isNotEmpty(userInfo.picAddress)) {
				ImageLoader2.displayImage(userInfo.picAddress, portraitView);
			}
			// A null or empty nickname shows a blank name.
			nameView.setText(StringUtils.isNotEmpty(userInfo.nickName) ? userInfo.nickName : "");
		}else{
			nameView.setText("点击登录");
			portraitView.setImageResource(R.drawable.ic_default_portrait);
		}
	}
	
	public void refresh(){
		updateView();
	}
	
	private void initView() {
		portraitView = (CircleImageView) findViewById(R.id.iv_my_portrait);
		nameView = (TextView) findViewById(R.id.tv_user_name);
		
		portraitView.setOnClickListener(this);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The snapshot has a uid. The session is then checked again, and the personal center opens
		// with the current user's uid only if the session is still logged in.
		if(userInfo !=null && !StringUtils.isEmpty(userInfo.uid)){
			if (v == this || v == portraitView) {
				UserInfo mUserInfo = Session.getInstance().getCurUserInfo();
				if(Session.getInstance().isLogined() && mUserInfo != null){
					PersonalCenterActivity.invoke(getContext(),mUserInfo.uid,activity.getRefer(),"");
				}
			}
		}else{
			// No snapshot, or an empty uid. Any exception here, such as a NullPointerException
			// from a null user info, is logged and the tap does nothing more.
			try {
				UserInfo userInfo = Session.getInstance().getUserInfo();
				if(userInfo.isSidUser()){
					// A sid user gets the phone-only login with the common login tip when the
					// network is available. When it is not, a no-network toast shows.
					if(NetworkUtil.isNetworkAvailable(activity)){
						LoginControllerActivity.startLoginOnlyPhone(activity,0,false,activity.getRefer(),activity.getString(R.string.login_tip_commmon),"lgin");
					}else{
						CommonUtils.showToast(activity, activity.getString(R.string.no_net_error), 0);
					}
				}else{
					// Any other user goes straight to the personal center with that user's uid.
					PersonalCenterActivity.invoke(getContext(),userInfo.uid,activity.getRefer(),"");
				}
			} catch (Exception e) {
				Logger.printException(e);
			}
		}
	}
}
