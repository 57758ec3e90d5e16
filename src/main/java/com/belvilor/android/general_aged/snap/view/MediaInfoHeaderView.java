package com.belvilor.android.general_aged.snap.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.snap.content.MediaInfoContent;
import com.belvilor.android.general_aged.ui.BaseActivity;

import unnamed.FavorManager;

/**
 * Header under the player: the title of the video playing with its play, upvote and comment
 * counts, the keep button (favourite or not, FavorManager) and the server's tip once its media
 * info arrived.
 */
public class MediaInfoHeaderView extends LinearLayout {

    private final TextView titleView;
    private final TextView countView;
    private final TextView tipView;
    private final TextView keepView;
    private Video video;
    private MediaInfoContent mediaInfo;

    public MediaInfoHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        titleView = addText(20, Color.BLACK);
        countView = addText(15, Color.DKGRAY);
        tipView = addText(15, Color.RED);
        keepView = addText(18, Color.BLUE);
        keepView.setId(R.id.btn_favor);
        keepView.setOnClickListener(v -> keep());
    }

    /** Favours the video shown, or takes it out of the favourites when it is in. */
    private void keep() {
        Video v = shown();
        String refer = getContext() instanceof BaseActivity ? ((BaseActivity) getContext()).getRefer() : "";
        FavorManager.FavorCallback callback = new FavorManager.FavorCallback() {
            @Override
            public void onAdded() {
                refreshView();
            }

            @Override
            public void onRemoved() {
                refreshView();
            }
        };
        if (v.saved) {
            FavorManager.removeFavor(getContext(), v, refer, true, callback);
        } else {
            FavorManager.addFavor(getContext(), v, refer, true, callback);
        }
    }

    private Video shown() {
        return mediaInfo != null && mediaInfo.videoInfo != null ? mediaInfo.videoInfo : video;
    }

    private TextView addText(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        addView(view);
        return view;
    }

    /** A new video drops the media info of the previous one. */
    public void setVideo(Video video) {
        this.video = video;
        this.mediaInfo = null;
        refreshView();
    }

    public void setMediaInfo(MediaInfoContent mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void refreshView() {
        Video v = shown();
        if (v == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(v.title == null ? "" : v.title);
        countView.setText(v.watchCount + "次播放   " + v.upvoteNum + "赞   " + v.commentCount + "评论");
        keepView.setText(v.saved ? R.string.action_un_favor : R.string.action_favor);
        String tip = mediaInfo == null ? null : mediaInfo.tip;
        tipView.setText(tip == null ? "" : tip);
        tipView.setVisibility(tip == null || tip.isEmpty() ? GONE : VISIBLE);
    }
}
