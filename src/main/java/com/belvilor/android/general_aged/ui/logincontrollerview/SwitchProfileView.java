package com.belvilor.android.general_aged.ui.logincontrollerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.account.AccountAction;
import com.belvilor.android.general_aged.account.action.BindProfileAction;
import com.belvilor.android.general_aged.ui.extendviews.ChangeProfileView;

import unnamed.CommonUtils;
import unnamed.DbManager;
import unnamed.PrefUtil;

/**
 * Lets the user pick the app's profile (aged, child, men, women) in a ChangeProfileView. The choice
 * is sent to the server for a logged-in user, then kept locally, and the host closes.
 */
public class SwitchProfileView extends FrameLayout implements View.OnClickListener {

    public SwitchProfileView(Context context) {
        this(context, null);
    }

    public SwitchProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ChangeProfileView profiles = new ChangeProfileView(context);
        addView(profiles);
        profiles.refreshChangedFlag();
        // each option carries its profile name as its tag (layer_change_profile_view)
        profiles.setOnViewListener(this);
    }

    @Override
    public void onClick(View v) {
        final String profile = (String) v.getTag();
        if (!Session.getInstance().isLogined()) {
            applyProfile(profile);
            return;
        }
        AccountAction.getInstance().didProfile(profile, new BindProfileAction.OnBindProfileListener() {
            @Override
            public void onBindProfileSuccess() {
                applyProfile(profile);
            }

            @Override
            public void onBindProfileFail() {
                CommonUtils.showToast("切换失败，请重试");
            }
        });
    }

    private void applyProfile(String profile) {
        PrefUtil.setProfile(profile);
        UserInfo user = Session.getInstance().getCurUserInfo();
        if (user != null) {
            user.profile = profile;
            DbManager.getDao(UserInfoDao.class).update(user);
        }
        ((Activity) getContext()).finish();
    }
}
