package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belvilor.android.general_aged.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ReplyServer;
import unnamed.StandIn;

/** The withdrawal screen: an unbound account asks to bind first; a bound one withdraws. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMoneyActivityTest {

    private final ReplyServer server = new ReplyServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unboundWechatAsksToBindAndBoundAlipayWithdraws() {
        server.replies.put("gold/transfer/before.json", "{\"success\":true,\"balance\":\"3.00\",\"bindWechat\":false,"
                + "\"bindAlipay\":true,\"products\":[{\"show\":\"1元\",\"yuan\":\"1\"}]}");
        server.replies.put("gold/transfer/apply.json", "{\"success\":true,\"amount\":\"1\",\"balance\":\"2.00\","
                + "\"bindWechat\":false,\"bindAlipay\":true,\"products\":[{\"show\":\"1元\",\"yuan\":\"1\"}]}");
        WithdrawMoneyActivity activity = Robolectric.buildActivity(WithdrawMoneyActivity.class).setup().get();
        TextView balance = (TextView) activity.findViewById(R.id.tv_balance);
        StandIn.idleUntil(() -> "3.00".equals(balance.getText().toString()));

        activity.findViewById(R.id.tv_withdraw_money_btn).performClick();
        StandIn.idleUntil(() -> ShadowToast.showedToast("请先绑定微信"));
        assertNull(server.last("gold/transfer/apply.json"));

        activity.findViewById(R.id.rlayout_withdraw_alipay).performClick();
        activity.findViewById(R.id.tv_withdraw_money_btn).performClick();
        StandIn.idleUntil(() -> "2.00".equals(balance.getText().toString()));
        String request = server.last("gold/transfer/apply.json");
        assertTrue(request, request.contains("payType=alipay") && request.contains("money=1"));
    }
}
