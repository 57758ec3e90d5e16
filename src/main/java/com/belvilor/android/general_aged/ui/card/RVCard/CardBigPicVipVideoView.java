package com.belvilor.android.general_aged.ui.card.RVCard;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.search.ui.SearchResultActivity;
import com.belvilor.android.general_aged.ui.PlayActivity;

import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.ImageLoader2;
import unnamed.NegativeFeedbackDialog;
import unnamed.StringUtils;

/**
 * Video card (ct "v"): a 16:9 picture with the duration, the title and the play count. A tap
 * plays the video; its dislike button opens the "not interested" panel, and a reason chosen
 * there takes the card out of its list.
 */
public class CardBigPicVipVideoView extends RVAbstractCard implements View.OnClickListener {

    private ImageView picView;
    private TextView durationView;
    private TextView titleView;
    private TextView playCountView;
    private ImageView dislikeView;

    public CardBigPicVipVideoView(Context context, String pageName) {
        super(context, pageName);
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_big_pic_video, this);
        picView = (ImageView) findViewById(R.id.iv_video_pic);
        durationView = (TextView) findViewById(R.id.tv_video_duration);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        playCountView = (TextView) findViewById(R.id.tv_video_play_count);
        picView.getLayoutParams().height = DisplayUtils.getScreenWidth(mContext) * 9 / 16;
        dislikeView = new ImageView(context);
        dislikeView.setImageResource(R.drawable.ic_negative_feedback);
        dislikeView.setScaleType(ImageView.ScaleType.CENTER);
        dislikeView.setOnClickListener(this);
        int size = DisplayUtils.dip2px(context, 40);
        ((FrameLayout) picView.getParent()).addView(dislikeView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        setOnClickListener(this);
    }

    @Override
    public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
        if (card == null || card.video == null) {
            return;
        }
        mCard = card;
        mPosition = position;
        Video video = card.video;
        ImageLoader2.loadImage(StringUtils.isEmpty(video.bigImgUrl) ? video.imgUrl : video.bigImgUrl, picView);
        titleView.setText(video.title);
        durationView.setText(StringUtils.formatDuration(video.duration * 1000L));
        playCountView.setText(String.format(getResources().getString(R.string.video_play_count_time),
                CommonUtils.formatCount((long) video.watchCount), CommonUtils.formatCount((long) video.favCount)));
        analyticsScanedWids(card, video, getReferCid(), getCardRefer(), position);
    }

    @Override
    public void onClick(View v) {
        if (v == dislikeView && mCard != null && mCard.video != null) {
            final CardContent.Card card = mCard;
            NegativeFeedbackDialog dialog = new NegativeFeedbackDialog(mContext, getCardRefer());
            dialog.bindTopicAndOptions(card.video.getTopic(), card.ct, card.video.wid, getCardRefer());
            dialog.setOnFeedbackListener(new NegativeFeedbackDialog.OnFeedbackListener() {
                @Override
                public void onNegativeFeedback() {
                    if (adapter != null && adapter.getList().remove(card)) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            dialog.showAt(v);
        } else if (mCard != null && mCard.video != null) {
            // A search result's player steps through the results of the same keyword.
            String query = mContext instanceof SearchResultActivity ? ((SearchResultActivity) mContext).getKeyword() : "";
            PlayActivity.startWithCard(mContext, mCard, mPosition, getCardRefer(), getReferCid(), query, "");
        }
    }
}
