package com.belvilor.android.general_aged.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the pages that the pager screens hold. The screen tells the page when it is shown or
 * left (onFragmentResume / onFragmentPause); the other hooks do nothing unless a page needs them.
 */
public abstract class BaseFragment extends Fragment {

	/** Set once the first page of data was loaded, by onCreateView or setUserVisibleHint. */
	protected boolean isSetVisibleHintLoaded;

	public void onFragmentResume() {
	}

	/** As onFragmentResume, with the refer sequence of the hosting screen's visit. */
	public void onFragmentResume(long referSeq) {
		onFragmentResume();
	}

	public void onFragmentPause() {
	}

	public void refreshData() {
	}

	public void onRefresh() {
	}

	public void reloadData() {
	}

	/** Whether back should first leave a state of the page (edit mode) rather than the screen. */
	public boolean canGoBack() {
		return false;
	}

	public void setRefreshing(boolean refreshing) {
	}
}
