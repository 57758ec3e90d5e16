package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.extendviews.BaseTitleBar;

import unnamed.BaseViewHolder;
import unnamed.ConfirmDialog;
import unnamed.DownloadDispatcher;
import unnamed.DownloadVideoAdapter;
import unnamed.DownloadVideoLoader;
import unnamed.VideoDownloadHelper;

/**
 * 我的下载: the downloaded videos, played from storage on a tap; a long press deletes one (its
 * row and its file).
 */
public class MyDownloadActivity extends BaseActivity {

	private DownloadVideoAdapter adapter;

	public static void invoke(Activity activity, String refer) {
		Intent intent = new Intent(activity, MyDownloadActivity.class);
		intent.putExtra("source_refer", refer);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new BaseTitleBar(this));
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		root.addView(list);
		setContentView(root);
		mTitleBar.titleView.setText("我的下载");
		mTitleBar.setActionVisible(false);

		adapter = new DownloadVideoAdapter(this, getRefer()) {
			@Override
			protected void onBindItemPosition(final BaseViewHolder holder, int position) {
				super.onBindItemPosition(holder, position);
				holder.itemView.setOnLongClickListener(v -> {
					confirmDelete(getItem(holder.getAdapterPosition()));
					return true;
				});
			}
		};
		adapter.setOnItemClickListener((view, position) ->
				PlayActivity.startWithVideoAndQuery(this, adapter.getItem(position), position, "pmym_f_u", "", "", ""));
		list.setAdapter(adapter);
		refresh();
	}

	private void refresh() {
		adapter.setList(new java.util.ArrayList<Video>(DownloadVideoLoader.getDownloadedVideos()));
		adapter.notifyDataSetChanged();
	}

	private void confirmDelete(final Video video) {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage("确定删除该视频？");
		dialog.setPositiveButton("删除", v -> {
			dialog.dismiss();
			VideoDownloadHelper.deleteKeepVideo(video);
			DownloadDispatcher.notifyResult(this, video, false);
			refresh();
		});
		dialog.setNegativeButton(R.string.app_cancel, v -> dialog.dismiss());
		dialog.show();
	}

	@Override
	public String getRefer() {
		return "pmym";
	}
}
