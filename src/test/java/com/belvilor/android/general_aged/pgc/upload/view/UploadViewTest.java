package com.belvilor.android.general_aged.pgc.upload.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.pgc.upload.adapter.UploadControlAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.DbMigration;
import unnamed.StandIn;
import unnamed.VideoMenuPopupWindow;

/** An uploaded video's menu: rename (then under review) and delete, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UploadViewTest {

    @After
    public void forgetUser() {
        StandIn.signOut();
    }

    private static VideoMenuPopupWindow menu(UploadView view) {
        view.findViewById(R.id.img_video_action).performClick();
        return ReflectionHelpers.getField(view, "mMenuPopupWindow");
    }

    @Test
    public void aVideoIsRenamedForReviewThenDeletedOnTheServer() {
        DbMigration.migrate();
        StandIn.use();
        StandIn.signIn("u1002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UploadingVideo video = new UploadingVideo();
        video.uid = "u1002";
        video.wid = "w2003";
        video.title = "钓鱼的一天";
        video.status = 1;
        video.uploadTime = "1701200000000";
        video.isHaveUploaded = true;
        UploadControlAdapter adapter = new UploadControlAdapter(activity, "umanage");
        adapter.setList(new ArrayList<>(Collections.singletonList(video)));
        UploadView view = new UploadView(activity, "umanage");
        view.setAdapter(adapter, 0);
        view.setCardContent(video, 0, null);

        menu(view).editView.performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_video_title).setText("水库钓鱼");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        StandIn.idleUntil(() -> video.status == 22);
        String list = StandIn.fetch("v4/user/video/list.json?uid=u1002");
        assertTrue(list, list.contains("\"title\":\"水库钓鱼\""));
        assertTrue(list, list.contains("\"status\":22"));

        menu(view).deleteView.performClick();
        StandIn.idleUntil(() -> adapter.getCount() == 0);
        assertFalse(StandIn.fetch("v4/user/video/list.json?uid=u1002").contains("w2003"));
        assertEquals("w2003", StandIn.last("pgc/video/ajaxOffline.json").get("wid"));
    }
}
