package com.belvilor.android.general_aged.dynamic.view;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Badge;
import com.belvilor.android.general_aged.ui.card.AbstractCard;

/**
 * One row of the badge list. The model carries no fields yet, so the row only keeps its item and
 * position.
 */
public class BadgeListItemView extends AbstractCard<Badge> {

	private Badge item;

	public BadgeListItemView(Context context, String refer) {
		super(context, refer);
	}

	@Override
	public void setCardContent(Badge content, int position, ViewGroup parent) {
		if (content == null) {
			return;
		}
		item = content;
		mPosition = position;
	}
}
