package com.belvilor.android.framework.download.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import unnamed.CacheUtils;
import unnamed.DaoManager;
import unnamed.DbMigration;
import unnamed.DownloadVideoLoader;
import unnamed.JsonUtil;
import unnamed.StandIn;
import unnamed.VideoDownloadHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepDownloadServiceTest {

    private static final byte[] MEDIA = "not really an mp4".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        DbMigration.migrate();
        // a stand-in media host: media/w1.mp4 exists, anything else is 404
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/media/w1.mp4");
            ex.sendResponseHeaders(found ? 200 : 404, found ? MEDIA.length : -1);
            try (OutputStream out = ex.getResponseBody()) {
                if (found) {
                    out.write(MEDIA);
                }
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Video video(String wid) {
        return JsonUtil.fromJson("{\"wid\":\"" + wid + "\",\"title\":\"t" + wid + "\",\"urls\":[{\"url\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/media/" + wid + ".mp4\"}]}", Video.class);
    }

    private void runService() {
        Robolectric.buildService(KeepDownloadService.class).create().get().onHandleIntent(null);
    }

    @Test
    public void keptVideoIsStoredListedAndDeletedWithItsFile() throws Exception {
        VideoDownloadHelper.keepVideoBasic(Application.getContext(), null, video("w1"), "pme", false);
        assertTrue(DownloadVideoLoader.getDownloadedVideos().isEmpty());

        runService();

        File file = CacheUtils.getCachedFile("w1");
        assertArrayEquals(MEDIA, Files.readAllBytes(file.toPath()));
        List<KeepVideo> downloads = DownloadVideoLoader.getDownloadedVideos();
        assertEquals(1, downloads.size());
        assertEquals("w1", downloads.get(0).wid);
        assertEquals(KeepDownloadService.STATE_DOWNLOADED, downloads.get(0).keepDownload);

        VideoDownloadHelper.deleteKeepVideo(downloads.get(0));
        assertFalse(file.exists());
        assertTrue(DownloadVideoLoader.getDownloadedVideos().isEmpty());
        assertNull(DaoManager.getDao(KeepVideoDao.class).load("w1"));
    }

    @Test
    public void seedVideoIsFetchedFromTheStandInServersPlayUrl() throws Exception {
        String feed = StandIn.fetch("v4/recommv5/homeVideo.json?sid=s1&size=1");
        Video video = JsonUtil.fromJson(JsonParser.parseString(feed).getAsJsonObject().getAsJsonArray("cards")
                .get(0).getAsJsonObject().get("video").toString(), Video.class);
        VideoDownloadHelper.keepVideoBasic(Application.getContext(), null, video, "pme", false);

        runService();

        String media = new String(Files.readAllBytes(CacheUtils.getCachedFile(video.wid).toPath()), StandardCharsets.UTF_8);
        assertTrue(media.startsWith("standin media " + video.wid));
        assertEquals(video.wid, DownloadVideoLoader.getDownloadedVideos().get(0).wid);
    }

    @Test
    public void failedFetchLeavesTheVideoQueuedWithoutAFile() {
        VideoDownloadHelper.keepVideoBasic(Application.getContext(), null, video("w404"), "pme", false);

        runService();

        assertFalse(CacheUtils.getCachedFile("w404").exists());
        assertFalse(new File(CacheUtils.getDownloadingPath(), "w404").exists());
        assertEquals(0, DaoManager.getDao(KeepVideoDao.class).load("w404").keepDownload);
        assertTrue(DownloadVideoLoader.getDownloadedVideos().isEmpty());
    }
}
