/*
 * Drives the list of videos queued for upload and keeps each row in step with upload events. One
 * UploadVideoHandler, registered once with the UploadPgcControler singleton, receives messages
 * that each carry an UploadingVideo, sets item status codes through changeHandler, writes progress
 * and speed into the text views given by setUploadView, and sends tracking events tied together by
 * a start timestamp. A Timer started with each upload refreshes the speed once a second.
 * removeVideo and deleteVideoSuccess take videos off the list and out of the UploadingVideoDao,
 * either directly or through VideoDeleter's callback.
 */
package com.belvilor.android.general_aged.pgc.upload.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.pgc.upload.activity.UploadControlActivity;
import com.belvilor.android.general_aged.pgc.upload.manager.UploadPgcControler;
import com.belvilor.android.general_aged.pgc.upload.service.UploadHelper;
import com.belvilor.android.general_aged.pgc.upload.view.UploadView;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.card.AbstractCard;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BaseCardAdapter;
import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.EventTracker;
import unnamed.StringUtils;
import unnamed.VideoDeleter;

public class UploadControlAdapter extends BaseCardAdapter<UploadingVideo> implements VideoDeleter.VideoDeleteListener<UploadingVideo> {
    private UploadingVideo removeVideo;
    public static final int UPLOADING_PROGRESS = 1;
    public static final int STOP_UPLOAD = 2;
    public static final int START_UPLOAD = 3;
    public static final int UPLOADING_SUCCESS = 4;
    public static final int UPLOADING_FAIL = 5;
    public static final int UPLOADING_WAITING = 6;
    /**
     * Shared with UploadPgcControler, which delivers upload messages to it.
     */
    public UploadVideoHandler handler;
    /**
     * Bundle keys for the byte counts read from UPLOADING_PROGRESS messages.
     */
    public static String CURRENT_SIZE = "current_size";
    public static String TOTAL_SIZE = "total_size";
    private String mRefer;
    private DecimalFormat mDecimalFormat;

    public UploadControlAdapter(Context context, String refer) {
        super(context, refer);
        mRefer = refer;
        setHandler();
    }

    /**
     * The null check means repeated calls keep the handler already registered with the controller.
     */
    public void setHandler() {
        if (handler == null) {
            mDecimalFormat = new DecimalFormat("#.0");
            handler = new UploadVideoHandler();
            UploadPgcControler.getInstance().setHandler(handler);
        }
    }

    @Override
    public int getCardTypeCount() {
        return 1;
    }

    @Override
    public int getItemCardType(int i) {
        return 1;
    }

    /**
     * Every row is an UploadView given this adapter and its position.
     */
    @Override
    public AbstractCard<UploadingVideo> onCreateItemCard(ViewGroup parent, int i, int itemtype) {
        UploadView uploadView = new UploadView(mContext, mRefer);
        uploadView.setAdapter(this, i);
        return uploadView;
    }

    public void removeVideo(UploadingVideo video, int position) {
        removeVideo = video;
        // With no video currently uploading, the controller releases its handler before the row
        // goes away.
        if (UploadPgcControler.getInstance().getUploadingVideo() == null) {
            UploadPgcControler.getInstance().releaseHandler();
        }
        // Remote items and those in status 101 go through VideoDeleter, whose success callback is
        // deleteVideoSuccess; other local items are removed here at once.
        if (!video.isLocal || video.status == 101) {
            new VideoDeleter<UploadingVideo>().deleteVideo(mContext, removeVideo, this);
        } else {
            getList().remove(position);
            notifyDataSetChanged();
            // Status 4 is set on START_UPLOAD, so removing that item stops the controller and asks
            // UploadHelper to start uploading again.
            if (video.status == 4) {
                UploadPgcControler.getInstance().stop();
                UploadHelper.getInstance().startUpload();
            }
            if (mContext instanceof UploadControlActivity) {
                ((UploadControlActivity) mContext).refreshData();
            }
            DaoManager.getDao(UploadingVideoDao.class).delete(video);
        }
    }

    @Override
    public void deleteVideoSuccess(UploadingVideo video) {
        // Removes by object rather than by position, since the callback carries only the video.
        getList().remove(video);
        DaoManager.getDao(UploadingVideoDao.class).delete(video);
        // The activity is asked to reload only when fewer than six items remain.
        if (getList().size() < 6 && mContext instanceof UploadControlActivity) {
            ((UploadControlActivity) mContext).refreshData();
        }
        notifyDataSetChanged();
    }


    /**
     * Bound to the looper of the thread that constructs the adapter, since the no-argument Handler
     * constructor is used.
     */
    public class UploadVideoHandler extends Handler {
        private TextView progress;
        private TextView speed;
        /**
         * currentSize is updated by progress messages and preSize by the timer, so their
         * difference at each tick is the bytes sent in that second.
         */
        private long currentSize = 0L, preSize = 0L;
        private Timer timer;
        private TimerTask timerTask;
        private int position;
        public UploadingVideo uploadingVideo;
        /**
         * Start time of the current upload, repeated in the result events so they can be matched
         * to the start event.
         */
        private long useq;

        /**
         * Binds the row views and video that later messages update; position indexes the adapter
         * list for progress and waiting updates.
         */
        public void setUploadView(TextView progress, TextView speed, UploadingVideo video, int position) {
            this.progress = progress;
            this.speed = speed;
            uploadingVideo = video;
            this.position = position;
        }

        @Override
        public void handleMessage(Message msg) {
            UploadingVideo video = (UploadingVideo) msg.getData().getSerializable(UploadControlActivity.UPLOAD_VIDEO);
            // Casting mContext to BaseActivity requires the adapter to be created with such an
            // activity; messages arriving while it finishes are ignored.
            if (video == null || ((BaseActivity) mContext).isFinishing()) {
                return;
            }
            switch (msg.what) {
                case START_UPLOAD:
                    useq = System.currentTimeMillis();
                    String[] setParams = {"refer:" + mRefer, "useq:" + useq};
                    EventTracker.getInstance().onEvent("uls", setParams);
                    initTimer();
                    changeHandler(video.uploadTime, 4);
                    notifyDataSetChanged();
                    break;
                case UPLOADING_PROGRESS:
                    // This guard, repeated in later cases, skips messages for another video
                    // whenever the bound video has a non-empty uploadTime.
                    if (uploadingVideo != null && !StringUtils.isEmpty(uploadingVideo.uploadTime)
                            && !uploadingVideo.uploadTime.equals(video.uploadTime)) {
                        break;
                    }
                    currentSize = msg.getData().getLong(CURRENT_SIZE, 0L);
                    long totalSize = msg.getData().getLong(TOTAL_SIZE, 0L);
                    if (getList().size() > position && getList().get(position).status == 4
                            && progress != null) {
                        // Integer percent, e.g. 512000 of 2048000 bytes gives 51200000 / 2048000 =
                        // 25%.
                        progress.setText(currentSize * 100 / totalSize + "%");
                    }
                    break;
                case UPLOADING_SUCCESS: {
                    // The result event is sent before the guard, whatever video the message
                    // carries.
                    String[] eventParams2 = {"refer:" + mRefer, "r:" + 1, "useq:" + useq};
                    EventTracker.getInstance().onEvent("ulr", eventParams2);
                    cancleTimer();
                    if (uploadingVideo != null && !StringUtils.isEmpty(uploadingVideo.uploadTime)
                            && !uploadingVideo.uploadTime.equals(video.uploadTime)) {
                        break;
                    }
                    progress.setText(mContext.getResources().getString(R.string.upload_checking));
                    // Status 101 is the state removeVideo routes through VideoDeleter.
                    changeHandler(uploadingVideo.uploadTime, 101);
                    notifyDataSetChanged();
                    if (mContext instanceof UploadControlActivity) {
                        ((UploadControlActivity) mContext).forceRefreshData();
                    }
                }
                break;
                case UPLOADING_FAIL: {
                    String[] eventParams3 = {"refer:" + mRefer, "r:" + 0, "useq:" + useq};
                    EventTracker.getInstance().onEvent("ulr", eventParams3);
                    cancleTimer();
                    if ((uploadingVideo != null && !StringUtils.isEmpty(uploadingVideo.uploadTime)
                            && !uploadingVideo.uploadTime.equals(video.uploadTime))
                            || CommonUtils.isEmpty(getList())) {
                        break;
                    }
                    changeHandler(uploadingVideo.uploadTime, 3);
                    progress.setText(mContext.getString(R.string.upload_fail));
                    notifyDataSetChanged();
                }
                break;
                case STOP_UPLOAD:
                    cancleTimer();
                    changeHandler(video.uploadTime, 0);
                    notifyDataSetChanged();
                    break;
                case UPLOADING_WAITING: {
                    if (uploadingVideo != null && !StringUtils.isEmpty(uploadingVideo.uploadTime)
                            && !uploadingVideo.uploadTime.equals(video.uploadTime)) {
                        break;
                    }
                    // Unlike the other cases, this updates the item at the bound position rather
                    // than matching by uploadTime.
                    getList().get(position).status = 0;
                    notifyDataSetChanged();
                    break;
                }
            }
            super.handleMessage(msg);
        }

        private void cancleTimer() {
            if (timer != null) {
                // Both are nulled because a cancelled java.util.Timer or TimerTask cannot be
                // scheduled again; initTimer then makes fresh ones.
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }

        private void initTimer() {
            // Resetting both counters keeps the first speed tick from counting bytes of an earlier
            // upload.
            preSize = 0l;
            currentSize = 0l;
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so the view update is
                        // posted to the main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (((BaseActivity) mContext).isFinishing()) {
                                    cancleTimer();
                                    return;
                                }
                                // Bytes sent since the last tick, in KB, e.g. a difference of
                                // 2097152 bytes gives 2048.
                                String down = generalDownloadSpeed(Math.abs(currentSize - preSize) / 1024);
                                preSize = currentSize;
                                speed.setText(down);
                            }
                        });
                    }
                };
                // First tick after one second, then every second.
                timer.schedule(timerTask, 1000, 1000);
            }
        }
    }

    /**
     * Sets the status on every item whose uploadTime equals key, so uploadTime serves as the
     * item's identity here.
     */
    private void changeHandler(String key, int upStatus) {
        for (int i = 0; i < getList().size(); i++) {
            if (getList().get(i).uploadTime.equals(key)) {
                getList().get(i).status = upStatus;
            }
        }
    }

    /**
     * Below 1024 KB the value stays in KB; from 1024 up it is shown in MB with one decimal, e.g.
     * 1536 gives 1.5MB/s and 512 gives 512KB/s.
     */
    private String generalDownloadSpeed(long speed) {
        if (mDecimalFormat == null) {
            return speed + "KB/s";
        } else if (speed < 1024) {
            return speed + "KB/s";
        } else {
            return mDecimalFormat.format(speed / 1024.0d) + "MB/s";
        }

    }
}
