package com.belvilor.android.general_aged.pgc.upload.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.STData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import unnamed.DaoManager;
import unnamed.StandIn;

/** A first-commit request (the upload's credentials) through ApiRequest to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UploadSTSDataTaskTest {

    /** The session and its database outlive the test: leave no signed-in user behind. */
    @After
    public void forgetUser() {
        DaoManager.getDao(UserInfoDao.class).deleteAll();
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
    }

    @Test
    public void theSignedInUserGetsCredentialsForANewVideoOfTheirs() throws Exception {
        StandInServer server = StandIn.use();
        UserInfo user = new UserInfo();
        user.uid = "u1001";
        user.sid = "sid-u1001";
        user.source = UserInfo.USER_TYPE_WX;
        Session.getInstance().login(user);
        final List<Object> got = new ArrayList<>();
        new UploadSTSDataTask(RuntimeEnvironment.getApplication(), 4096L, "阳台的花.mp4",
                new UploadSTSDataTask.GetUploadSTSDataListener() {
                    @Override
                    public void onVideoSTSError() {
                        got.add("error");
                    }

                    @Override
                    public void onVideoSTSAuthFailure() {
                        got.add("auth");
                    }

                    @Override
                    public void onVideoSTSSuccess(STData response) {
                        got.add(response);
                    }
                }).start(STData.class);
        StandIn.idleUntil(() -> !got.isEmpty());

        STData sts = (STData) got.get(0);
        assertTrue(sts.data.key.endsWith("/u1001/" + sts.data.wid + "/阳台的花.mp4"));
        assertEquals("standin", sts.data.getBucketKey());
        assertTrue(sts.data.getCallBack().callbackUrl.startsWith(server.baseUrl()));
        String list = new String(new URL(server.baseUrl() + "v4/user/video/list.json?uid=u1001").openStream()
                .readAllBytes(), StandardCharsets.UTF_8);
        // the video joins the list only when the storage calls back with the finished file
        assertFalse(list, list.contains("\"wid\":\"" + sts.data.wid + "\""));
    }
}
