package com.belvilor.android.general_aged.ui.card;

import android.content.Context;
import android.util.AttributeSet;

import com.belvilor.android.general_aged.ad.model.WaquAdvertisement;

import unnamed.EventTracker;

/**
 * Base of the app's own ad cards (big picture adType 1, small adType 0) bound to mCard.waquAdvert.
 */
public abstract class AbstractWaquAdCard<T> extends AbstractCard<T> {

	protected int adType;
	protected int adPosition;

	public AbstractWaquAdCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractWaquAdCard(Context context, String refer) {
		super(context, refer);
	}

	/** Records that the ad was shown. */
	protected void analyticsScanedOtherLads(WaquAdvertisement ad, String source, int position, String adid,
			String title, String action, String adType) {
		if (ad == null) {
			return;
		}
		EventTracker.getInstance().logShow(new String[]{
				"refer:" + mRefer,
				"source:" + source,
				"adid:" + adid,
				"title:" + title,
				"action:" + action,
				"adType:" + adType,
				"pos:" + position
		});
	}

	/** Records a click on the bound ad. */
	protected void clickAd() {
		if (mCard == null || mCard.waquAdvert == null) {
			return;
		}
		WaquAdvertisement ad = mCard.waquAdvert;
		EventTracker.getInstance().onEvent("adcli", new String[]{
				"refer:" + mRefer,
				"adid:" + ad.adid,
				"source:" + ad.source,
				"action:" + ad.action,
				"adType:" + adType,
				"pos:" + adPosition
		});
	}
}
