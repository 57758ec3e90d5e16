package com.belvilor.android.general_aged.ui.card.RVCard;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.ImageLoader2;

/**
 * VIP category card (ct "vip_home_videos"): the category name above a row of its first three
 * videos (card.vipVideos). A tap on a video plays it. Built in code: R has no layout for it.
 */
public class CardVipVideosView extends RVAbstractCard {

    private static final int COLUMNS = 3;

    private TextView titleView;
    private ImageView[] picViews = new ImageView[COLUMNS];
    private TextView[] nameViews = new TextView[COLUMNS];

    public CardVipVideosView(Context context, String pageName) {
        super(context, pageName);
        int pad = DisplayUtils.dip2px(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);
        LinearLayout row = new LinearLayout(context);
        int picHeight = (DisplayUtils.getScreenWidth(mContext) - pad * 2) / COLUMNS * 4 / 3;
        for (int i = 0; i < COLUMNS; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(pad / 2, pad, pad / 2, 0);
            picViews[i] = new ImageView(context);
            picViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(picViews[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, picHeight));
            nameViews[i] = new TextView(context);
            nameViews[i].setSingleLine(true);
            cell.addView(nameViews[i]);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
        if (card == null || card.vipVideos == null) {
            return;
        }
        mCard = card;
        mPosition = position;
        titleView.setText(card.vipVideos.classify == null ? "" : card.vipVideos.classify.name);
        List<Video> videos = card.vipVideos.videos;
        for (int i = 0; i < COLUMNS; i++) {
            final Video video = videos != null && i < videos.size() ? videos.get(i) : null;
            View cell = (View) picViews[i].getParent();
            cell.setVisibility(video == null ? View.INVISIBLE : View.VISIBLE);
            if (video == null) {
                continue;
            }
            ImageLoader2.loadImage(video.imgUrl, picViews[i]);
            nameViews[i].setText(video.title);
            final int videoPos = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.startWithVideoAndQuery(mContext, video, videoPos, getCardRefer(), getReferCid(), "", "");
                }
            });
            analyticsScanedWids(card, video, getReferCid(), getCardRefer(), position);
        }
    }
}
