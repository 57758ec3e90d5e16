package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belvilor.android.general_aged.content.WithdrawMoneyContent;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The withdrawal request: the server's answer decides, and a refusal shows its message. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRequestTest {

    private final Object[] outcome = new Object[1];

    @Before
    public void signIn() {
        StandIn.use();
        StandIn.signIn("u1001");
    }

    @After
    public void signOut() {
        StandIn.signOut();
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

    private static BigDecimal balance() {
        return new BigDecimal(JsonParser.parseString(StandIn.fetch("gold/transfer/before.json?uid=u1001"))
                .getAsJsonObject().get("balance").getAsString());
    }

    @Test
    public void acceptedWithdrawalHandsOnTheNewBalance() {
        BigDecimal before = balance();
        submit("1");
        String after = before.subtract(BigDecimal.ONE).setScale(2).toPlainString();
        assertEquals(after, ((WithdrawMoneyContent) outcome[0]).balance);
        assertEquals(after, balance().toPlainString());
        assertEquals("02", StandIn.last("gold/transfer/apply.json").get("payType"));
    }

    @Test
    public void withdrawalAboveTheBalanceFailsWithTheServersMessage() {
        BigDecimal before = balance();
        submit("10"); // a product above the seed user's balance
        assertEquals("fail", outcome[0]);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance());
    }

    @Test
    public void unansweredRequestFails() {
        Prefs.putString("url_waqu_api", "http://127.0.0.1:1/");
        ApiUrls.instance = null;
        submit("1");
        assertEquals("fail", outcome[0]);
    }
}
