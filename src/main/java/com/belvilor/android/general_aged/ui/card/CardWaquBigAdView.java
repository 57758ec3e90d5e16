/*
 * Shows a large advertisement card with a half-screen-width picture, a title, a description and an
 * optional download label. initView inflates the layout with adType 1. setCardContent stores the
 * card and position, fills the views and reports the ad as seen with type "1". A tap on the card
 * hands off to clickAd when an advert is bound. Cards without a waquAdvert are ignored at bind
 * time.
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

import unnamed.DisplayUtils;
import unnamed.ImageLoader2;
import unnamed.StringUtils;

public class CardWaquBigAdView extends AbstractWaquAdCard<CardContent.Card> implements View.OnClickListener {

    public CardWaquBigAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardWaquBigAdView(Context context, String refer) {
        super(context, refer);
        initView();
    }

    public ImageView mainPicView;
    public TextView titleView;
    public TextView desView;
    public TextView downloadView;

    @Override
    public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
        // A missing advert returns before mCard is set, so a later click still acts on the last
        // advert bound.
        if (card == null || card.waquAdvert == null) {
            return;
        }
        this.mCard = card;
        this.adPosition = position;
        bindAd();
        // The refer passed on is mRefer joined to the ad source with "_", e.g. "home_x" for refer
        // "home" and source "x"; the action is turned into a string and "1" marks the big layout.
        analyticsScanedOtherLads(mCard.waquAdvert, mRefer + "_" + mCard.waquAdvert.source, this.adPosition, mCard.waquAdvert.adid, mCard.waquAdvert.title, mCard.waquAdvert.action + "", 1 + "");
    }

    private void initView() {
        adType = 1;
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_waqu_big_ad, this);
        titleView = (TextView) findViewById(R.id.tv_title_ad);
        desView = (TextView) findViewById(R.id.tv_des_ad);
        downloadView = (TextView) findViewById(R.id.tv_ad_download);
        mainPicView = (ImageView) findViewById(R.id.ad_main_pic_iv);

        // The picture is half as tall as the screen is wide, e.g. 540 px on a 1080 px screen.
        mainPicView.getLayoutParams().height = DisplayUtils.getScreenWidth(mContext) / 2;
        // On these four refer values the content view's margins are zeroed; its layout params must
        // be LinearLayout.LayoutParams or the cast throws.
        if ("psresult_v".equals(mRefer) || "psresult_all".equals(mRefer) || "pplays".equals(mRefer) || "pplayb".equals(mRefer)) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.ad_content_view).getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        }
        setOnClickListener(this);
    }

    private void bindAd() {
        if (mCard.waquAdvert != null) {
            // When the description is empty the title is shown in its place, so the second line is
            // never left blank.
            desView.setText(StringUtils.isEmpty(mCard.waquAdvert.desc) ? mCard.waquAdvert.title : mCard.waquAdvert.desc);
            titleView.setText(mCard.waquAdvert.title);
            // Only action 1 shows the download label; every other action hides it.
            if (mCard.waquAdvert.action == 1) {
                downloadView.setVisibility(View.VISIBLE);
            } else {
                downloadView.setVisibility(View.GONE);
            }
            ImageLoader2.loadImage(mCard.waquAdvert.imageUrl, mainPicView);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCard == null || mCard.waquAdvert == null) {
            return;
        }
        clickAd();
    }

}
