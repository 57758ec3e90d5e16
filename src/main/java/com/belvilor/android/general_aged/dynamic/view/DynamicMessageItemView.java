package com.belvilor.android.general_aged.dynamic.view;

import android.content.Context;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.dynamic.content.DynamicMessage;
import com.belvilor.android.general_aged.ui.card.AbstractCard;

/**
 * One row of the dynamic message list. The model carries no fields yet, so the row only keeps its item and
 * position.
 */
public class DynamicMessageItemView extends AbstractCard<DynamicMessage> {

	private DynamicMessage item;

	public DynamicMessageItemView(Context context, String refer) {
		super(context, refer);
	}

	@Override
	public void setCardContent(DynamicMessage content, int position, ViewGroup parent) {
		if (content == null) {
			return;
		}
		item = content;
		mPosition = position;
	}
}
