/*
 * Shows an overlay menu over a PlayView with four playback speeds and mode-dependent actions: a
 * full-screen action row, or a quality label that opens the resolution picker. refresh outlines
 * the speed button that matches the PlayView's current speed, switches rows through
 * updateModeView, hides the speed row when BuildCompat reports no speed support, and sets the
 * quality label text. Each click, on an option or on the overlay itself, ends by asking the
 * PlayView to hide this view. setPlayView must come before show, refresh or updateModeView, since
 * those use playView without a check.
 */
package com.belvilor.android.general_aged.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.player.playview.PlayView;

import unnamed.BuildCompat;
import unnamed.CacheUtils;
import unnamed.CommentOperator;

public class PlaySpeedView extends RelativeLayout implements View.OnClickListener {
	private PlayView playView;

	private TextView tvButton;
	private TextView reportButton;
	private TextView resoluText;
	private TextView slowPlayText;
	private TextView normalPlayText;
	private TextView fastPlayText;
	private TextView fastDoublePlayText;
	/**
	 * Row holding the four speed options, hidden whenever BuildCompat.isPlaySpeedSupported is
	 * false.
	 */
	private LinearLayout speedLayout;
	/**
	 * Row shown only when the PlayView's play mode is not 1.
	 */
	private LinearLayout fullScreenActionLayout;


	public PlaySpeedView(Context context) {
		super(context);
		inflate(getContext(), R.layout.include_play_speed_view, this);

		fullScreenActionLayout = (LinearLayout) findViewById(R.id.llayout_full_screen_video_action);
		tvButton = (TextView) findViewById(R.id.btn_tv);
		reportButton = (TextView) findViewById(R.id.btn_report);
		resoluText = (TextView) findViewById(R.id.tv_video_resolu);

		speedLayout = (LinearLayout) findViewById(R.id.llayout_play_speed);
		slowPlayText = (TextView) findViewById(R.id.tv_slow_play);
		normalPlayText = (TextView) findViewById(R.id.tv_normal_play);
		fastPlayText = (TextView) findViewById(R.id.tv_fast_play);
		fastDoublePlayText = (TextView) findViewById(R.id.tv_fast_double_play);

		// Clicks on the overlay itself match no option in onClick and only close the menu.
		setOnClickListener(this);
		tvButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		resoluText.setOnClickListener(this);

		slowPlayText.setOnClickListener(this);
		normalPlayText.setOnClickListener(this);
		fastPlayText.setOnClickListener(this);
		fastDoublePlayText.setOnClickListener(this);
	}
	
	public PlaySpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.include_play_speed_view, this);

		fullScreenActionLayout = (LinearLayout) findViewById(R.id.llayout_full_screen_video_action);
		tvButton = (TextView) findViewById(R.id.btn_tv);
		reportButton = (TextView) findViewById(R.id.btn_report);
		resoluText = (TextView) findViewById(R.id.tv_video_resolu);

		speedLayout = (LinearLayout) findViewById(R.id.llayout_play_speed);
		slowPlayText = (TextView) findViewById(R.id.tv_slow_play);
		normalPlayText = (TextView) findViewById(R.id.tv_normal_play);
		fastPlayText = (TextView) findViewById(R.id.tv_fast_play);
		fastDoublePlayText = (TextView) findViewById(R.id.tv_fast_double_play);

		setOnClickListener(this);
		tvButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		resoluText.setOnClickListener(this);

		slowPlayText.setOnClickListener(this);
		normalPlayText.setOnClickListener(this);
		fastPlayText.setOnClickListener(this);
		fastDoublePlayText.setOnClickListener(this);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PlaySpeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.include_play_speed_view, this);

		fullScreenActionLayout = (LinearLayout) findViewById(R.id.llayout_full_screen_video_action);
		tvButton = (TextView) findViewById(R.id.btn_tv);
		reportButton = (TextView) findViewById(R.id.btn_report);
		resoluText = (TextView) findViewById(R.id.tv_video_resolu);

		speedLayout = (LinearLayout) findViewById(R.id.llayout_play_speed);
		slowPlayText = (TextView) findViewById(R.id.tv_slow_play);
		normalPlayText = (TextView) findViewById(R.id.tv_normal_play);
		fastPlayText = (TextView) findViewById(R.id.tv_fast_play);
		fastDoublePlayText = (TextView) findViewById(R.id.tv_fast_double_play);

		setOnClickListener(this);
		tvButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		resoluText.setOnClickListener(this);

		slowPlayText.setOnClickListener(this);
		normalPlayText.setOnClickListener(this);
		fastPlayText.setOnClickListener(this);
		fastDoublePlayText.setOnClickListener(this);
	}


	public void setPlayView(PlayView playView) {
		this.playView = playView;
	}

	public void show() {
		refresh();
		setVisibility(View.VISIBLE);
	}

	/**
	 * Removes the view from its parent instead of hiding it, so a later show call alone does not
	 * bring it back on screen.
	 */
	public void dismiss() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	public void refresh() {
		// All four are cleared first so at most one outline remains.
		slowPlayText.setBackgroundResource(R.drawable.transparent);
		normalPlayText.setBackgroundResource(R.drawable.transparent);
		fastPlayText.setBackgroundResource(R.drawable.transparent);
		fastDoublePlayText.setBackgroundResource(R.drawable.transparent);
		// Exact float comparisons work because 0.5, 1, 1.5 and 2 are exactly representable and are
		// the values onClick sets; any other speed leaves all four buttons without an outline.
		if (playView.getPlaySpeed() == 0.5f) {
			slowPlayText.setBackgroundResource(R.drawable.bg_corner_white_stoke_20);
		} else if (playView.getPlaySpeed() == 1f) {
			normalPlayText.setBackgroundResource(R.drawable.bg_corner_white_stoke_20);
		} else if (playView.getPlaySpeed() == 1.5f) {
			fastPlayText.setBackgroundResource(R.drawable.bg_corner_white_stoke_20);
		} else if (playView.getPlaySpeed() == 2f) {
			fastDoublePlayText.setBackgroundResource(R.drawable.bg_corner_white_stoke_20);
		}
		
		// Runs before the quality label update so the label's visibility is settled for the
		// current mode.
		updateModeView();
		
		if(BuildCompat.isPlaySpeedSupported()){
			speedLayout.setVisibility(View.VISIBLE);
		}else{
			speedLayout.setVisibility(View.GONE);
		}
		// The label text changes only when a quality is known and the current video is not a
		// cached copy, found by its wid; otherwise it keeps its earlier text.
		if(playView.getVideoResolu() != null && !CacheUtils.isCachedVideo(playView.getCurrentVideo().wid)){
			String resolu = playView.getVideoResolu().resolu;
			if("super".equals(resolu)){
				resoluText.setText(R.string.video_super_resolu);
			}else if("high".equals(resolu)){
				resoluText.setText(R.string.video_high_resolu);
			}else{
				// Any other value, null included, shows the normal label.
				resoluText.setText(R.string.video_normal_resolu);
			}
		}
	}
	
	public void updateModeView() {
		// Mode 1 hides the full-screen row and shows the quality label for non-cached videos; for
		// a cached video the label keeps its earlier visibility. Any other mode shows the row and
		// always hides the label.
		if (playView.getPlayMode() == 1) {
			fullScreenActionLayout.setVisibility(View.GONE);
			if (!CacheUtils.isCachedVideo(playView.getCurrentVideo().wid)) {
				resoluText.setVisibility(View.VISIBLE);
			}
		} else {
			fullScreenActionLayout.setVisibility(View.VISIBLE);
			resoluText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == slowPlayText) {
			playView.setPlaySpeed(0.5f);
		} else if (v == normalPlayText) {
			playView.setPlaySpeed(1f);
		} else if (v == fastPlayText) {
			playView.setPlaySpeed(1.5f);
		} else if (v == fastDoublePlayText) {
			playView.setPlaySpeed(2f);
		} else if (v == reportButton) {
			// Files a report with content type "v", a fixed category string, and the current
			// video's wid and playlist.
			new CommentOperator().reportContent("v", playView.getCurrentVideo().wid, 
					"低俗", playView.getCurrentVideo().playlist);
		} else if (v == tvButton) {
			if (playView != null) {
				playView.onDlnaSwitchDevice();
			}
		} else if (v == resoluText) {
			if (playView != null) {
				// Opens the quality picker; the hideSpeedView call below then closes this menu so
				// the picker stands alone.
				playView.showResolutionView();
			}

		}
		// Runs after every branch, so any tap closes the menu.
		if (playView != null) {
			playView.hideSpeedView();
		}
	}

}
