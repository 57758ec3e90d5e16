package com.belvilor.android.general_aged.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.model.RankUser;

import unnamed.DisplayUtils;

/**
 * A row of the money rank (card "user"): place, name with the number of pupils, and earnings.
 */
public class CardRankUserView extends AbstractCard<CardContent.Card> {

    private final TextView rankView, nameView, moneyView;

    public CardRankUserView(Context context, String refer) {
        super(context, refer);
        LinearLayout row = new LinearLayout(context);
        int pad = DisplayUtils.dip2px(context, 12);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        rankView = text(row, 0, Color.rgb(0xD8, 0x4A, 0x2C));
        rankView.setMinWidth(DisplayUtils.dip2px(context, 40));
        nameView = text(row, 1, Color.rgb(0x33, 0x33, 0x33));
        moneyView = text(row, 0, Color.rgb(0xD8, 0x4A, 0x2C));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(LinearLayout row, int weight, int color) {
        TextView view = new TextView(row.getContext());
        view.setTextSize(17);
        view.setTextColor(color);
        row.addView(view, new LinearLayout.LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    @Override
    public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
        mCard = card;
        mPosition = position;
        RankUser user = card.user == null ? new RankUser() : card.user;
        rankView.setText(String.valueOf(user.rankNum));
        nameView.setText(user.pupilNum > 0 ? user.nickName + "（徒弟" + user.pupilNum + "人）" : user.nickName);
        moneyView.setText(user.money + "元");
    }
}
