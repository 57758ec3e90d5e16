package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.belvilor.android.general_aged.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DbMigration;
import unnamed.StandIn;

/** A banner on the make-money tab opens the stand-in server's task centre page in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void bannerOpensTheServersPageWhoseBridgeCallsTheScreenAnswers() throws Exception {
        String base = StandIn.use().baseUrl();
        DbMigration.migrate();
        StandIn.signIn("u1001");
        UserMakeMoneyActivity money = Robolectric.buildActivity(UserMakeMoneyActivity.class).setup().get();
        ViewGroup pager = (ViewGroup) money.findViewById(R.id.cvp_ad_view_pager);
        StandIn.idleUntil(() -> pager.getChildCount() > 1);
        Intent open = null;
        for (int i = 0; i < pager.getChildCount(); i++) { // the talent show's banner and the task centre's
            pager.getChildAt(i).performClick();
            Intent started = shadowOf(money).getNextStartedActivity();
            open = started != null && CommonWebviewActivity.class.getName().equals(started.getComponent().getClassName()) ? started : open;
        }
        CommonWebviewActivity web = Robolectric.buildActivity(CommonWebviewActivity.class, open).setup().get();

        String loaded = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(base + "static/aged/hb/taskCenter.html?"));
        // every bridge call of the served page names a method the screen's "waqubridge" offers to JS
        Object bridge = shadowOf(web.webView).getJavascriptInterface("waqubridge");
        Matcher call = Pattern.compile("window\\.waqubridge\\.(\\w+)\\(\\)").matcher(StandIn.fetch(loaded.substring(base.length())));
        String first = null;
        while (call.find()) {
            first = first == null ? call.group(1) : first;
            assertNotNull(call.group(1), bridge.getClass().getMethod(call.group(1)).getAnnotation(JavascriptInterface.class));
        }
        assertEquals("openWallet", first);
        bridge.getClass().getMethod(first).invoke(bridge);
        assertEquals(UserWalletActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
