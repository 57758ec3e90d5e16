/*
 * Shows a PSnapFragment list in one of two modes chosen by the source_refer extra. When it equals
 * "puser_h", an Anchor from the intent drives a play list, and the title bar can show the anchor's
 * avatar and a follow button. Otherwise the wid extra drives a related list. getRefer returns a
 * different page code for each mode and passes it to both the fragment and the follow task. A tap
 * on follow runs AttendMediaTask, whose success callback redraws the button from anchor.isFocus.
 */
package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvilor.android.framework.store.model.Anchor;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.live.selfmedia.task.AttendMediaTask;
import com.belvilor.android.general_aged.ui.fragments.PSnapFragment;

import unnamed.StringUtils;

public class RelatedOrMySnapActivity extends BaseActivity implements View.OnClickListener, AttendMediaTask.AttendMediaListener {

	private String wid;
	private String sourceRefer;
	private Anchor anchor;
	private PSnapFragment fragment;
	
	/**
	 * The anchor extra is read only when sourceRefer is "puser_h"; any other refer ignores it.
	 */
	public static void startWithAnchor(Context context, String sourceRefer, Anchor anchor) {
		Intent it = new Intent(context, RelatedOrMySnapActivity.class);
		it.putExtra("source_refer", sourceRefer);
		it.putExtra("extra_anchor", anchor);
		context.startActivity(it);
	}
	
	/**
	 * The wid is used only when sourceRefer is not "puser_h".
	 */
	public static void startWithWid(Context context, String sourceRefer, String wid) {
		Intent it = new Intent(context, RelatedOrMySnapActivity.class);
		it.putExtra("source_refer", sourceRefer);
		it.putExtra("wid", wid);
		context.startActivity(it);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_related_snap_view);
		// With no extras, sourceRefer and wid stay null, so the related-list mode is chosen with a
		// null wid.
		if (getIntent().getExtras() != null) {
			sourceRefer = getIntent().getStringExtra("source_refer");
			wid = getIntent().getStringExtra("wid");
		}
		initContent();
		bindListeners();
	}
	
	private void bindListeners() {
		mTitleBar.attendButton.setOnClickListener(this);
	}

	private void initContent() {
		mTitleBar.rightActionView.setVisibility(View.GONE);
		mTitleBar.titleText.setVisibility(View.VISIBLE);
		if ("puser_h".equals(sourceRefer)) {
			anchor = (Anchor) getIntent().getSerializableExtra("extra_anchor");
			mTitleBar.titleText.setText("趣点");
			// The follow button and avatar are shown only when the anchor has a non-empty uid and
			// picAddress; otherwise the title bar keeps its laid-out state.
			if (anchor != null && StringUtils.isNotEmpty(anchor.uid) && StringUtils.isNotEmpty(anchor.picAddress)) {
				mTitleBar.attendButton.setVisibility(View.VISIBLE);
				mTitleBar.setCircleImageView(anchor.picAddress);
				refreshAttendButton();
			}
		} else {
			mTitleBar.titleText.setText("相关趣点");

		}
		if ("puser_h".equals(sourceRefer)) {
			fragment = PSnapFragment.newInstance(PSnapFragment.TYPE_PLAY_LIST, anchor, getRefer());
		} else {
			fragment = PSnapFragment.newInstance(PSnapFragment.TYPE_RELATED_SNAP, wid, getRefer());
		}
		// After recreation the manager has already restored a fragment in the container, so the
		// newly built one is not added, which avoids a second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
	
	@Override
	public String getRefer() {
		return "puser_h".equals(sourceRefer) ? "pfmps" : "prs";
	}
	
	@Override
	public void onClick(View v) {
		if (v == mTitleBar.attendButton) {
			// The anchor is null in the related-list mode, so a tap there starts no task.
			if (anchor != null) {
				new AttendMediaTask().doAction(mContext, anchor, getRefer(), this);
			}
		}
	}

	@Override
	public void onAttendMediaSuccess() {
		refreshAttendButton();
	}

	/**
	 * Reads anchor without a null check, so it needs a non-null anchor; the calls shown reach it
	 * only after anchor was checked in initContent or onClick.
	 */
	public void refreshAttendButton() {
		if (anchor.isFocus) {		
			// 已关注
			mTitleBar.attendButton.setText(R.string.app_btn_attended);
			mTitleBar.attendButton.setTextColor(getResources().getColor(
					R.color.text_color_main_dark_black));
			mTitleBar.attendButton
					.setBackgroundResource(R.drawable.bg_attention_btn_sel);

		} else {
			// 加关注
			mTitleBar.attendButton.setText(R.string.app_btn_attend);
			mTitleBar.attendButton.setTextColor(getResources().getColor(R.color.normal_red));
			mTitleBar.attendButton.setBackgroundResource(R.drawable.bg_attention_btn);
		}
	}
}
