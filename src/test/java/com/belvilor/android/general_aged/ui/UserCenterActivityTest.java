package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.widget.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.server.StandInServer;
import unnamed.BaseRecyclerAdapter;
import unnamed.CacheUtils;
import unnamed.DaoManager;
import unnamed.StandIn;
import unnamed.UserSyncTask;

/** Tab 4 as user u1001: the header and video rows, and the message screen's receivers. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    private StandInServer own;

    @Before
    public void setUp() throws Exception {
        // a server of its own: the user's history and bought films start from the seed (none)
        own = StandIn.own();
        StandIn.signIn("u1001");
    }

    @After
    public void tearDown() {
        StandIn.signOut();
        own.stop();
    }

    private void call(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(own.baseUrl() + pathAndQuery + "&uid=u1001&sid=sid-u1001").openStream()) {
            in.readAllBytes();
        }
    }

    private static TextView count(UserCenterActivity tab, int row) {
        return (TextView) tab.findViewById(row).findViewById(R.id.tv_horizontal_videos_count);
    }

    @Test
    public void showsTheUsersHeaderAndVideoRows() throws Exception {
        // what the user did before: watched two videos, bought a film, kept one for download
        call("v4/user/syncPlayHistory.json?videoArray=w1002:q01::1000:2000;w1005:::500:3000");
        call("gold/play/payForWatch.json?wid=m01");
        KeepVideo kept = new KeepVideo("w1004");
        kept.keepDownload = KeepDownloadService.STATE_DOWNLOADED;
        DaoManager.getDao(KeepVideoDao.class).save(kept);
        File file = CacheUtils.getCachedFile("w1004");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        // the launch refreshes the signed-in user from the server
        new UserSyncTask().start();
        StandIn.idleUntil(() -> "王阿姨".equals(Session.getInstance().getCurUserInfo().nickName));

        UserCenterActivity tab = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TextView name = (TextView) tab.findViewById(R.id.tv_user_name);
        assertEquals("王阿姨", name.getText().toString());
        StandIn.idleUntil(() -> own.requests().stream().anyMatch(r -> r.path.equals("img/avatar/u1001.jpg")));

        StandIn.idleUntil(() -> count(tab, R.id.my_history_videos).getVisibility() == View.VISIBLE
                && count(tab, R.id.my_movie).getVisibility() == View.VISIBLE);
        assertEquals("2", count(tab, R.id.my_history_videos).getText().toString());
        BaseRecyclerAdapter<?> history = (BaseRecyclerAdapter<?>) ((HorizontalListView) tab.findViewById(R.id.my_history_videos)
                .findViewById(R.id.hlv_videos)).getAdapter();
        assertEquals("w1005", ((CardContent.Card) history.getList().get(0)).video.wid);
        assertEquals("1", count(tab, R.id.my_movie).getText().toString());
        assertEquals("1", count(tab, R.id.my_download_videos).getText().toString());
    }

    @Test
    public void messageScreenReleasesBothItsReceiversWhenClosed() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int before = app.getRegisteredReceivers().size();
        ActivityController<MyMsgActivity> screen = Robolectric.buildActivity(MyMsgActivity.class).setup();
        assertEquals(before + 2, app.getRegisteredReceivers().size());
        screen.pause().stop().destroy();
        assertEquals(before, app.getRegisteredReceivers().size());
    }
}
