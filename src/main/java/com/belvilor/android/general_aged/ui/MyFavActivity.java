package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;

import com.belvilor.android.general_aged.ui.fragments.CardMsgListFragment;

import unnamed.ApiUrls;

/**
 * 我的收藏: the videos the user liked (getCollectUrl).
 */
public class MyFavActivity extends BaseViewPageActivity {

	public static void start(Context context, String refer) {
		Intent intent = new Intent(context, MyFavActivity.class);
		intent.putExtra("source_refer", refer);
		context.startActivity(intent);
	}

	public static class FavListFragment extends CardMsgListFragment {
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
	}

	@Override
	public boolean canGoBack() {
		return false;
	}

	@Override
	public void onBack() {
	}

	@Override
	public String getRefer() {
		return "pmyv";
	}
}
