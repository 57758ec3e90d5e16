package com.belvilor.android.general_aged.player.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.player.playview.PlayView;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.NextPlayInfo;

/**
 * The list beside the full-screen player: the videos of the current list (the related cards of
 * the play screen); a tap plays one and closes the list.
 */
public class PlayListFullScreenView extends ListView {

    private PlayView playView;
    private final List<Video> videos = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public PlayListFullScreenView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> play(position));
    }

    public void setPlayView(PlayView playView) {
        this.playView = playView;
    }

    public void show() {
        videos.clear();
        adapter.clear();
        PlayActivity activity = playView.getActivity();
        NextPlayInfo info = activity.nextVideoFinder == null ? null : activity.nextVideoFinder.getCards();
        if (info != null && info.cards != null) {
            for (CardContent.Card card : info.cards) {
                if (card.video != null) {
                    videos.add(card.video);
                    adapter.add(card.video.title);
                }
            }
        }
        setVisibility(View.VISIBLE);
    }

    private void play(int position) {
        PlayActivity activity = playView.getActivity();
        Video video = videos.get(position);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        activity.playerHelper.prepare(false, false);
        activity.switchToVideo(video, position, activity.getRefer(), activity.getSourceFlag());
    }
}
