package com.belvilor.android.general_aged.live.selfmedia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Anchor;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.live.selfmedia.task.AttendMediaTask;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.fragments.PSnapFragment;

import unnamed.AppConstants;
import unnamed.StringUtils;

/**
 * A user's page: avatar, the follow button (not on the user's own page) and the user's snaps.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener,
		AttendMediaTask.AttendMediaListener {

	private Anchor anchor;

	public static void invoke(Context context, String uid, String refer, String source) {
		Anchor anchor = new Anchor();
		anchor.uid = uid;
		invoke(context, anchor, refer, source);
	}

	public static void invoke(Context context, Anchor anchor, String refer, String source) {
		Intent intent = new Intent(context, PersonalCenterActivity.class);
		intent.putExtra("extra_anchor", anchor);
		intent.putExtra(AppConstants.SOURCE_REFER, refer);
		intent.putExtra("source", source);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_personal_center);
		anchor = (Anchor) getIntent().getSerializableExtra("extra_anchor");
		if (anchor == null || StringUtils.isEmpty(anchor.uid)) {
			finish();
			return;
		}
		mTitleBar.titleText.setText("个人主页");
		if (StringUtils.isNotEmpty(anchor.picAddress)) {
			mTitleBar.setCircleImageView(anchor.picAddress);
		}
		UserInfo me = Session.getInstance().getCurUserInfo();
		if (me == null || !anchor.uid.equals(me.uid)) {
			mTitleBar.attendButton.setVisibility(View.VISIBLE);
			mTitleBar.attendButton.setOnClickListener(this);
			refreshAttendButton();
		}
		getSupportFragmentManager().beginTransaction().add(R.id.container,
				PSnapFragment.newInstance(PSnapFragment.TYPE_PLAY_LIST, anchor, getRefer())).commit();
	}

	@Override
	public String getRefer() {
		return "puser_h";
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleBar.attendButton) {
			new AttendMediaTask().doAction(this, anchor, getRefer(), this);
		}
	}

	@Override
	public void onAttendMediaSuccess() {
		refreshAttendButton();
	}

	private void refreshAttendButton() {
		mTitleBar.attendButton.setText(anchor.isFocus ? R.string.app_btn_attended : R.string.app_btn_attend);
		mTitleBar.attendButton.setBackgroundResource(anchor.isFocus ? R.drawable.bg_attention_btn_sel
				: R.drawable.bg_attention_btn);
	}
}
