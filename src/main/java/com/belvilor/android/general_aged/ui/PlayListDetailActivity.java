package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.widget.ListView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.PlaylistVideosContent;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.CardListAdapter;
import unnamed.RequestParams;

/**
 * A playlist (qudan) page, opened from a banner or a push: the playlist's videos from the server
 * (qudanVideoCardsUrl), in order.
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
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
			}

			@Override
			protected void onAuthFailure(int errorCode) {
			}
		}.start(PlaylistVideosContent.class);
	}

	@Override
	public String getRefer() {
		return "pplays";
	}
}
