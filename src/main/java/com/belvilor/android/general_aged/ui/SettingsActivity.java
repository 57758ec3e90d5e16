package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.general_aged.account.AccountAction;
import com.belvilor.android.general_aged.ui.extendviews.BaseTitleBar;

import unnamed.UserHelper;

/**
 * 设置: the entries to the offline-video settings, play later, the user's own videos, the
 * app's profile and the account.
 */
public class SettingsActivity extends BaseActivity {

	public static void start(Context context, String refer) {
		Intent intent = new Intent(context, SettingsActivity.class);
		intent.putExtra("source_refer", refer);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new BaseTitleBar(this));
		addRow(root, "自动离线", () -> ZeroFlowActivity.start(this));
		addRow(root, "稍后看", () -> MyPlayLaterActivity.start(this, getRefer()));
		addRow(root, "我的作品", () -> MyWorkRoomActivity.start(this, getRefer()));
		addRow(root, "切换版本", () -> LoginControllerActivity.startLogin(this,
				LoginControllerActivity.SHOW_TYPE_SWITCH, getRefer(), "", ""));
		addRow(root, "账号与安全", () -> AccountSafeActivity.start2(this, getRefer()));
		if (Session.getInstance().isLogined()) {
			// logged out, the default local user is current again (as at launch)
			addRow(root, "退出登录", () -> AccountAction.getInstance().didLogout(() -> {
				Session.getInstance().login(UserHelper.createDefaultUserInfo());
				finish();
			}));
		}
		setContentView(root);
		mTitleBar.titleView.setText("设置");
		mTitleBar.setActionVisible(false);
	}

	private void addRow(LinearLayout root, String label, Runnable action) {
		TextView row = new TextView(this);
		row.setText(label);
		row.setTextSize(20);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setOnClickListener(v -> action.run());
		root.addView(row);
	}

	@Override
	public String getRefer() {
		return "psetting";
	}
}
