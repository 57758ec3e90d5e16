package com.belvilor.android.general_aged.ui;

/**
 * Base of the screens that act on several videos at once.
 */
public class BaseBatchActionActivity extends BaseActivity {

	/** FavorManager offers the playlist popup at most once per screen. */
	public boolean qudanPopupShown;
}
