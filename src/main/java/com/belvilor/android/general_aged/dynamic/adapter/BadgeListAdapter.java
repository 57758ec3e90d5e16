/*
 * Card adapter for Badge items with a single card type. Each position reports type 0, and each new
 * card is a BadgeListItemView that inherits the adapter's context and refer values.
 */
package com.belvilor.android.general_aged.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Badge;
import com.belvilor.android.general_aged.dynamic.view.BadgeListItemView;
import com.belvilor.android.general_aged.ui.card.AbstractCard;

import unnamed.BaseCardAdapter;

public class BadgeListAdapter extends BaseCardAdapter <Badge>{
	public BadgeListAdapter(Context context, String refer) {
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
	public AbstractCard<Badge> onCreateItemCard(ViewGroup parent,
			int position, int itemCardType) {
		AbstractCard<Badge> card = new BadgeListItemView(mContext, mRefer);
		// These copy the adapter's current values when the card is created.
		card.mReferCid = mReferCid;
		card.mReferWid = mReferWid;
		return card;
	}

}
