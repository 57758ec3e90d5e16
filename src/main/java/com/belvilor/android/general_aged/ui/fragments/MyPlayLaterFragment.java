package com.belvilor.android.general_aged.ui.fragments;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.content.CardContent;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.CommonUtils;

/**
 * 稍后看: the user's watch-later videos. In edit mode a tap removes the video from the list
 * (mutiDelPlayLaterUrl); addCard puts one on top (addPlayLaterUrl).
 */
public class MyPlayLaterFragment extends CardMsgListFragment {

	public static MyPlayLaterFragment newInstance() {
		return new MyPlayLaterFragment();
	}

	@Override
	protected String getListUrl() {
		return ApiUrls.getInstance().getPlayLaterUrl;
	}

	@Override
	protected String getRefer() {
		return "watch_later";
	}

	@Override
	protected void onCardClick(int position) {
		if (!editMode) {
			super.onCardClick(position);
			return;
		}
		CardContent.Card card = cards.remove(position);
		adapter.notifyDataSetChanged();
		if (card.video != null) {
			post(ApiUrls.getInstance().mutiDelPlayLaterUrl, "wids", card.video.wid);
		}
	}

	public void addCard(CardContent.Card card) {
		if (card.video == null) {
			return;
		}
		cards.add(0, card);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		post(ApiUrls.getInstance().addPlayLaterUrl, "wid", card.video.wid);
	}

	private void post(final String url, final String key, final String wid) {
		new ApiRequest<Object>() {
			@Override
			protected String generalUrl() {
				return url;
			}

			@Override
			protected ArrayMap<String, String> getPostParams() {
				ArrayMap<String, String> params = CommonParams.buildCommonParams();
				params.put(key, wid);
				return params;
			}

			@Override
			protected void onSuccess(Object result) {
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				CommonUtils.showToast("操作失败，请稍后再试");
			}

			@Override
			protected void onAuthFailure(int errorCode) {
			}
		}.start(ApiRequest.METHOD_POST, Object.class);
	}
}
