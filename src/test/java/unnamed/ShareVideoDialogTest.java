package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.GridView;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.live.liveinterface.WaquBridge;
import com.belvilor.android.general_aged.model.Pupil;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

/**
 * A master recommends a video to the pupils the server lists (nothing in the app opens the dialog
 * yet: it is built as a player would, with its activity and the video's wid), and a web page's
 * bridge sends the phone book to find the pupils.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoDialogTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.own();
        StandIn.signIn("u1001");
    }

    @After
    public void tearDown() {
        StandIn.signOut();
        server.stop();
    }

    @Test
    public void listsThePupilsFromTheServerAndTheRecommendationReachesThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareVideoDialog dialog = new ShareVideoDialog(activity, "play", "w1001");
        dialog.show();
        GridView grid = (GridView) dialog.findViewById(R.id.gv_pupil_list);
        StandIn.idleUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount()); // u1002, whose master is u1001
        Pupil pupil = (Pupil) grid.getAdapter().getItem(0);
        assertEquals("老李", pupil.nickName);
        assertTrue(pupil.isChecked);

        dialog.findViewById(R.id.tv_commit).performClick();
        StandIn.idleUntil(() -> !dialog.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u1002,", server.requests().stream()
                .filter(r -> r.path.equals("gold/play/recVideoForPupils.json")).findFirst().get().get("pupilIds"));
        try (InputStream in = new URL(server.baseUrl() + "gold/play/getMasterRecVideos.json?uid=u1002").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"wid\":\"w1001\""));
        }
    }

    @Test
    public void bridgeMatchContantsSendsThePhoneBook() {
        PrefUtil.putBoolean("sp_verify_open", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
                    private int row = -1;

                    @Override
                    public boolean moveToNext() {
                        return ++row < 1;
                    }

                    @Override
                    public String getString(int column) {
                        return column == 0 ? "老李" : "138-0000-0002";
                    }

                    @Override
                    public void close() {
                    }
                });
        Message page = new Message();
        page.url = server.baseUrl() + "pupils.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebviewActivity.class).putExtra("extra_message", page);
        CommonWebviewActivity web = Robolectric.buildActivity(CommonWebviewActivity.class, open).setup().get();

        ((WaquBridge) shadowOf((android.webkit.WebView) ReflectionHelpers.getField(web, "webView")).getJavascriptInterface("waqubridge")).matchContants();
        StandIn.idleUntil(() -> "识别徒弟成功!".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Req sent = server.requests().stream()
                .filter(r -> r.path.equals("gold/user/uploadTelBook.json")).findFirst().get();
        assertEquals("[{\"name\":\"老李\",\"phone\":\"13800000002\"}]", sent.get("telBook"));
    }
}
