/*
 * Fills a three-column grid of local videos, each cell showing a square thumbnail and the
 * formatted duration. getView sizes the cell, caches its views in a ViewHolder, then picks a
 * thumbnail source: an existing image file or cached bitmap goes through ImageLoader2, otherwise
 * setBitmap extracts a frame on a background thread and hands it to the main thread. The holder
 * records which video it shows, so a late frame is dropped once the cell has been recycled for
 * another video.
 */
package com.belvilor.android.general_aged.pgc.upload.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;

import java.io.File;

import unnamed.BaseListAdapter;
import unnamed.BitmapUtils;
import unnamed.DisplayUtils;
import unnamed.ImageLoader2;
import unnamed.StringUtils;

public class LocalVideoGvAdapter extends BaseListAdapter<UploadingVideo> {

    private Context context;

    public LocalVideoGvAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder videoHolder = null;
        if (convertView == null) {
            videoHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.local_video_item_view,
                    null);
            videoHolder.mContentRlayer = (RelativeLayout) convertView.findViewById(R.id.layer_content);
            videoHolder.videoImageView = (ImageView) convertView
                    .findViewById(R.id.video_item_image_view);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) videoHolder.mContentRlayer
                    .getLayoutParams();
            // three columns, 12dp of total margin
            mParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(mContext, 12.0F))
                    / 3;
            // Height repeats the width formula so each cell is square; for instance a 1080px
            // screen where 12dp comes to 36px gives (1080 - 36) / 3 = 348px per side.
            mParams.height = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(mContext, 12.0F))
                    / 3;
            videoHolder.mContentRlayer.setLayoutParams(mParams);
            videoHolder.videoDuration = (TextView) convertView.findViewById(R.id.video_duration);
            convertView.setTag(videoHolder);
        } else {
            videoHolder = (ViewHolder) convertView.getTag();
        }
        final UploadingVideo uploadVideo = getList().get(i);
        // Set before any thumbnail work starts, so the background result in setBitmap can tell
        // whether this holder still shows the same video.
        videoHolder.boundVideo = uploadVideo;
        videoHolder.videoDuration.setText(StringUtils.formatDuration(uploadVideo.duration));
        final View view = convertView;
        if (StringUtils.isEmpty(uploadVideo.videoImgPath)) {
            // The derived path is stored on the model, so later calls for this video take the
            // other branch and test the same file; setBitmap also saves an extracted frame there.
            uploadVideo.videoImgPath = "/storage/emulated/0/DCIM/.thumbnails/" + uploadVideo.title + ".jpg";
            final File imgFile = new File(uploadVideo.videoImgPath);
            if (imgFile.exists()) {
                ImageLoader2.displayImage(uploadVideo.videoImgPath, videoHolder.videoImageView);
            } else {
                setBitmap(uploadVideo, videoHolder, view);
            }
        } else {
            File imgFile = new File(uploadVideo.videoImgPath);
            // A bitmap already in ImageLoader2's cache is enough to display even when the file is
            // absent.
            if (imgFile.exists() || ImageLoader2.getCachedBitmap(uploadVideo.videoImgPath) != null) {
                ImageLoader2.displayImage(uploadVideo.videoImgPath, videoHolder.videoImageView);
            } else {
                setBitmap(uploadVideo, videoHolder, view);
            }
        }
        return convertView;
    }


    private void setBitmap(final UploadingVideo uploadVideo, final ViewHolder viewHolder, final View view) {
        // Rechecks the file so no extraction starts once an image exists at the path.
        if (!new File(uploadVideo.videoImgPath).exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Extraction runs off the main thread, sized to a third of the screen width to
                    // match the cell.
                    final Bitmap bitmap = BitmapUtils.extractVideoThumbnail(uploadVideo.videoPath, DisplayUtils.getScreenWidth(context) / 3,
                            DisplayUtils.getScreenWidth(context) / 3, 1);
                    // The result is posted to the main looper because the ImageView may only be
                    // touched on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is applied only while the holder is still bound to this video.
                            // A null result leaves the cell unchanged.
                            if (viewHolder.boundVideo == uploadVideo) {
                                if (bitmap != null) {
                                    BitmapUtils.saveBitmap(bitmap, uploadVideo.videoImgPath, 50);
                                    viewHolder.videoImageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Kept in the convertView tag; boundVideo is compared by reference in setBitmap.
     */
    class ViewHolder {
        RelativeLayout mContentRlayer;
        ImageView videoImageView;
        TextView videoDuration;
        UploadingVideo boundVideo;
    }
}
