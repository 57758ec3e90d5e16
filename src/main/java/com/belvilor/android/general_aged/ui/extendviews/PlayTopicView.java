package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.player.playview.PlayView;

/**
 * The prompt over the player that names the video's topic (R.id.ptv_topicview); a tap opens the
 * topic dialog of the play screen.
 */
public class PlayTopicView extends TextView implements View.OnClickListener {

    private Video video;
    private PlayView playView;

    public PlayTopicView(Context context) {
        this(context, null);
    }

    public PlayTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setVisibility(GONE);
    }

    /** Shows the prompt for the video; a video without a topic shows nothing. */
    public void setVideo(Video video, PlayView playView) {
        this.video = video;
        this.playView = playView;
        refresh();
    }

    /** Re-reads the topic (it may have been followed or removed meanwhile). */
    public void refresh() {
        Topic topic = video == null ? null : video.getTopic();
        if (topic == null) {
            setVisibility(GONE);
            return;
        }
        setText((topic.liked ? "已关注专题：" : "关注专题：") + topic.name);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Topic topic = video == null ? null : video.getTopic();
        if (topic != null && playView != null) {
            playView.getActivity().showTopicDialog(topic, playView.getActivity().getRelatePlaylist());
        }
    }
}
