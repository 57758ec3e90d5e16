package com.belvilor.android.general_aged.ui.card;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;

import unnamed.EventTracker;

/**
 * Base of the list cards: a view bound to one item (setCardContent) at a position, inside a page
 * (mRefer). Cards live in activities, so mContext is the hosting Activity.
 */
public abstract class AbstractCard<T> extends RelativeLayout {

	protected Activity mContext;
	protected CardContent.Card mCard;
	protected int mPosition;
	protected String mRefer;
	public String mReferCid;
	public String mReferWid;

	public AbstractCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
	}

	public AbstractCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = (Activity) context;
	}

	public AbstractCard(Context context, String refer) {
		super(context);
		mContext = (Activity) context;
		mRefer = refer;
	}

	public abstract void setCardContent(T content, int position, ViewGroup parent);

	public String getCardRefer() {
		return mRefer;
	}

	/**
	 * Records that a video was shown in a card of this page. card may be null for cards bound to a
	 * bare video.
	 */
	public void analyticsScanedWids(CardContent.Card card, Video video, String cid, String refer, int position) {
		if (video == null) {
			return;
		}
		EventTracker.getInstance().logShow(new String[]{
				"refer:" + refer,
				"wid:" + video.wid,
				"cid:" + cid,
				"ct:" + (card == null ? "" : card.ct),
				"referCid:" + (mReferCid == null ? "" : mReferCid),
				"pos:" + position
		});
	}
}
