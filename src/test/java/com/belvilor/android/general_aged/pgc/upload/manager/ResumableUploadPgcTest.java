package com.belvilor.android.general_aged.pgc.upload.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.InetAddresses;

import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.STSData;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.sun.net.httpserver.HttpServer;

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
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Random;

import standin.server.OssStandIn;
import unnamed.DaoManager;
import unnamed.DbMigration;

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

    private OssStandIn oss;
    /** The app server's side of the storage callback: names the new video. */
    private HttpServer app;

    @Before
    public void start() throws Exception {
        DbMigration.migrate();
        oss = OssStandIn.start();
        app = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        app.createContext("/upload/callback.json", ex -> {
            byte[] out = "{\"success\":true,\"msg\":\"w3042\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        app.start();
    }

    @After
    public void stop() throws Exception {
        oss.stop();
        app.stop(0);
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

    private ResumableUploadPgc upload(UploadingVideo video) {
        STSData sts = new STSData();
        sts.accessid = "STS.standin";
        sts.secret = "secret";
        sts.signature = "token";
        sts.expire = System.currentTimeMillis() / 1000 + 3600;
        sts.key = "video/u1001/w3042/晨练.mp4";
        sts.host = "standin." + oss.host();
        String callback = "{\"callbackUrl\":\"http://127.0.0.1:" + app.getAddress().getPort()
                + "/upload/callback.json\",\"callbackBody\":\"wid=w3042\"}";
        sts.callback = Base64.getEncoder().encodeToString(callback.getBytes(StandardCharsets.UTF_8));
        ResumableUploadPgc upload = new ResumableUploadPgc(
                UploadPgcControler.getInstance().getOssClient(RuntimeEnvironment.getApplication(), sts), sts);
        upload.setUploadObject(video);
        upload.resumableUploadWithRecordPathSetting();
        return upload;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aFileGoesUpInSeveralPartsAndTheRowEndsWithTheServersWid() throws Exception {
        UploadingVideo video = row(700 * 1024);
        upload(video);
        waitFor(() -> video.status == 101);
        assertEquals("w3042", video.wid);
        assertTrue(oss.partsReceived() > 1);
        assertArrayEquals(Files.readAllBytes(new File(video.videoPath).toPath()), oss.object("video/u1001/w3042/晨练.mp4"));
        assertEquals(101, DaoManager.getDao(UploadingVideoDao.class).load(video.id).status);
    }

    @Test
    public void aPausedUploadIsAbortedAndTheRowWaits() throws Exception {
        UploadingVideo video = row(8 * 1024 * 1024);
        ResumableUploadPgc upload = upload(video);
        waitFor(() -> oss.partsReceived() > 0);
        // UploadHelper.stop(0): the controller marks the row waiting, then the transfer stops
        video.status = 0;
        upload.stopUpload();
        waitFor(() -> oss.aborts() == 1);
        assertEquals(0, oss.openUploads());
        assertEquals(0, video.status);
    }
}
