package com.belvilor.android.general_aged.pgc.upload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.pgc.upload.adapter.UploadControlAdapter;
import com.belvilor.android.general_aged.pgc.upload.manager.ResumableUploadPgcTest;
import com.belvilor.android.general_aged.pgc.upload.service.UploadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import unnamed.ChooseVideoWindow;
import unnamed.DaoManager;
import unnamed.DbMigration;
import unnamed.StandIn;

/** My uploads: a video picked from the album uploads through the running service and is listed from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResumableUploadPgcTest.NumericAddresses.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UploadControlActivityTest {

    @After
    public void forget() {
        StandIn.signOut();
        DaoManager.getDao(UploadingVideoDao.class).deleteAll();
    }

    @Test
    public void aPickedVideoUploadsWithProgressThenNotifiesAndIsListedFromTheServer() throws Exception {
        DbMigration.migrate();
        StandIn.use();
        StandIn.signIn("u1001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File file = new File(app.getCacheDir(), "garden.mp4");
        byte[] data = new byte[700 * 1024];
        new Random(3).nextBytes(data);
        Files.write(file.toPath(), data);

        UploadControlActivity activity = Robolectric.buildActivity(UploadControlActivity.class).setup().get();
        ReflectionHelpers.<TextView>getField(ReflectionHelpers.getField(activity, "mTitleBar"), "actionText").performClick();
        ((ChooseVideoWindow) ShadowDialog.getLatestDialog()).albumButton.performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        String now = String.valueOf(System.currentTimeMillis());
        UploadingVideo picked = new UploadingVideo("u1001", "阳台花开", file.getPath(), null, data.length, 60000L,
                now, now, 0, true);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra(UploadControlActivity.UPLOAD_VIDEO, picked));

        // UploadHelper asked for the service; it runs, and the system lists it as running
        Intent start = shadowOf(app).getNextStartedService();
        while (!UploadService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, UploadService.class);
        running.started = true;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);

        UploadControlAdapter adapter = ReflectionHelpers.getField(activity, "adapter");
        List<String> shown = new ArrayList<>();
        StandIn.idleUntil(() -> {
            TextView progress = ReflectionHelpers.getField(adapter.handler, "progress");
            if (progress != null && progress.getText().toString().endsWith("%")) {
                shown.add(progress.getText().toString());
            }
            return DaoManager.getDao(UploadingVideoDao.class).queryBuilder()
                    .where(UploadingVideoDao.Properties.Status.eq(101)).count() == 1;
        });
        UploadingVideo row = DaoManager.getDao(UploadingVideoDao.class).loadAll().get(0);
        StandIn.idleUntil(() -> adapter.getCount() > 0 && row.wid.equals(adapter.getList().get(0).wid)
                && !adapter.getList().get(0).isLocal);

        assertFalse(shown.isEmpty());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
        assertEquals("阳台花开", adapter.getList().get(0).title);
        assertTrue(StandIn.fetch("v4/user/video/list.json?uid=u1001").contains("\"wid\":\"" + row.wid + "\""));
    }
}
