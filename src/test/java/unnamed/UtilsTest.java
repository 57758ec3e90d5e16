package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvilor.android.framework.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilor.android.framework.Application.class)
public class UtilsTest {

    @Test
    public void durationsShowMinutesAndSecondsAndHoursOnlyWhenReached() {
        assertEquals("00:00", StringUtils.formatDuration(999));
        assertEquals("01:05", StringUtils.formatDuration(65000));
        assertEquals("59:59", StringUtils.formatDuration(3599000));
        assertEquals("1:02:03", StringUtils.formatTime(3723000));
    }

    @Test
    public void countsFromTenThousandAreShownInWan() {
        assertEquals("9999", CommonUtils.formatCount(9999));
        assertEquals("1万", CommonUtils.formatCount(10000));
        assertEquals("1.2万", CommonUtils.formatCount(12345));
    }

    @Test
    public void networkTypeIsMobileOrWifiOnlineAndMinusOneOffline() {
        ConnectivityManager cm = (ConnectivityManager) Application.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, NetworkUtil.getNetworkType());
        assertTrue(NetworkUtil.isWifi());
        assertFalse(NetworkUtil.isMobile());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(-1, NetworkUtil.getNetworkType());
        assertFalse(NetworkUtil.isConnected());
    }
}
