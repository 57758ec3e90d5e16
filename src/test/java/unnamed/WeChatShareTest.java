package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.snap.view.SnapTitleView;
import com.belvilor.android.general_aged.ui.BlutoothShareActivity;
import com.belvilor.android.general_aged.ui.MainTabActivity;
import com.belvilor.android.general_aged.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A video shared from its card's title bar goes to WeChat, and the main tab reports the share. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    private StandInServer own;

    @After
    public void tearDown() {
        StandIn.signOut();
        if (own != null) {
            own.stop();
        }
    }

    private StandInServer.Req shareReport() {
        StandInServer.Req found = null;
        for (StandInServer.Req r : own.requests()) {
            found = "gold/task/share.json".equals(r.path) ? r : found;
        }
        return found;
    }

    @Test
    public void cardShareReachesWeChatWithTheVideoAndTheResultReachesTheServer() throws Exception {
        own = StandIn.own();
        StandIn.signIn("u1001");
        Application app = RuntimeEnvironment.getApplication();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        Snap snap = new Snap();
        snap.title = "每天十分钟，颈椎操";
        snap.url = own.baseUrl() + "media/w1001.mp4";
        SnapTitleView titleBar = new SnapTitleView(main);
        titleBar.setSnap("psnap", snap);
        titleBar.findViewById(R.id.btn_share).performClick();
        Intent panel = shadowOf((android.app.Activity) main).getNextStartedActivity();
        BlutoothShareActivity share = Robolectric.buildActivity(BlutoothShareActivity.class, panel).setup().get();
        StandIn.find(share.getWindow().getDecorView(), TextView.class).performClick(); // 微信好友

        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(snap.title, req.message.title);
        assertEquals(snap.url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);

        Intent answer = shadowOf(app).getNextStartedActivity();
        while (!WXEntryActivity.class.getName().equals(answer.getComponent().getClassName())) {
            answer = shadowOf(app).getNextStartedActivity();
        }
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        StandIn.idleUntil(() -> shareReport() != null);
        assertEquals("10", shareReport().params.get("type"));
        assertEquals("u1001", shareReport().params.get("uid"));
    }
}
