package com.belvilor.android.general_aged.pgc.upload.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.framework.store.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DaoManager;
import unnamed.DbMigration;
import unnamed.StandIn;

/** The upload queue only serves a signed-in, non-guest user, and a video whose file is gone leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilor.android.framework.Application.class)
public class UploadPgcControlerTest {

    @Before
    public void openDatabase() {
        DbMigration.migrate();
    }

    @After
    public void forgetUser() {
        DaoManager.getDao(UploadingVideoDao.class).deleteAll();
        DaoManager.getDao(UserInfoDao.class).deleteAll();
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
    }

    private static UploadingVideo waitingVideoOf(String uid) {
        UploadingVideo video = new UploadingVideo(uid, "阳台的花", "/sdcard/DCIM/flower.mp4", null, 4096L, 5000L,
                "1700000000000", "1700000000000", 0, true);
        DaoManager.getDao(UploadingVideoDao.class).insert(video);
        return video;
    }

    @Test
    public void aGuestGetsNothingToUploadWhileASignedInUserGetsTheirWaitingVideo() {
        UserInfo guest = new UserInfo();
        guest.uid = "g1";
        guest.sid = "sid-g1";
        guest.source = UserInfo.USER_TYPE_SID;
        Session.getInstance().login(guest);
        waitingVideoOf("g1");
        assertNull(UploadPgcControler.getInstance().getUploadingVideo());

        UserInfo user = new UserInfo();
        user.uid = "u1001";
        user.sid = "sid-u1001";
        user.source = UserInfo.USER_TYPE_WX;
        Session.getInstance().login(user);
        UploadingVideo mine = waitingVideoOf("u1001");
        assertEquals(mine.id, UploadPgcControler.getInstance().getUploadingVideo().id);
    }

    @Test
    public void aWaitingVideoWhoseFileIsGoneFailsAndTheNextOneIsTried() {
        StandIn.signIn("u1001");
        // neither file exists
        UploadingVideo first = waitingVideoOf("u1001");
        UploadingVideo second = waitingVideoOf("u1001");
        UploadPgcControler.getInstance().startUpload();
        assertEquals(3, DaoManager.getDao(UploadingVideoDao.class).load(first.id).status);
        assertEquals(3, DaoManager.getDao(UploadingVideoDao.class).load(second.id).status);
    }
}
