package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Anchor;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.general_aged.live.selfmedia.task.AttendMediaTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import standin.server.StandInServer;

/** Subscribing to a playlist, following a user and deleting one's own snap change u1001's records on the server. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeFollowDeleteTest {

    private StandInServer own;
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        own = StandIn.own();
        StandIn.signIn("u1001");
    }

    @After
    public void tearDown() {
        StandIn.signOut();
        own.stop();
    }

    private JsonObject get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(own.baseUrl() + pathAndQuery + "&uid=u1001&sid=sid-u1001").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private boolean subscribed() throws Exception {
        return get("v4/qudan/videoCards.json?qdid=q01").getAsJsonObject("qudan").get("liked").getAsBoolean();
    }

    private static void tap(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> text.contentEquals(((TextView) v).getText())).findFirst().get().performClick();
    }

    @Test
    public void subscribeFollowAndDeleteChangeTheServersRecords() throws Exception {
        PlayList q01 = new PlayList("q01");
        QudanPopup popup = new QudanPopup(host);
        popup.show(q01, "pplays");
        tap(popup, "订阅");
        StandIn.idleUntil(() -> q01.liked);
        assertTrue(subscribed());
        popup.show(q01, "pplays");
        tap(popup, "取消订阅");
        StandIn.idleUntil(() -> !q01.liked);
        assertFalse(subscribed());

        Anchor anchor = new Anchor();
        anchor.uid = "u1002";
        new AttendMediaTask().doAction(host, anchor, "puser_h", null);
        StandIn.idleUntil(() -> anchor.isFocus);
        JsonObject s2 = get("qudian/user/getUserQudians.json?targetUid=u1002").getAsJsonArray("cards").get(0).getAsJsonObject();
        assertTrue(s2.getAsJsonObject("qudian").getAsJsonObject("userInfo").get("isFocus").getAsBoolean());

        Snap mine = new Snap("s1");
        mine.uid = "u1001";
        MoreMenuDialog menu = new MoreMenuDialog(host);
        menu.setSnap(mine);
        menu.show();
        tap(menu, "删除");
        StandIn.idleUntil(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray left = get("qudian/user/getUserQudians.json?targetUid=u1001").getAsJsonArray("cards");
        assertEquals(1, left.size());
        assertEquals("s3", left.get(0).getAsJsonObject().getAsJsonObject("qudian").get("qudianId").getAsString());
    }
}
