package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.fragments.CardMsgListFragment;

import java.util.Collections;

import unnamed.ApiUrls;
import unnamed.FavorManager;

/**
 * 我的收藏: the videos the user liked (getCollectUrl). In edit mode (the title action) a tap
 * takes the video out of the favourites (FavorManager.removeFavors).
 */
public class MyFavActivity extends BaseViewPageActivity {

	public static void start(Context context, String refer) {
		Intent intent = new Intent(context, MyFavActivity.class);
		intent.putExtra("source_refer", refer);
		context.startActivity(intent);
	}

	public static class FavListFragment extends CardMsgListFragment {
		@Override
		protected void onCardClick(int position) {
			final CardContent.Card card = cards.get(position);
			if (!editMode || card.video == null) {
				super.onCardClick(position);
				return;
			}
			FavorManager.removeFavors(getActivity(), Collections.singletonList(card), getRefer(), true,
					new FavorManager.FavorCallback() {
						@Override
						public void onAdded() {
						}

						@Override
						public void onRemoved() {
							cards.remove(card);
							adapter.notifyDataSetChanged();
						}
					});
		}

		@Override
		protected String getListUrl() {
			return ApiUrls.getInstance().getCollectUrl;
		}

		@Override
		protected String getRefer() {
			return "pmyv";
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.actionIcon.setVisibility(View.GONE);
		mTitleBar.actionText.setVisibility(View.VISIBLE);
		mTitleBar.actionText.setText("编辑");
		mTitleBar.actionText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mTitleBar.actionText) {
			toggleEditMode();
		}
	}

	@Override
	protected void createFragments() {
		fragments[0] = new FavListFragment();
	}

	@Override
	protected String[] getTabTitles() {
		return new String[]{"我的收藏"};
	}

	@Override
	protected int getDefaultTab() {
		return 0;
	}

	@Override
	protected void refreshCurrentTab() {
		fragments[0].reloadData();
	}

	@Override
	protected void setRefreshing(boolean refreshing) {
		fragments[0].setRefreshing(refreshing);
	}

	@Override
	public boolean canGoBack() {
		return fragments[0].canGoBack();
	}

	@Override
	public void onBack() {
	}

	@Override
	public String getRefer() {
		return "pmyv";
	}
}
