package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.PlaylistVideosContent;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.CardListAdapter;
import unnamed.PlayListPushHelper;
import unnamed.RequestParams;

/**
 * A playlist (qudan) page, opened from a banner or a push: the playlist's videos from the server
 * (qudanVideoCardsUrl), in order. The title bar's actions show the playlist in the updates and
 * pin or unpin it (PlayListPushHelper); the page's qudan brings back the user's settings.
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
		final PlayList playList = (PlayList) getIntent().getSerializableExtra(AppConstants.EXTRA_PLAYLIST);
		ListView listView = (ListView) findViewById(R.id.list);
		final CardListAdapter adapter = new CardListAdapter(this, getRefer());
		adapter.setAbsView(listView);
		listView.setAdapter(adapter);
		final PlayListPushHelper.ConfirmListener shown = new PlayListPushHelper.ConfirmListener() {
			@Override
			public void onSucceed() {
				showSettings(playList);
			}

			@Override
			public void onFailed() {
				showSettings(playList);
			}
		};
		mTitleBar.actionText.setOnClickListener(v -> {
			if (playList.inSubFlow) {
				PlayListPushHelper.confirmCancelShowInUpdate(this, playList, false, getRefer(), shown);
			} else {
				PlayListPushHelper.confirmShowInUpdate(this, playList, getRefer(), shown);
			}
		});
		mTitleBar.action3Text.setOnClickListener(v -> {
			if (playList.isPinned) {
				PlayListPushHelper.cancelPinned(this, playList, shown);
			} else {
				PlayListPushHelper.setPinned(this, playList, shown, true);
			}
		});
		showSettings(playList);
		new ApiRequest<PlaylistVideosContent>() {
			@Override
			protected String generalUrl() {
				RequestParams params = new RequestParams();
				params.addParam("qdid", playList.id);
				params.addParam("start", 0);
				params.addParam("size", RequestParams.DEFAULT_PAGE_SIZE);
				return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().qudanVideoCardsUrl);
			}

			@Override
			protected void onSuccess(PlaylistVideosContent result) {
				if (result != null && result.cards != null) {
					adapter.setList(result.cards);
					adapter.notifyDataSetChanged();
				}
				if (result != null && result.playlist != null) {
					playList.inSubFlow = result.playlist.inSubFlow;
					playList.isPinned = result.playlist.isPinned;
					showSettings(playList);
				}
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
			}

			@Override
			protected void onAuthFailure(int errorCode) {
			}
		}.start(PlaylistVideosContent.class);
	}

	/** Offers to show in or hide from the updates, and to pin or unpin, as the playlist stands. */
	private void showSettings(PlayList playList) {
		mTitleBar.actionText.setText(playList.inSubFlow ? "不在更新显示" : "显示在更新");
		mTitleBar.actionText.setVisibility(View.VISIBLE);
		mTitleBar.action3Text.setText(playList.isPinned ? "取消置顶" : "置顶");
		mTitleBar.action3Text.setVisibility(View.VISIBLE);
	}

	@Override
	public String getRefer() {
		return "pplays";
	}
}
