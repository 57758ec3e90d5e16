package com.belvilor.android.general_aged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void launchLayoutHoldsTheViewsLaunchActivityLooksUp() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.layer_init, null);
        assertTrue(root.findViewById(R.id.rl_empty) instanceof RelativeLayout);
        assertTrue(root.findViewById(R.id.rlayout_ad_view) instanceof RelativeLayout);
        assertTrue(root.findViewById(R.id.baidu_ad_rlayout) instanceof RelativeLayout);
        assertTrue(root.findViewById(R.id.tv_jump_ad) instanceof TextView);
        assertNotNull(root.findViewById(R.id.empty_first_send));
        assertNotNull(root.findViewById(R.id.empty_bottom));
        assertNotNull(root.findViewById(R.id.empty_center));
        assertEquals(0x7f0a00a5, R.layout.layer_init);
        assertEquals("layer_init", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(R.layout.layer_init));
        assertEquals("baidu_ad_rlayout", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(0x7f080022));
    }
}
