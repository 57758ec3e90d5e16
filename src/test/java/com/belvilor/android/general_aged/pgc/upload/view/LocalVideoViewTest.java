package com.belvilor.android.general_aged.pgc.upload.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.DaoManager;
import unnamed.DbMigration;

/** Picking a local video: the size limit and a path already uploading stop it before the title dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilor.android.framework.Application.class)
public class LocalVideoViewTest {

    @Before
    public void openDatabase() {
        DbMigration.migrate();
    }

    @After
    public void clearRows() {
        DaoManager.getDao(UploadingVideoDao.class).deleteAll();
    }

    private static void pick(UploadingVideo video) {
        LocalVideoView view = new LocalVideoView(RuntimeEnvironment.getApplication(), 1);
        view.initView(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.local_video_view, view));
        view.setLocalVideo(Collections.singletonList(video));
        view.onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UploadingVideo video(String path, long size) {
        return new UploadingVideo("u1001", "重阳登高", path, null, size, 60000L,
                "1700000000000", "1700000000000", 0, true);
    }

    @Test
    public void aFileOverFiveHundredMegabytesIsRefused() {
        pick(video("/sdcard/DCIM/big.mp4", 500L * 1024 * 1024 + 1));
        assertEquals("上传的视频不能大于500M", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPathAlreadyUploadingIsRefused() {
        UploadingVideo queued = video("/sdcard/DCIM/walk.mp4", 4096L);
        DaoManager.getDao(UploadingVideoDao.class).insert(queued);
        pick(video("/sdcard/DCIM/walk.mp4", 4096L));
        assertEquals("视频正在上传中，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
