package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.WalletContent;
import com.belvilor.android.general_aged.content.WithdrawMoneyContent;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import unnamed.CardRecyclerAdapter;
import unnamed.StandIn;
import unnamed.WithdrawRequest;

/** Tab 2 and the screens it opens show what the stand-in server holds for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyScreensTest {

    @Before
    public void setUp() {
        StandIn.use();
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static JsonObject server(String pathAndQuery) {
        return JsonParser.parseString(StandIn.fetch(pathAndQuery)).getAsJsonObject();
    }

    private static List<String> wids(Activity activity, int list) {
        List<String> wids = new ArrayList<>();
        CardRecyclerAdapter adapter = (CardRecyclerAdapter) ((WqRecyclerView) activity.findViewById(list)).getRecyclerView().getAdapter();
        for (CardContent.Card card : adapter.getList()) {
            wids.add(card.video.wid);
        }
        return wids;
    }

    @Test
    public void makeMoneyTabShowsTheUsersBeansAndTasks() {
        StandIn.signIn("u1003");
        String held = server("gold/user/getMoneyInfo.json?uid=u1003").get("goldBean").getAsString();
        UserMakeMoneyActivity tab = Robolectric.buildActivity(UserMakeMoneyActivity.class).setup().get();
        TextView beans = (TextView) tab.findViewById(R.id.tv_user_bean_count);
        StandIn.idleUntil(() -> held.equals(beans.getText().toString()));
        assertEquals("u1003", StandIn.last("gold/user/getMoneyInfo.json").get("uid"));
        assertEquals("每日签到", ((TextView) tab.findViewById(R.id.tv_user_sign)).getText().toString());
        assertEquals("师傅分享的视频", ((TextView) tab.findViewById(R.id.tv_scan_share_video)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_user_cash).getVisibility());
    }

    @Test
    public void walletShowsTheBalanceAndTheWithdrawalsDetailRow() {
        StandIn.signIn("u1003"); // seed: Alipay bound
        String before = server("gold/transfer/before.json?uid=u1003").get("balance").getAsString();
        boolean[] done = new boolean[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WithdrawRequest().submit(host, "04", "5", new WithdrawRequest.Callback() {
            @Override
            public void onSuccess(WithdrawMoneyContent content) {
                done[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        StandIn.idleUntil(() -> done[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWalletActivity.class).putExtra("type", "money");
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class, intent).setup().get();
        ListAdapter rows = wrapped((ListView) wallet.findViewById(R.id.lsv_wallet));
        StandIn.idleUntil(() -> rows.getCount() > 0);
        String after = new BigDecimal(before).subtract(new BigDecimal(5)).setScale(2).toPlainString();
        assertEquals(after, ((TextView) wallet.findViewById(R.id.tv_current_money)).getText().toString());
        WalletContent.Detail newest = (WalletContent.Detail) rows.getItem(0);
        assertEquals("提现到支付宝", newest.remark);
        assertEquals("-5", newest.num);
        // the money view keeps yesterday's beans, and the share bar shows the server's text
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_yesterday_gold_count)).getText().toString());
        assertEquals("邀请好友一起看视频，赚零钱", ((TextView) wallet.findViewById(R.id.tv_wallet_bottom_tip)).getText().toString());
    }

    @Test
    public void anInvitationCodeBindsOnlyWhenAUserHoldsIt() throws Exception {
        StandInServer own = StandIn.own();
        try {
            StandIn.signIn("u1003");
            InvitationCodeActivity screen = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
            EditText code = (EditText) screen.findViewById(R.id.et_invitation_code);
            code.setText("NOBODY7");
            screen.findViewById(R.id.tv_commit).performClick();
            StandIn.idleUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.isFinishing());

            code.setText("WQ1001"); // u1001's
            screen.findViewById(R.id.tv_commit).performClick();
            StandIn.idleUntil(screen::isFinishing);
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        } finally {
            own.stop();
        }
    }

    @Test
    public void noticesListAndClearAllEmptiesThemOnTheServer() {
        StandIn.signIn("u1002"); // seed: one notice for everyone, one for this user
        JsonArray held = server("gold/notice/getNotices.json?uid=u1002").getAsJsonArray("cards");
        MessageListActivity notices = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListAdapter rows = wrapped((ListView) notices.findViewById(R.id.message_list_view));
        StandIn.idleUntil(() -> rows.getCount() == held.size() && held.size() >= 2);
        assertEquals(held.get(0).getAsJsonObject().getAsJsonObject("notice").get("title").getAsString(),
                ((CardContent.Card) rows.getItem(0)).notice.title);

        notices.mTitleBar.actionTextView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        StandIn.idleUntil(() -> rows.getCount() == 0);
        assertEquals(View.GONE, notices.mTitleBar.actionTextView.getVisibility());
        assertTrue(StandIn.fetch("gold/notice/getNotices.json?uid=u1002").contains("\"cards\":[]"));
    }

    @Test
    public void masterRecommendedVideosListTheMastersPicks() {
        StandIn.signIn("u1002"); // seed: master u1001, who recommends three videos
        MasterRecomVideoActivity screen = Robolectric.buildActivity(MasterRecomVideoActivity.class).setup().get();
        ListAdapter rows = wrapped((ListView) screen.findViewById(R.id.home_list));
        StandIn.idleUntil(() -> rows.getCount() == 3);
        assertEquals("w1002", ((CardContent.Card) rows.getItem(0)).video.wid);
        assertEquals("w1007", ((CardContent.Card) rows.getItem(2)).video.wid);
    }

    @Test
    public void talentShowListsHotVideosAndTheUsersOwn() {
        StandIn.signIn("u1001");
        SkillMainActivity show = Robolectric.buildActivity(SkillMainActivity.class).setup().get();
        StandIn.idleUntil(() -> wids(show, R.id.hot_list_view).size() == 2);
        assertEquals("[t02, t01]", wids(show, R.id.hot_list_view).toString()); // online, most watched first
        assertEquals("[t01, t03]", wids(show, R.id.my_list_view).toString());
        assertEquals(View.GONE, show.findViewById(R.id.tv_my_none).getVisibility());
    }
}
