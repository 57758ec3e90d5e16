package com.belvilor.android.general_aged.ui;

import com.belvilor.android.general_aged.ad.model.WaquPreAd;

/**
 * The ad shell of the player screen. No ad service is connected in this build, so no ad is
 * shown and these hooks have nothing to open, close or stop.
 */
public class BaseAdActivity extends BaseActivity {

	public void showPreAd(WaquPreAd ad) {
	}

	public void showSmallWindowAd(WaquPreAd ad) {
	}

	public void closeSmallWindow() {
	}

	public void adPlayStop() {
	}

	/** The player's state for the ads: 1 when the video finished, 0 when casting went full screen. */
	public void applyFlag(int flag) {
	}
}
