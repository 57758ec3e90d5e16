/*
 * Records a video with the system camera as soon as it opens, previews the recording and returns
 * it, with a title the user types, to the caller. onCreate fires a VIDEO_CAPTURE intent with
 * request code 154. Its result is read through MediaStore into an UploadingVideo by
 * LocalVideoProvider, and a thumbnail is made in the background if none exists. Publishing refuses
 * an empty title or a path that already has a DAO row with status other than 101. Otherwise it
 * sets RESULT_OK with the video under UPLOAD_VIDEO and finishes, so UploadControlActivity handles
 * it under request code 126.
 */
package com.belvilor.android.general_aged.pgc.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.pgc.upload.choosevideo.LocalVideoProvider;
import com.belvilor.android.general_aged.player.playview.TextureIjkVideoView;
import com.belvilor.android.general_aged.ui.BaseActivity;

import java.io.File;
import java.util.List;

import tv.danmaku.ijk.media.widget.MediaController;

import unnamed.BitmapUtils;
import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.DisplayUtils;
import unnamed.Logger;
import unnamed.StringUtils;

/**
 * 拍摄视频后预览并填写标题上传
 *
 */
public class UploadVideoPreActivity extends BaseActivity implements View.OnClickListener {

    private EditText mVideoTitleEt;
    private TextView mUploadVideoBtn;
    private TextureIjkVideoView mVideoView;

    /**
     * Set only once the captured clip resolves to a row; uploadVideo reads it when publishing.
     */
    private UploadingVideo mUploadingVideo;

    /**
     * Started for result with 126, the same code UploadControlActivity uses for the album chooser,
     * so both results share one handler there.
     */
    public static void invoke(Activity activity, String refer) {
        Intent intent = new Intent(activity, UploadVideoPreActivity.class);
        intent.putExtra("source_refer", refer);
        activity.startActivityForResult(intent, 126);
    }

    @Override
    public String getRefer() {
        return "preview";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_upload_video_pre);
        // If the capture intent cannot be started, the activity finishes and initView never runs,
        // leaving the view fields null; onResume and onPause check for this.
        if(!openCamera()){
            CommonUtils.showToast("相机无法打开,请从相册上传视频");
            finish();
        }else{
            initView();
        }
    }

    private void initView() {
        mTitleBar.actionIcon.setVisibility(View.GONE);
        mTitleBar.titleText.setText("上传作品");
        mTitleBar.setTitleBgResource(R.color.transparent_30);
        mVideoTitleEt = (EditText) findViewById(R.id.et_video_title);
        mUploadVideoBtn = (TextView) findViewById(R.id.tv_publish_video);
        MediaController mediaController = (MediaController) findViewById(R.id.ijk_video_controller);
        mVideoView = (TextureIjkVideoView) findViewById(R.id.ijk_video_pre);
        mVideoView.setMediaController(mediaController);
        mUploadVideoBtn.setOnClickListener(this);
    }

    private boolean openCamera(){
        boolean flag = true;
        try {
            // Capture limits: quality 1, size 500 * 1024 * 1024 = 524,288,000 bytes, and duration
            // 300 seconds.
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 500 * 1024 * 1024L);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
            // This throws when no activity handles the intent; the catch below turns that into a
            // false return.
            startActivityForResult(intent, 154);
        } catch (Exception e) {
            Logger.printException(e);
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mVideoView != null){
            mVideoView.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mVideoView != null){
            mVideoView.onActivityPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture finishes without calling setResult, so the caller gets no RESULT_OK.
        if (requestCode == 154) {
            if (resultCode == Activity.RESULT_OK) {
                openVideoPre(data);
            }else{
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openVideoPre(Intent data) {
        String videoPath = "";
        String uid = Session.getInstance().getCurUserInfo().uid;
        // The returned URI is queried through MediaStore, and its first row is passed to
        // LocalVideoProvider, which builds the UploadingVideo for the current uid.
        Cursor cursor = managedQuery(data.getData(), null, null, null, null);
        cursor.moveToFirst();
        UploadingVideo uploadingVideo = new LocalVideoProvider(this,1).getUploadingVideo(
                cursor, uid);
        // A null result means the clip could not be turned into a row, so the user is sent to the
        // album instead.
        if (uploadingVideo == null) {
            CommonUtils.showToast("视频已存到相册,请选择从相册上传");
            finish();
        }else{
            mUploadingVideo = uploadingVideo;
            videoPath = mUploadingVideo.videoPath;
            mVideoView.setVideoPath(videoPath);
            // With no thumbnail path, one is built from the title: a title of clip1 gives
            // /storage/emulated/0/DCIM/.thumbnails/clip1.jpg.
            if(StringUtils.isEmpty(mUploadingVideo.videoImgPath)) {
                mUploadingVideo.videoImgPath = "/storage/emulated/0/DCIM/.thumbnails/"
                        + mUploadingVideo.title + ".jpg";
            }
            File imgPath = new File(mUploadingVideo.videoImgPath);
            if(!imgPath.exists()){
                setBitmap(mUploadingVideo);
            }
        }
    }

    private void setBitmap(final UploadingVideo uploadingVideo) {
        File imgPath = new File(uploadingVideo.videoImgPath);
        if (!imgPath.exists()) {
            // The thumbnail is created and saved on a background thread, sized to a third of the
            // screen width on both sides and passing 50 to saveBitmap, which keeps the decoding
            // off the UI thread.
            new Thread(() -> {
                BitmapUtils.saveBitmap(BitmapUtils.createVideoThumbnail(
                                uploadingVideo.videoPath,
                                DisplayUtils
                                        .getScreenWidth(mContext) / 3,
                                DisplayUtils
                                        .getScreenWidth(mContext) / 3,
                                1),
                        uploadingVideo.videoImgPath, 50);
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mUploadVideoBtn) {
            uploadVideo();
        }
    }
    /**
     * 上传视频
     */
    private void uploadVideo() {
        String title = mVideoTitleEt.getText().toString();
        if(StringUtils.isEmpty(title)){
            CommonUtils.showToast("请输入标题!");
        }else{
            List<UploadingVideo> uploadingVideos = null;
            try {
                // A row with the same file path and a status other than 101 means the clip is
                // already queued. A failed query leaves the list null and lets the upload through.
                uploadingVideos = DaoManager.getDao(UploadingVideoDao.class).queryBuilder()
                        .where(UploadingVideoDao.Properties.VideoPath.eq(mUploadingVideo.videoPath))
                        .where(UploadingVideoDao.Properties.Status.notEq(101))
                        .list();
            } catch (Exception e) {
                Logger.printException(e);
            }
            if (!CommonUtils.isEmpty(uploadingVideos)) {
                CommonUtils.toast(this, "视频正在上传中，请稍后重试！", Toast.LENGTH_SHORT);
            } else {
                // The title is written only after the duplicate check passes, and the video
                // travels to the caller as a Serializable extra.
                mUploadingVideo.title = title;
                Intent intent = new Intent(mContext,
                        UploadControlActivity.class);
                intent.putExtra(UploadControlActivity.UPLOAD_VIDEO, mUploadingVideo);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
    }
}
