/*
 * Shows a small advertisement card with a title, a description and a picture. It follows the big
 * ad card: adType 0, seen reports with type "0", and clicks passed to clickAd. Unlike the big card
 * it reacts only to clicks whose source is the card itself. The description is shown as given,
 * with no fallback to the title.
 */
package com.belvilor.android.general_aged.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;

import unnamed.ImageLoader2;

public class CardWaquSmallAdView extends AbstractWaquAdCard<CardContent.Card> implements View.OnClickListener {

	public CardWaquSmallAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public CardWaquSmallAdView(Context context, String refer) {
		super(context, refer);
		initView();
	}

	public ImageView mainPicView;
	public ImageView extraPicView;
	public TextView titleView;
	public TextView desView;

	@Override
	public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
		if (card == null || card.waquAdvert == null) {
			return;
		}
		this.adPosition = position;
		this.mCard = card;
		bindAd();
		// The final "0" marks the small layout in the seen report, matching adType set in
		// initView.
		analyticsScanedOtherLads(mCard.waquAdvert, mRefer + "_" + mCard.waquAdvert.source, this.adPosition, mCard.waquAdvert.adid, mCard.waquAdvert.title, mCard.waquAdvert.action + "", 0 + "");
	}

	private void initView() {
		adType = 0;
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_waqu_small_ad, this);
		titleView = (TextView) findViewById(R.id.ad_title_tv);
		desView = (TextView) findViewById(R.id.ad_des_tv);
		mainPicView = (ImageView) findViewById(R.id.ad_main_pic_iv);

		// For these refer values the content view's margins are removed; the cast needs
		// LinearLayout.LayoutParams on ad_content_view.
		if ("psresult_v".equals(mRefer) || "psresult_all".equals(mRefer) || "pplays".equals(mRefer) || "pplayb".equals(mRefer)) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.ad_content_view).getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
		}
		setOnClickListener(this);
	}

	/**
	 * Callers must have set mCard with a non-null waquAdvert first, which setCardContent checks
	 * before calling here.
	 */
	private void bindAd() {
		titleView.setText(mCard.waquAdvert.title);
		desView.setText(mCard.waquAdvert.desc);
		ImageLoader2.loadImage(mCard.waquAdvert.imageUrl, mainPicView);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any child view that registered this listener are ignored; only the card
		// itself triggers clickAd.
		if (v != this || mCard == null || mCard.waquAdvert == null) {
			return;
		}
		clickAd();
	}

}
