package com.belvilor.android.general_aged.ui.card.RVCard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.card.AbstractCard;

import unnamed.BaseRecyclerAdapter;

/**
 * Card shown as a RecyclerView item (ListView adapters use some of them too). adapter is the
 * adapter that created it, set right after construction; the cards read the page's category
 * (referCid) from it.
 */
public abstract class RVAbstractCard extends AbstractCard<CardContent.Card> {

    public BaseRecyclerAdapter adapter;

    public RVAbstractCard(Context context, String pageName) {
        super(context, pageName);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The category of the page: the adapter's, or the one set on the card in a ListView. */
    protected String getReferCid() {
        String cid = adapter == null ? mReferCid : adapter.getReferCid();
        return cid == null ? "" : cid;
    }
}
