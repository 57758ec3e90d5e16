package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvilor.android.general_aged.content.WithdrawMoneyContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The withdrawal request: the server's answer decides, and a refusal shows its message. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRequestTest {

    private final ReplyServer server = new ReplyServer();
    private final Object[] outcome = new Object[1];

    @After
    public void stop() {
        server.stop();
    }

    private void submit(String money) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WithdrawRequest().submit(activity, "02", money, new WithdrawRequest.Callback() {
            @Override
            public void onSuccess(WithdrawMoneyContent content) {
                outcome[0] = content;
            }

            @Override
            public void onFail() {
                outcome[0] = "fail";
            }
        });
        StandIn.idleUntil(() -> outcome[0] != null);
    }

    @Test
    public void acceptedWithdrawalHandsOnTheNewBalance() {
        server.replies.put("gold/transfer/apply.json", "{\"success\":true,\"amount\":\"1\",\"balance\":\"2.50\"}");
        submit("1");
        assertEquals("2.50", ((WithdrawMoneyContent) outcome[0]).balance);
        String request = server.last("gold/transfer/apply.json");
        assertTrue(request, request.contains("payType=02") && request.contains("money=1"));
    }

    @Test
    public void refusedWithdrawalFailsWithTheServersMessage() {
        server.replies.put("gold/transfer/apply.json", "{\"success\":false,\"msg\":\"余额不足\"}");
        submit("100");
        assertEquals("fail", outcome[0]);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredRequestFails() {
        submit("1");
        assertEquals("fail", outcome[0]);
    }
}
