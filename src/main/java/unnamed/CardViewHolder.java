/*
 * Binds a card by storing its position and handing the data to the item view, which must be a card
 * view to receive it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.belvilor.android.general_aged.ui.card.AbstractCard;
import com.belvilor.android.general_aged.ui.card.RVCard.RVAbstractCard;

/**
 * 绑定Card数据的ViewHolder
 */
public class CardViewHolder<T> extends BaseCardViewHolder<T> {
    protected int position;

    public CardViewHolder(Context context, String pageName, View itemView, BaseRecyclerAdapter adapter) {
        super(itemView, context, pageName, adapter);
    }


    @Override
    protected void initView(View itemView) {

    }

    @Override
    public void bindData(T t, int position) {
        this.position = position;
        // An item view that is not an RVAbstractCard is left as is, though position is already
        // updated.
        if (itemView == null || !(itemView instanceof RVAbstractCard)) {
            return;
        }
        ((AbstractCard) itemView).setCardContent(t, position, null);
    }


}
