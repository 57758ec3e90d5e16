package com.belvilor.android.general_aged.pgc.upload.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.InetAddresses;

import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.STSData;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.content.STData;
import com.belvilor.android.general_aged.pgc.upload.task.UploadSTSDataTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import standin.server.OssStandIn;
import unnamed.DaoManager;
import unnamed.DbMigration;
import unnamed.StandIn;

/** The app's resumable upload through the OSS SDK to the stand-in storage over TLS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilor.android.framework.Application.class,
        shadows = ResumableUploadPgcTest.NumericAddresses.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ResumableUploadPgcTest {

    /**
     * The SDK refuses https to an IP. Under Robolectric InetAddresses.isNumericAddress also takes
     * the name "localhost" for one; here it answers for literals only, as on a device.
     */
    @Implements(InetAddresses.class)
    public static class NumericAddresses {
        @Implementation
        public static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+|.*:.*");
        }
    }

    private final OssStandIn oss = OssStandIn.shared();

    @Before
    public void start() {
        DbMigration.migrate();
        StandIn.use();
        StandIn.signIn("u1001");
    }

    @After
    public void stop() {
        StandIn.signOut();
        DaoManager.getDao(UploadingVideoDao.class).deleteAll();
    }

    private UploadingVideo row(long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        byte[] data = new byte[(int) size];
        new Random(7).nextBytes(data);
        Files.write(file.toPath(), data);
        UploadingVideo video = new UploadingVideo("u1001", "晨练", file.getPath(), null, size, 60000L,
                "1700000000000", "1700000000000", 4, true);
        DaoManager.getDao(UploadingVideoDao.class).insert(video);
        return video;
    }

    /** The app server's credentials for the file (upload/create.json), then the app's upload. */
    private ResumableUploadPgc upload(UploadingVideo video, STSData[] sts) {
        new UploadSTSDataTask(RuntimeEnvironment.getApplication(), video.size, "晨练.mp4",
                new UploadSTSDataTask.GetUploadSTSDataListener() {
                    @Override
                    public void onVideoSTSError() {
                    }

                    @Override
                    public void onVideoSTSAuthFailure() {
                    }

                    @Override
                    public void onVideoSTSSuccess(STData response) {
                        sts[0] = response.data;
                    }
                }).start(STData.class);
        StandIn.idleUntil(() -> sts[0] != null);
        ResumableUploadPgc upload = new ResumableUploadPgc(
                UploadPgcControler.getInstance().getOssClient(RuntimeEnvironment.getApplication(), sts[0]), sts[0]);
        upload.setUploadObject(video);
        upload.resumableUploadWithRecordPathSetting();
        return upload;
    }

    @Test
    public void aFileGoesUpInSeveralPartsAndTheRowEndsWithTheServersWid() throws Exception {
        UploadingVideo video = row(700 * 1024);
        int parts = oss.partsReceived();
        STSData[] sts = new STSData[1];
        upload(video, sts);
        StandIn.idleUntil(() -> video.status == 101);
        assertEquals(sts[0].wid, video.wid);
        assertTrue(oss.partsReceived() - parts > 1);
        assertArrayEquals(Files.readAllBytes(new File(video.videoPath).toPath()), oss.object(sts[0].key));
        assertEquals(101, DaoManager.getDao(UploadingVideoDao.class).load(video.id).status);
        assertTrue(StandIn.fetch("v4/user/video/list.json?uid=u1001").contains("\"wid\":\"" + video.wid + "\""));
    }

    @Test
    public void aPausedUploadIsAbortedAndLeavesNoVideoOnTheServer() throws Exception {
        UploadingVideo video = row(8 * 1024 * 1024);
        int parts = oss.partsReceived();
        int aborts = oss.aborts();
        STSData[] sts = new STSData[1];
        ResumableUploadPgc upload = upload(video, sts);
        StandIn.idleUntil(() -> oss.partsReceived() > parts);
        // UploadHelper.stop(0): the controller marks the row waiting, then the transfer stops
        video.status = 0;
        upload.stopUpload();
        StandIn.idleUntil(() -> oss.aborts() == aborts + 1);
        assertEquals(0, oss.openUploads());
        assertEquals(0, video.status);
        assertFalse(StandIn.fetch("v4/user/video/list.json?uid=u1001").contains("\"wid\":\"" + sts[0].wid + "\""));
    }
}
