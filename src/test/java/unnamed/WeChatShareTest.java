package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.belvilor.android.general_aged.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    @Test
    public void sharedPageReachesWeChatAndItsAnswerIsBroadcastAsSuccess() {
        Bitmap icon = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        assertTrue(WeChatShare.shareWebpage("老歌精选", icon, "好听", "http://m.example/v/1", true));

        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("老歌精选", req.message.title);
        assertEquals("http://m.example/v/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);

        Application app = RuntimeEnvironment.getApplication();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        boolean success = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            success |= "action_share_success".equals(sent.getAction());
        }
        assertTrue(success);
    }
}
