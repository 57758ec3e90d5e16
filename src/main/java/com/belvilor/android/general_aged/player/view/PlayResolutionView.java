/*
 * Shows an overlay that lets the user pick normal, high or super playback quality for the video
 * playing in a PlayView. Each constructor inflates the same layout, keeps the three option labels,
 * and sends their clicks, and clicks on the view itself, to onClick. refresh reads the PlayView's
 * VideoResolu to show only the offered qualities and outline the active one, recording it in
 * resolu. switchResolu compares a tapped choice with resolu, saves it as a preference when the
 * network is connected, and asks the PlayView to replay the video at that quality. setPlayView
 * must be called before setCurVideo, show or refresh, because those use playView without a null
 * check.
 */
package com.belvilor.android.general_aged.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.player.playview.PlayView;

import unnamed.CommonUtils;
import unnamed.NetworkUtil;
import unnamed.PrefUtil;
import unnamed.StringUtils;

public class PlayResolutionView extends RelativeLayout implements View.OnClickListener {
	private PlayView playView;

	private TextView normalResoluText;
	private TextView hdResoluText;
	private TextView superResoluText;
	private Video curVideo;
	/**
	 * Current quality key, "normal", "high" or "super"; it stays null until setCurVideo or refresh
	 * sets it, and until then getCurVideoResolu falls back to the saved preference.
	 */
	private String resolu;

	public PlayResolutionView(Context context) {
		super(context);
		inflate(getContext(), R.layout.include_play_resolution_view, this);

		normalResoluText = (TextView) findViewById(R.id.tv_play_normal_resol);
		hdResoluText = (TextView) findViewById(R.id.tv_play_hd_resol);
		superResoluText = (TextView) findViewById(R.id.tv_play_super_resol);

		normalResoluText.setOnClickListener(this);
		hdResoluText.setOnClickListener(this);
		superResoluText.setOnClickListener(this);

		// Clicks on the view's own area also reach onClick, where they match no option and only
		// close the view.
		setOnClickListener(this);
	}
	
	
	public PlayResolutionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.include_play_resolution_view, this);

		normalResoluText = (TextView) findViewById(R.id.tv_play_normal_resol);
		hdResoluText = (TextView) findViewById(R.id.tv_play_hd_resol);
		superResoluText = (TextView) findViewById(R.id.tv_play_super_resol);

		normalResoluText.setOnClickListener(this);
		hdResoluText.setOnClickListener(this);
		superResoluText.setOnClickListener(this);

		setOnClickListener(this);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PlayResolutionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.include_play_resolution_view, this);

		normalResoluText = (TextView) findViewById(R.id.tv_play_normal_resol);
		hdResoluText = (TextView) findViewById(R.id.tv_play_hd_resol);
		superResoluText = (TextView) findViewById(R.id.tv_play_super_resol);

		normalResoluText.setOnClickListener(this);
		hdResoluText.setOnClickListener(this);
		superResoluText.setOnClickListener(this);

		setOnClickListener(this);
	}

	public void setPlayView(PlayView playView) {
		this.playView = playView;
	}

	public void setCurVideo(Video video) {
		// The quality is re-read only when the video changes by equals, so a repeated call with
		// the same video keeps the user's choice in resolu; when getVideoResolu returns null,
		// resolu keeps its old value.
		if (curVideo == null || !curVideo.equals(video)) {
			this.curVideo = video;
			VideoResolu videoResolu = playView.getVideoResolu();
			if (videoResolu != null) {
				if ("super".equals(videoResolu.resolu)) {
					resolu = "super";
				} else if ("high".equals(videoResolu.resolu)) {
					resolu = "high";
				} else {
					// Any other value, null included, maps to "normal".
					resolu = "normal";
				}
			}
		}
	}

	public void show() {
		// Refreshing before making the view visible keeps it from showing with stale options or
		// outline.
		refresh();
		setVisibility(View.VISIBLE);
	}

	public void refresh() {
		VideoResolu videoResolu = playView.getVideoResolu();
		if (videoResolu != null) {
			updateResoluVisibility(videoResolu);
			highlightResolu(videoResolu);
		}
	}

	/**
	 * Example: when resolu is null or empty and no preference is stored, the result is "normal".
	 */
	public String getCurVideoResolu() {
		return StringUtils.isNotEmpty(resolu) ? resolu : PrefUtil.getString(
				"flag_play_resolution", "normal");
	}

	private void highlightResolu(VideoResolu videoResolu) {
		// All three are cleared first, so only the one chosen below keeps an outline.
		superResoluText.setBackgroundResource(R.drawable.transparent);
		hdResoluText.setBackgroundResource(R.drawable.transparent);
		normalResoluText.setBackgroundResource(R.drawable.transparent);
		if ("super".equals(videoResolu.resolu)) {
			resolu = "super";
			superResoluText
					.setBackgroundResource(R.drawable.bg_corner_white_stoke_20);
		} else if ("high".equals(videoResolu.resolu)) {
			resolu = "high";
			hdResoluText
					.setBackgroundResource(R.drawable.bg_corner_white_stoke_20);
		} else {
			resolu = "normal";
			normalResoluText
					.setBackgroundResource(R.drawable.bg_corner_white_stoke_20);
		}
	}

	private void updateResoluVisibility(VideoResolu videoResolu) {
		// Only the super and high options are hidden here; normalResoluText is never set GONE.
		// Example: urls ["normal","high"] shows normal and high and leaves super hidden.
		superResoluText.setVisibility(View.GONE);
		hdResoluText.setVisibility(View.GONE);
		if (!CommonUtils.isEmpty(videoResolu.urls)) {
			for (String url : videoResolu.urls) {
				if ("super".equals(url)) {
					superResoluText.setVisibility(View.VISIBLE);
				} else if ("high".equals(url)) {
					hdResoluText.setVisibility(View.VISIBLE);
				} else {
					normalResoluText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Options are matched by identity against the cached label views.
		if (v == normalResoluText) {
			switchResolu("normal");
		} else if (v == hdResoluText) {
			switchResolu("high");
		} else if (v == superResoluText) {
			switchResolu("super");
		}

		// The view closes after every click, including a tap on its own area.
		if (playView != null) {
			playView.hideResolutionView();
		}
	}

	private void switchResolu(String resolution) {
		// Tapping the quality that is already active replays nothing. Example: resolu "high" and a
		// tap on high skips the block and only closes the view.
		if (!resolution.equals(resolu)) {

			// When offline, the choice applies to this playback only and is not saved.
			if (NetworkUtil.isConnected()) {
				PrefUtil.saveString("flag_play_resolution",
						resolution);
			}
			this.resolu = resolution;

			// Falls back to the PlayView's current video when setCurVideo was never called.
			playView.playVideoFrom(curVideo != null ? curVideo
					: playView.getCurrentVideo(), resolu);
			if (playView != null) {
				playView.hideResolutionView();
			}
		}
	}
}
