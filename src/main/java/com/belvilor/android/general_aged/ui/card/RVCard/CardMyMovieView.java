package com.belvilor.android.general_aged.ui.card.RVCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.PlayActivity;

import unnamed.ImageLoader2;

/**
 * Film cell of a grid (ct "my_vip_video" / "vip_video"): poster and title. A tap plays the film.
 */
public class CardMyMovieView extends RVAbstractCard implements View.OnClickListener {

    private ImageView coverView;
    private TextView titleView;

    public CardMyMovieView(Context context, String pageName) {
        this(context, pageName, R.layout.list_item_card_my_movie_view);
    }

    protected CardMyMovieView(Context context, String pageName, int layoutId) {
        super(context, pageName);
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        coverView = (ImageView) findViewById(R.id.iv_movie_cover);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        setOnClickListener(this);
    }

    @Override
    public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
        if (card == null || card.video == null) {
            return;
        }
        mCard = card;
        mPosition = position;
        ImageLoader2.loadImage(card.video.imgUrl, coverView);
        titleView.setText(card.video.title);
        analyticsScanedWids(card, card.video, getReferCid(), getCardRefer(), position);
    }

    @Override
    public void onClick(View v) {
        if (mCard != null && mCard.video != null) {
            PlayActivity.startWithCard(mContext, mCard, mPosition, getCardRefer(), getReferCid(), "", "");
        }
    }
}
