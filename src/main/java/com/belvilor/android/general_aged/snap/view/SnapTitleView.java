/*
 * A title bar for a snap screen. It inflates one layout and sends clicks on the back, share, more,
 * like and avatar views to a single onClick. setSnap stores the snap and refer, loads the author's
 * avatar and sets the like button from userInfo.isFocus. While attached to a window it listens for
 * "attend_receiver" broadcasts, and an Anchor whose uid matches the shown user updates isFocus and
 * redraws that button. The refer string passes unchanged to every screen, task and menu a click
 * starts.
 */
package com.belvilor.android.general_aged.snap.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Anchor;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.im.receiver.AttendReceiver;
import com.belvilor.android.general_aged.im.receiver.ReceiverCallBack;
import com.belvilor.android.general_aged.live.selfmedia.activity.PersonalCenterActivity;
import com.belvilor.android.general_aged.live.selfmedia.task.AttendMediaTask;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.BlutoothShareActivity;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;

import unnamed.MoreMenuDialog;
import unnamed.ImageLoader2;
import unnamed.StringUtils;

public class SnapTitleView extends RelativeLayout implements View.OnClickListener, ReceiverCallBack,
		AttendMediaTask.AttendMediaListener {

	private ImageButton backButton;
	private ImageButton shareButton;
	private ImageButton moreButton;
	private TextView likeButton;

	private MoreMenuDialog moreMenu;

	private CircleImageView avatarView;

	/**
	 * Null until setSnap receives a non-null snap; the like, avatar and more handlers and
	 * refreshAttendButton check it before use.
	 */
	private Snap snap;
	/**
	 * Set on every setSnap call, even when the snap argument is null, so the refer can change
	 * while the old snap stays shown.
	 */
	private String refer;

	private AttendReceiver attendReceiver;

	public SnapTitleView(Context context) {
		super(context);
		// inflate attaches the layout as children of this view, so the findViewById calls below
		// search it; all three constructors repeat these steps, so a renamed id must change in
		// each.
		inflate(getContext(), R.layout.include_play_snap_title, this);
		backButton = (ImageButton) findViewById(R.id.img_back);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		moreButton = (ImageButton) findViewById(R.id.btn_more);
		likeButton = (TextView) findViewById(R.id.tv_like_btn);
		avatarView = (CircleImageView) findViewById(R.id.cir_snap_avatar);
		// Must come after the lookups, because it calls setOnClickListener on each of the five
		// fields.
		setClickListeners();
	}

	public SnapTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.include_play_snap_title, this);
		backButton = (ImageButton) findViewById(R.id.img_back);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		moreButton = (ImageButton) findViewById(R.id.btn_more);
		likeButton = (TextView) findViewById(R.id.tv_like_btn);
		avatarView = (CircleImageView) findViewById(R.id.cir_snap_avatar);
		setClickListeners();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SnapTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.include_play_snap_title, this);
		backButton = (ImageButton) findViewById(R.id.img_back);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		moreButton = (ImageButton) findViewById(R.id.btn_more);
		likeButton = (TextView) findViewById(R.id.tv_like_btn);
		avatarView = (CircleImageView) findViewById(R.id.cir_snap_avatar);
		setClickListeners();
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	/**
	 * A null s changes only refer and leaves the earlier snap and views as they were. Without
	 * userInfo, the avatar and like button are hidden; otherwise the avatar loads from picAddress
	 * and refreshAttendButton decides the like button.
	 */
	public void setSnap(String refer, Snap s) {
		this.refer = refer;
		if (s != null) {
			snap = s;
			if (s.userInfo != null) {
				avatarView.setVisibility(View.VISIBLE);
				ImageLoader2.loadImage(s.userInfo.picAddress, avatarView);
				refreshAttendButton();
			} else {
				avatarView.setVisibility(View.GONE);
				likeButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new receiver is created and registered on each attach, paired with the unregister in
		// onDetachedFromWindow.
		attendReceiver = new AttendReceiver(this);
		IntentFilter attendFilter = new IntentFilter();
		attendFilter.addAction("attend_receiver");
		getContext().registerReceiver(attendReceiver, attendFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (attendReceiver != null) {
			getContext().unregisterReceiver(attendReceiver);
		}
	}

	@Override
	public void onReceiverCallBack(Intent intent) {
		// The update happens only when the Anchor's uid equals the shown user's non-empty uid. For
		// example, an anchor with uid u1 and isFocus true on a snap by u1 hides the like button,
		// while one for u2 is ignored.
		if ("attend_receiver".equals(intent.getAction())) {
			Anchor anchor = (Anchor) intent.getSerializableExtra("extra_anchor");
			if (anchor != null && snap != null && snap.userInfo != null && StringUtils.isNotEmpty(snap.userInfo.uid)
					&& snap.userInfo.uid.equals(anchor.uid)) {
				snap.userInfo.isFocus = anchor.isFocus;
				refreshAttendButton();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			// Back finishes the host only when the context is a BaseActivity; otherwise the tap
			// does nothing.
			if (getContext() instanceof BaseActivity) {
				((BaseActivity) getContext()).finish();
			}
		} else if (view == shareButton) {
			BlutoothShareActivity.invoke(getContext(), snap, refer, 10);
		} else if (view == moreButton) {
			showMoreMenu();
		} else if (view == likeButton) {
			if (snap != null && snap.userInfo != null) {
				// The task reports back through onAttendMediaSuccess, which redraws from
				// snap.userInfo, the same object passed here.
				new AttendMediaTask().doAction(getContext(), snap.userInfo, refer, this);
			}
		} else if (view == avatarView) {
			if (snap != null && snap.userInfo != null) {
				PersonalCenterActivity.invoke(getContext(), snap.userInfo, refer, "");
			}
		}
	}

	@Override
	public void onAttendMediaSuccess() {
		refreshAttendButton();
	}

	/**
	 * A followed user hides the button; an unfollowed one shows it with the attend text, red
	 * colour and background. Nothing changes while snap or userInfo is null.
	 */
	private void refreshAttendButton() {
		if (snap != null && snap.userInfo != null) {
			if (snap.userInfo.isFocus) {
				likeButton.setVisibility(View.GONE);
			} else {
				likeButton.setVisibility(View.VISIBLE);
				likeButton.setText(R.string.app_btn_attend);
				likeButton.setTextColor(getResources().getColor(R.color.normal_red));
				likeButton.setBackgroundResource(R.drawable.bg_attention_btn);
			}
		}
	}

	private void showMoreMenu() {
		// The menu is built once and given the refer and snap current at each tap.
		if (snap == null) {
			// Without a snap there is nothing to hand the menu, so no dialog is created.
			return;
		}
		if (moreMenu == null) {
			moreMenu = new MoreMenuDialog(getContext());
		}
		moreMenu.setRefer(refer);
		moreMenu.setSnap(snap);
		moreMenu.show();
	}
}
