/*
 * Supplies rows for choosing local videos, each drawn by a LocalVideoView built with the
 * constructor's type and given the list element at its position; recycled rows reuse the view kept
 * in their tag.
 */
package com.belvilor.android.general_aged.pgc.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.pgc.upload.view.LocalVideoView;

import java.util.List;

import unnamed.BaseListAdapter;

public class ChooseVideoAdapter extends BaseListAdapter<List<UploadingVideo>> {

    private Context context;
    private int mType;

    public ChooseVideoAdapter(Context context, int type) {
        super(context);
        this.context = context;
        mType = type;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LocalVideoView localVideoView = new LocalVideoView(context, mType);
        if (view == null) {
            // With a non-null root, inflate attaches the layout to the new LocalVideoView and
            // returns that root, so the row is the LocalVideoView itself.
            view = LayoutInflater.from(context).inflate(R.layout.local_video_view, localVideoView);
            localVideoView.initView(view);
            view.setTag(localVideoView);
        } else {
            localVideoView = (LocalVideoView) view.getTag();
        }
        localVideoView.setLocalVideo(getList().get(position));
        return view;
    }
}
