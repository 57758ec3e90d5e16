package com.belvilor.android.framework.store.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.framework.store.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import unnamed.DaoManager;
import unnamed.DbMigration;
import unnamed.TopicSaver;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilor.android.framework.Application.class)
public class StoreDaoTest {

    @Before
    public void openDatabase() {
        DbMigration.migrate();
    }

    private static UploadingVideo upload(String uid, String createTime, int status) {
        return new UploadingVideo(uid, "t" + createTime, "/sdcard/" + createTime + ".mp4", null, 2048L, 5000L,
                createTime, "9" + createTime, status, true);
    }

    @Test
    public void uploadRowsReadBackLikeUploadControlActivity() {
        UploadingVideoDao dao = DaoManager.getDao(UploadingVideoDao.class);
        for (UploadingVideo v : Arrays.asList(upload("u1", "1000", 0), upload("u1", "3000", 4),
                upload("u1", "2000", 3), upload("u1", "4000", 101), upload("u2", "5000", 0))) {
            dao.insert(v);
        }
        // read back after a restart, so the rows come from the table and not from the session
        DbMigration.migrate();
        // UploadControlActivity.getData
        List<UploadingVideo> list = DaoManager.getDao(UploadingVideoDao.class).queryBuilder()
                .where(UploadingVideoDao.Properties.Uid.eq("u1"))
                .where(UploadingVideoDao.Properties.Status.notEq(101))
                .orderDesc(UploadingVideoDao.Properties.CreateTime).list();
        assertEquals(3, list.size());
        assertEquals("3000", list.get(0).createTime);
        assertEquals("2000", list.get(1).createTime);
        assertEquals("1000", list.get(2).createTime);
        UploadingVideo first = list.get(0);
        assertEquals("/sdcard/3000.mp4", first.videoPath);
        assertEquals("93000", first.uploadTime);
        assertEquals(2048L, first.size);
        assertEquals(5000L, first.duration);
        assertTrue(first.isLocal);
    }

    @Test
    public void uploadQueueUpdatesAndDeletes() {
        UploadingVideoDao dao = DaoManager.getDao(UploadingVideoDao.class);
        UploadingVideo waiting = upload("u1", "1000", 4);
        dao.insert(waiting);
        dao.insert(upload("u1", "2000", 3));
        // UploadPgcControler picks rows with status 0 or 4 of the user
        List<UploadingVideo> queue = dao.queryBuilder().whereOr(UploadingVideoDao.Properties.Status.eq(0),
                UploadingVideoDao.Properties.Status.eq(4)).where(UploadingVideoDao.Properties.Uid.eq("u1")).list();
        assertEquals(1, queue.size());
        waiting.status = 101;
        waiting.wid = "w1";
        dao.update(waiting);
        assertEquals(1, dao.queryBuilder().where(UploadingVideoDao.Properties.Wid.eq("w1"),
                UploadingVideoDao.Properties.Status.eq(101)).count());
        // A server row that was never stored has no key: deleting it leaves the table alone.
        UploadingVideo server = new UploadingVideo();
        server.wid = "w1";
        dao.delete(server);
        assertEquals(2, dao.count());
        dao.delete(waiting);
        assertEquals(1, dao.count());
    }

    @Test
    public void saveHelpersInsertOrReplaceByKey() {
        KeepVideoDao keepDao = DaoManager.getDao(KeepVideoDao.class);
        KeepVideo keep = new KeepVideo("w1");
        keep.keepDownload = 2;
        keepDao.saveKeepVideo(keep);
        keep.saved = true;
        keepDao.saveKeepVideo(keep);
        assertEquals(1, keepDao.getAllKeepVideos().size());
        assertEquals(1, keepDao.queryBuilder().where(KeepVideoDao.Properties.Saved.eq(true),
                KeepVideoDao.Properties.KeepDownload.eq(2)).count());
        assertTrue(keepDao.findFirstBy(KeepVideo.class, "wid", "w1").saved);
        assertNull(keepDao.findFirstBy(KeepVideo.class, "wid", "w2"));

        HisVideoDao hisDao = DaoManager.getDao(HisVideoDao.class);
        Video video = new Video("w1");
        video.topicids = new String[]{"c1", "c2"};
        HisVideo his = new HisVideo(video);
        his.msec = 3000;
        hisDao.saveOrUpdate(his);
        hisDao.save(new HisVideo(new Video("w2")));
        hisDao.delete(Arrays.asList("w2", "w3"), HisVideo.class);
        DbMigration.migrate();
        hisDao = DaoManager.getDao(HisVideoDao.class);
        assertEquals(1, hisDao.count());
        assertEquals("c1,c2", hisDao.load("w1").cid);
        assertEquals(3000, hisDao.load("w1").msec);
    }

    @Test
    public void savedTopicsAreFoundByCid() {
        Topic followed = new Topic("c1");
        followed.status = 1;
        TopicSaver.saveTopics(Arrays.asList(followed, new Topic("c2")), false);
        TopicDao dao = DaoManager.getDao(TopicDao.class);
        assertTrue(dao.isLiked("c1"));
        assertFalse(dao.isLiked("c2"));
        assertFalse(dao.isLiked("c3"));
        Video video = new Video("w1");
        video.cid = "c2,c1";
        assertEquals("c2", video.getTopic().cid);
    }
}
