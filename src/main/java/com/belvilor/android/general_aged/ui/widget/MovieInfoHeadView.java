package com.belvilor.android.general_aged.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;
import com.belvilor.android.general_aged.ui.card.RVCard.RVAbstractCard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.StringUtils;

/**
 * Film-ticket count and VIP end date (card ct "vip_account", or the header of the bought films).
 * Tapping the ticket part opens filmUrl, the VIP part vipUrl.
 */
public class MovieInfoHeadView extends RVAbstractCard implements View.OnClickListener {

    private View ticketLayout;
    private View vipLayout;
    private TextView ticketCountView;
    private TextView vipTipView;
    private String filmUrl;
    private String vipUrl;

    public MovieInfoHeadView(Context context, String refer) {
        super(context, refer);
        LayoutInflater.from(getContext()).inflate(R.layout.include_movie_info_head_view, this);
        ticketLayout = findViewById(R.id.ll_movie_ticket);
        vipLayout = findViewById(R.id.ll_my_vip);
        ticketCountView = (TextView) findViewById(R.id.tv_ticket_count);
        vipTipView = (TextView) findViewById(R.id.tv_vip_tip);
        ticketLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    @Override
    public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
        if (card == null || card.vipAccount == null) {
            return;
        }
        mCard = card;
        mPosition = position;
        setViewInfo(card.vipAccount.filmTicketNum, card.vipAccount.vipEndTime, card.vipAccount.filmUrl, card.vipAccount.vipUrl);
    }

    public void setViewInfo(int filmTicketNum, long vipEndTime, String filmUrl, String vipUrl) {
        this.filmUrl = filmUrl;
        this.vipUrl = vipUrl;
        setViewInfo(filmTicketNum, vipEndTime);
    }

    /** vipEndTime in milliseconds; 0 or an expired time shows that the user is no VIP. */
    public void setViewInfo(int filmTicketNum, long vipEndTime) {
        ticketCountView.setText(String.format("%1$d张", filmTicketNum));
        if (vipEndTime > System.currentTimeMillis()) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(vipEndTime));
            vipTipView.setText(String.format("%1$s到期", date));
        } else {
            vipTipView.setText("未开通");
        }
    }

    @Override
    public void onClick(View v) {
        String url = v == ticketLayout ? filmUrl : vipUrl;
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Message message = new Message();
        message.url = url;
        message.source = getCardRefer();
        CommonWebviewActivity.start(mContext, message);
    }
}
