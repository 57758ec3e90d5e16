package com.belvilor.android.general_aged.ui.card.RVCard;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.content.CardContent;

/**
 * Card of a type this list does not show: it takes no space.
 */
public class CardEmptyView extends RVAbstractCard {

    public CardEmptyView(Context context, String pageName) {
        super(context, pageName);
    }

    @Override
    public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
        mCard = card;
        mPosition = position;
    }
}
