package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.general_aged.R;

import unnamed.AppConstants;

/**
 * A playlist (qudan) page, opened from a banner or a push. Its content belongs to a later issue;
 * for now the screen opens with the playlist in its extras.
 */
public class PlayListDetailActivity extends BaseActivity {

	public static void start(Activity activity, PlayList playList, String sourceRefer, String referCid, String source) {
		Intent intent = new Intent(activity, PlayListDetailActivity.class);
		intent.putExtra(AppConstants.EXTRA_PLAYLIST, playList);
		intent.putExtra(AppConstants.SOURCE_REFER, sourceRefer);
		intent.putExtra("referCid", referCid);
		intent.putExtra("source", source);
		activity.startActivity(intent);
	}

	public static void start(Activity activity, String pid, String ctag) {
		start(activity, new PlayList(pid), ctag, "", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_play_list_detail);
	}

	@Override
	public String getRefer() {
		return "pplays";
	}
}
