package com.belvilor.android.general_aged.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheUtils;
import unnamed.DaoManager;

/**
 * The list under the player while offline: the videos saved on this device; the next one after
 * the video playing is what plays next. It has no related cards or snaps.
 */
public class LocalVideosFragment extends BasePlayFragment {

    private final List<Video> videos = new ArrayList<>();
    private Video video;

    public static LocalVideosFragment newInstance(Video video, long referSeq) {
        LocalVideosFragment fragment = new LocalVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        bundle.putLong("rseq", referSeq);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = (Video) getArguments().getSerializable("video");
        loadVideos();
    }

    /** Kept videos that are downloaded (keepDownload 2) or whose file is on this device. */
    private void loadVideos() {
        videos.clear();
        List<KeepVideo> kept = DaoManager.getDao(KeepVideoDao.class).getAll();
        if (kept != null) {
            for (KeepVideo kv : kept) {
                if (kv != null && (kv.keepDownload == 2 || CacheUtils.isCached(kv.wid))) {
                    videos.add(kv);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            ListView list = new ListView(getActivity());
            List<String> titles = new ArrayList<>();
            for (Video v : videos) {
                titles.add(v.title == null ? "" : v.title);
            }
            list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener((parent, view, position, id) -> {
                PlayActivity activity = (PlayActivity) getActivity();
                if (activity != null) {
                    activity.switchToVideo(videos.get(position), position, activity.getRefer(), activity.getSourceFlag());
                }
            });
            rootView = list;
        }
        return rootView;
    }

    /** The saved video after the one playing (the first one when it is not in the list). */
    @Override
    public Video getVideo() {
        Video current = getActivity() instanceof PlayActivity ? ((PlayActivity) getActivity()).getVideo() : video;
        int index = current == null ? -1 : videos.indexOf(current);
        return index + 1 < videos.size() ? videos.get(index + 1) : null;
    }

    @Override
    public List<CardContent.Card> getRelatedCards() {
        return null;
    }

    @Override
    public List<Snap> getRelatedSnaps() {
        return null;
    }
}
