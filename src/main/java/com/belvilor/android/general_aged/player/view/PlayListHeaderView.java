package com.belvilor.android.general_aged.player.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the list under the player: the videos of the list the current video was opened from
 * (a playlist here; episodes, kept videos and search results in the subclasses), the current one
 * marked. Tapping a video switches the player to it.
 */
public class PlayListHeaderView extends LinearLayout {

    private final String sourceFlag;
    private final String title;
    private final TextView titleView;
    private final LinearLayout items;
    private final HorizontalScrollView scroller;
    private final List<Video> videos = new ArrayList<>();
    private Video currentVideo;
    private PlayList playList;

    public PlayListHeaderView(Context context, String sourceFlag) {
        this(context, sourceFlag, "播放列表");
    }

    protected PlayListHeaderView(Context context, String sourceFlag, String title) {
        super(context);
        this.sourceFlag = sourceFlag;
        this.title = title;
        setOrientation(VERTICAL);
        int pad = dp(10);
        setPadding(pad, pad, pad, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        addView(titleView);
        scroller = new HorizontalScrollView(context);
        items = new LinearLayout(context);
        scroller.addView(items);
        addView(scroller);
        clear();
    }

    /** Empties the list until the next page arrives. */
    public void clear() {
        videos.clear();
        items.removeAllViews();
        refreshTitle();
    }

    public void updatePlayList(PlayList playList) {
        if (playList != null) {
            this.playList = playList;
            refreshTitle();
        }
    }

    /** Shows the loaded window of the list; needLocate scrolls to the current video. */
    public void setVideos(List<Video> list, Video current, boolean needLocate) {
        videos.clear();
        videos.addAll(list);
        currentVideo = current;
        items.removeAllViews();
        for (int i = 0; i < videos.size(); i++) {
            items.addView(buildItem(videos.get(i), i));
        }
        refreshTitle();
        setCurrentVideo(current);
        final int index = current == null ? -1 : videos.indexOf(current);
        if (needLocate && index >= 0) {
            scroller.post(() -> scroller.scrollTo(items.getChildAt(index).getLeft(), 0));
        }
    }

    public void setCurrentVideo(Video video) {
        currentVideo = video;
        for (int i = 0; i < items.getChildCount(); i++) {
            ((TextView) items.getChildAt(i)).setTextColor(videos.get(i).equals(video) ? Color.RED : Color.DKGRAY);
        }
    }

    private TextView buildItem(final Video video, final int position) {
        TextView item = new TextView(getContext());
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setWidth(dp(140));
        item.setMaxLines(2);
        item.setPadding(0, dp(6), dp(12), dp(6));
        item.setText(video.title == null ? "" : video.title);
        item.setOnClickListener(v -> {
            if (getContext() instanceof PlayActivity && !video.equals(currentVideo)) {
                PlayActivity activity = (PlayActivity) getContext();
                activity.switchToVideo(video, position, activity.getRefer(), sourceFlag);
            }
        });
        return item;
    }

    private void refreshTitle() {
        int total = playList != null && playList.total > 0 ? playList.total : videos.size();
        titleView.setText(total > 0 ? title + "（" + total + "）" : title);
        setVisibility(videos.isEmpty() ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
