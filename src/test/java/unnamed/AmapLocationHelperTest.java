package unnamed;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** A location fix is reported to the server. */
@RunWith(RobolectricTestRunner.class)
public class AmapLocationHelperTest {

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClient.FIX_PROPERTY);
        AmapLocationHelper.getInstance().release();
    }

    @Test
    public void fixIsReportedToTheServer() {
        StandIn.use();
        System.setProperty(AMapLocationClient.FIX_PROPERTY, "杭州;120.15;30.28");

        AmapLocationHelper.getInstance().startLocation();
        StandIn.idleUntil(() -> StandIn.last("v4/user/updateLocationInfo.json") != null
                && "杭州".equals(StandIn.last("v4/user/updateLocationInfo.json").get("city")));
        StandInServer.Req report = StandIn.last("v4/user/updateLocationInfo.json");
        assertEquals("120.15", report.get("longitude"));
        assertEquals("30.28", report.get("latitude"));
    }
}
