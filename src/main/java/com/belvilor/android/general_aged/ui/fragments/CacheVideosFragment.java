package com.belvilor.android.general_aged.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.general_aged.ui.card.CardZeroCacheVideoView;
import com.belvilor.android.general_aged.ui.extendviews.CacheStatusView;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoDeleteListener;
import unnamed.ZeromVideoManager;

/**
 * The auto-offline videos page of the offline screen (ZeroFlowActivity): the switch card
 * (CacheStatusView) over the videos cached so far, newest first.
 */
public class CacheVideosFragment extends BaseFragment implements VideoDeleteListener {

	private List<ZeromVideo> videos = new ArrayList<ZeromVideo>();
	private CacheStatusView statusView;
	private BaseAdapter adapter;

	public static CacheVideosFragment newInstance(long rseq) {
		return new CacheVideosFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(inflater.getContext());
		statusView = new CacheStatusView(inflater.getContext());
		list.addHeaderView(statusView);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return videos.size();
			}

			@Override
			public Object getItem(int position) {
				return videos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CardZeroCacheVideoView card = convertView instanceof CardZeroCacheVideoView ? (CardZeroCacheVideoView) convertView
						: new CardZeroCacheVideoView(getActivity(), "pzerom", CacheVideosFragment.this);
				card.setCardContent(videos.get(position), position, parent);
				return card;
			}
		};
		list.setAdapter(adapter);
		isSetVisibleHintLoaded = true;
		refreshData();
		return list;
	}

	@Override
	public void refreshData() {
		if (adapter == null) {
			return;
		}
		videos = ZeromVideoManager.getInstance().getVideos();
		statusView.refreshStatus();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFragmentResume() {
		refreshData();
	}

	@Override
	public void onDelete(int position) {
		if (position >= 0 && position < videos.size()) {
			videos.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
}
