package com.belvilor.android.general_aged.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.snap.content.MediaInfoContent;
import com.belvilor.android.general_aged.ui.PlayActivity;

import unnamed.CommonUtils;
import unnamed.ImageLoader2;
import unnamed.MediaInfoFetcher;
import unnamed.StringUtils;

/**
 * Snap card (ct "qudian"): the snap's picture, title and duration. A tap plays the snap's source
 * video from the snap's start time.
 */
public class CardSnapView extends AbstractCard<CardContent.Card> implements View.OnClickListener {

	private ImageView picView;
	private TextView titleView;
	private TextView durationView;

	public CardSnapView(Context context, String refer) {
		super(context, refer);
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_snap_view, this);
		picView = (ImageView) findViewById(R.id.iv_snap_pic);
		titleView = (TextView) findViewById(R.id.tv_title);
		durationView = (TextView) findViewById(R.id.tv_duration);
		setOnClickListener(this);
	}

	@Override
	public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
		if (card == null || card.qudian == null) {
			return;
		}
		mCard = card;
		mPosition = position;
		ImageLoader2.loadImage(card.qudian.imgUrl, picView);
		titleView.setText(card.qudian.title);
		durationView.setText(StringUtils.formatDuration(card.qudian.duration * 1000L));
	}

	@Override
	public void onClick(View v) {
		if (mCard == null || mCard.qudian == null || StringUtils.isEmpty(mCard.qudian.sourceVideo)) {
			return;
		}
		final Snap snap = mCard.qudian;
		new MediaInfoFetcher().fetch(snap.sourceVideo, new MediaInfoFetcher.MediaInfoCallback() {
			@Override
			public void onSuccess(MediaInfoContent mediaInfo) {
				// The player resumes a video at its msec (the reply key playTime).
				mediaInfo.videoInfo.msec = snap.startTime;
				PlayActivity.startWithVideo(mContext, mediaInfo.videoInfo, mPosition, getCardRefer(), false);
			}

			@Override
			public void onError() {
				CommonUtils.showToast("相关趣点获取失败");
			}
		});
	}
}
