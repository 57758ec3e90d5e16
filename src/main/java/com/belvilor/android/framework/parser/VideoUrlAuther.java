package com.belvilor.android.framework.parser;

import com.belvilor.android.framework.store.model.PlayUrl;
import com.belvilor.android.framework.store.model.Video;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.JsonUtil;
import unnamed.StringUtils;

/**
 * Picks the play address of a video for a resolution from the video's own address list, which
 * holds one source per resolution from low to high ("normal", "high", "super"). Runs
 * synchronously; callers keep it off the main thread.
 */
public class VideoUrlAuther {

    private static final List<String> RESOLUTIONS = Arrays.asList("normal", "high", "super");

    /** The first try: the source of the asked resolution, else of the best lower one. */
    public void parse(Video video, VideoResolu resolu, boolean auth) {
        resolu.index = 0;
        parseByType(video, resolu, auth);
    }

    /**
     * The source at resolu.index in the order: the asked resolution first, then the others. No
     * source left leaves playUrl null.
     */
    public void parseByType(Video video, VideoResolu resolu, boolean auth) {
        List<PlayUrl> sources = sourcesOf(video);
        resolu.urls.clear();
        for (int i = 0; i < sources.size() && i < RESOLUTIONS.size(); i++) {
            resolu.urls.add(RESOLUTIONS.get(i));
        }
        resolu.playUrl = null;
        if (sources.isEmpty()) {
            resolu.message = "视频地址获取失败";
            return;
        }
        int wanted = Math.max(0, Math.min(RESOLUTIONS.indexOf(resolu.resolu), sources.size() - 1));
        List<Integer> order = new ArrayList<>();
        order.add(wanted);
        for (int i = sources.size() - 1; i >= 0; i--) {
            if (i != wanted) {
                order.add(i);
            }
        }
        if (resolu.index < order.size()) {
            int at = order.get(resolu.index);
            resolu.playUrl = sources.get(at);
            resolu.resoluType = at < RESOLUTIONS.size() ? RESOLUTIONS.get(at) : resolu.resolu;
            resolu.message = null;
        }
    }

    private static List<PlayUrl> sourcesOf(Video video) {
        List<PlayUrl> list = null;
        String json = video == null ? null : video.getPlayUrls();
        if (StringUtils.isNotEmpty(json)) {
            list = JsonUtil.fromJson(json, new TypeToken<List<PlayUrl>>() {
            }.getType());
        }
        List<PlayUrl> sources = new ArrayList<>();
        if (list != null) {
            for (PlayUrl url : list) {
                if (url != null && StringUtils.isNotEmpty(url.url)) {
                    sources.add(url);
                }
            }
        }
        return sources;
    }
}
