package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.server.StandInServer;
import unnamed.StandIn;

/** The withdrawal screen: an unbound account asks to bind first; a bound one withdraws. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMoneyActivityTest {

    @Before
    public void signIn() {
        StandIn.use();
        StandIn.signIn("u1001"); // seed: WeChat bound, Alipay not
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private static String balance() {
        return JsonParser.parseString(StandIn.fetch("gold/transfer/before.json?uid=u1001"))
                .getAsJsonObject().get("balance").getAsString();
    }

    @Test
    public void unboundAlipayAsksToBindAndBoundWechatWithdraws() {
        String before = balance();
        WithdrawMoneyActivity activity = Robolectric.buildActivity(WithdrawMoneyActivity.class).setup().get();
        TextView shown = (TextView) activity.findViewById(R.id.tv_balance);
        StandIn.idleUntil(() -> before.equals(shown.getText().toString()));
        StandInServer.Req earlier = StandIn.last("gold/transfer/apply.json");

        activity.findViewById(R.id.rlayout_withdraw_alipay).performClick();
        activity.findViewById(R.id.tv_withdraw_money_btn).performClick();
        StandIn.idleUntil(() -> ShadowToast.showedToast("请先绑定支付宝"));
        assertEquals(earlier, StandIn.last("gold/transfer/apply.json"));

        // The first product (1 yuan) is chosen by default.
        String after = new BigDecimal(before).subtract(BigDecimal.ONE).setScale(2).toPlainString();
        activity.findViewById(R.id.rlayout_withdraw_wx).performClick();
        activity.findViewById(R.id.tv_withdraw_money_btn).performClick();
        StandIn.idleUntil(() -> after.equals(shown.getText().toString()));
        StandInServer.Req request = StandIn.last("gold/transfer/apply.json");
        assertEquals("wechat", request.get("payType"));
        assertEquals("1", request.get("money"));
        assertEquals(after, balance());
        assertTrue(StandIn.fetch("gold/user/getMyPocket.json?uid=u1001&type=money").contains("提现到微信"));
    }
}
