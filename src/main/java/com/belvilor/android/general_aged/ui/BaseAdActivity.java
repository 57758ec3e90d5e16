package com.belvilor.android.general_aged.ui;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ad.model.WaquPreAd;
import com.belvilor.android.general_aged.player.mc.PlayController;

/**
 * The ad shell of the player screen. No ad service is connected in this build, so no ad is
 * shown and the ad hooks have nothing to open, close or stop.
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

	/** The player takes this play mode: 1 portrait when the video finished, 0 landscape when casting went full screen. */
	public void applyFlag(int flag) {
		PlayController controller = (PlayController) findViewById(R.id.play_controller);
		if (controller != null) {
			controller.getPlayView().setPlayMode(flag, false);
		}
	}
}
