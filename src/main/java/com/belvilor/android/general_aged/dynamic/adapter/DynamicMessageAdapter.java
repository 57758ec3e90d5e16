/*
 * Card adapter for DynamicMessage items with a single card type. Each position reports type 0, and
 * each new card is a DynamicMessageItemView that gets the adapter's context and refer string.
 */
package com.belvilor.android.general_aged.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.dynamic.content.DynamicMessage;
import com.belvilor.android.general_aged.dynamic.view.DynamicMessageItemView;
import com.belvilor.android.general_aged.ui.card.AbstractCard;

import unnamed.BaseCardAdapter;

public class DynamicMessageAdapter extends BaseCardAdapter <DynamicMessage>{
	public DynamicMessageAdapter(Context context, String refer) {
		super(context, refer);

	}

	@Override
	public int getCardTypeCount() {
		// Must stay consistent with getItemCardType, which returns 0 for every position.
		return 1;
	}

	@Override
	public int getItemCardType(int position) {
		return 0;
	}

	@Override
	public AbstractCard<DynamicMessage> onCreateItemCard(ViewGroup parent,
			int position, int itemCardType) {
		AbstractCard<DynamicMessage> card = new DynamicMessageItemView(mContext, mRefer);
		// These copy the adapter's mReferCid and mReferWid values when the card is created.
		card.mReferCid = mReferCid;
		card.mReferWid = mReferWid;
		return card;
	}

}
