package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.player.playview.TextureIjkVideoView;

import tv.danmaku.ijk.media.widget.MediaController;

/**
 * Plays a video file of the device (an upload's local copy) with the ijk view and its controller.
 */
public class NativePlayerActivity extends BaseActivity {

	private TextureIjkVideoView mVideoView;

	public static void invoke(Activity activity, String title, String path, boolean landscape) {
		Intent intent = new Intent(activity, NativePlayerActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("path", path);
		intent.putExtra("landscape", landscape);
		activity.startActivity(intent);
	}

	@Override
	public String getRefer() {
		return "native_player";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("landscape", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.layer_native_player);
		if (mTitleBar != null) {
			mTitleBar.actionIcon.setVisibility(View.GONE);
			mTitleBar.titleText.setText(getIntent().getStringExtra("title"));
		}
		mVideoView = (TextureIjkVideoView) findViewById(R.id.flayout_native_video_view);
		mVideoView.setMediaController((MediaController) findViewById(R.id.play_controller));
		mVideoView.setVideoPath(getIntent().getStringExtra("path"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.onActivityPause();
	}
}
