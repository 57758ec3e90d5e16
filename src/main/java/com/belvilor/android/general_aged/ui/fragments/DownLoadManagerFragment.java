package com.belvilor.android.general_aged.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.DaoManager;
import unnamed.DownloadDispatcher;
import unnamed.DownloadManager;

/**
 * The download queue page of the offline screen (ZeroFlowActivity): the kept videos still to
 * download, and one button that pauses or resumes the downloads.
 */
public class DownLoadManagerFragment extends BaseFragment {

	private final List<String> titles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private Button switchButton;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	};

	public static DownLoadManagerFragment newInstance(long rseq) {
		return new DownLoadManagerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		switchButton = new Button(inflater.getContext());
		switchButton.setOnClickListener(v -> {
			if (DownloadManager.isPaused()) {
				CacheManager.getInstance().resumeAll();
			} else {
				CacheManager.getInstance().pauseAll();
			}
			refreshData();
		});
		root.addView(switchButton);
		ListView list = new ListView(inflater.getContext());
		adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, titles);
		list.setAdapter(adapter);
		root.addView(list);
		getActivity().registerReceiver(receiver, new IntentFilter(DownloadDispatcher.BROADCAST_DOWNLOAD_STATE_CHANGED));
		isSetVisibleHintLoaded = true;
		refreshData();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void refreshData() {
		if (adapter == null) {
			return;
		}
		boolean paused = DownloadManager.isPaused();
		titles.clear();
		for (KeepVideo video : DaoManager.getDao(KeepVideoDao.class).getAll()) {
			if (video.keepDownload != KeepDownloadService.STATE_DOWNLOADED) {
				titles.add(video.title + (paused ? "  已暂停" : "  等待下载"));
			}
		}
		switchButton.setText(paused ? "全部开始" : "全部暂停");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFragmentResume() {
		refreshData();
	}
}
