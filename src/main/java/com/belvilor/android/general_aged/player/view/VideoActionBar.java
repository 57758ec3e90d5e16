package com.belvilor.android.general_aged.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.audio.player.AudioService;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.player.playview.PlayView;

import unnamed.NextPlayInfo;
import unnamed.Playlist;
import unnamed.StringUtils;

/**
 * The top bar of the full-screen player (R.id.view_video_action_bar): the title, the playlist
 * (for playlist videos), "listen" (the video, then the current list, as background audio) and
 * "more" (speed, TV, report). Shown in landscape only.
 */
public class VideoActionBar extends LinearLayout implements View.OnClickListener {

    private final TextView titleView;
    private final TextView playlistButton;
    private final TextView listenButton;
    private final TextView moreButton;
    private PlayView playView;

    public VideoActionBar(Context context) {
        this(context, null);
    }

    public VideoActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = item(context, "", 1);
        playlistButton = item(context, "列表", 0);
        listenButton = item(context, "听", 0);
        moreButton = item(context, "更多", 0);
        playlistButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        setVisibility(GONE);
    }

    private TextView item(Context context, String text, float weight) {
        TextView view = new TextView(context);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(16, 16, 16, 16);
        view.setSingleLine(true);
        view.setText(text);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setVideo(Video video, PlayView playView) {
        this.playView = playView;
        titleView.setText(video.title);
        playlistButton.setVisibility(StringUtils.isNotEmpty(video.playlist) ? VISIBLE : GONE);
        reset();
    }

    /** Follows the play mode: shown in landscape (0), hidden in portrait. */
    public void reset() {
        setVisibility(playView != null && playView.getPlayMode() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (playView == null) {
            return;
        }
        if (v == playlistButton) {
            playView.showPlayList();
        } else if (v == listenButton) {
            listen();
        } else if (v == moreButton) {
            playView.showSpeedView();
        }
    }

    /** Hands the video, from the position reached, and the list after it to AudioService. */
    private void listen() {
        playView.suspendPlayback();
        playView.saveHistory();
        Playlist playlist = new Playlist(playView.getCurrentVideo());
        NextPlayInfo info = playView.getActivity().nextVideoFinder == null ? null
                : playView.getActivity().nextVideoFinder.getCards();
        if (info != null && info.cards != null) {
            for (CardContent.Card card : info.cards) {
                if (card.video != null) {
                    playlist.getVideos().add(card.video);
                }
            }
        }
        AudioService.start(getContext(), playlist);
    }
}
