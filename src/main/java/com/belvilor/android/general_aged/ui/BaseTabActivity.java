package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.app.ActivityGroup;

import com.belvilor.android.framework.store.model.UserInfo;

/**
 * Base of the screens that MainTabActivity hosts as its tabs (getParent() is the tab host).
 */
public class BaseTabActivity extends BaseActivity {

	/** The tab's button was tapped again while the tab was showing. */
	public void onTabReselected() {
		onRefresh();
	}

	public void onRefresh() {
	}

	/** MainTabActivity hands a change of the signed-in user to every tab here. */
	public void onUserChanged(UserInfo oldUser, UserInfo curUser) {
		onUserInfoChanged(oldUser, curUser);
	}

	public void onUserInfoChanged(UserInfo oldUser, UserInfo curUser) {
	}

	/** Called on the showing tab when another tab button is checked; no tab keeps a floating view. */
	public void checkFloatView() {
	}

	/** Reloads the page the tab shows. */
	public void refreshCurrent() {
	}

	/**
	 * The page indicator's tab tap: UserPayVideoActivity takes it as onSelectTabClick,
	 * UserVideoActivity as onRefreshRequested.
	 */
	public void onSelectTabClick() {
		onRefreshRequested();
	}

	public void onRefreshRequested() {
	}

	/** Whether this is the tab the host shows; a tab screen started on its own always is. */
	protected boolean isCurrentTab() {
		Activity parent = getParent();
		return !(parent instanceof ActivityGroup) || ((ActivityGroup) parent).getCurrentActivity() == this;
	}

	protected boolean isTabSelected() {
		return isCurrentTab();
	}
}
