package com.belvilor.android.general_aged.ui;

/**
 * The home tab (tab 0 of MainTabActivity): UserVideoActivity's category pager, under the name
 * the tab host and the views use.
 */
public class UserRecommendActivity extends UserVideoActivity {

	/** Whether the page of the given refer (e.g. a banner's "pvideo_<cid>") is the one shown. */
	public boolean isCurrentPage(String refer) {
		return matchesRefer(refer);
	}

	/** The category shown, as the source of what is opened from it. */
	public String getSource() {
		return getCurrentCid();
	}
}
