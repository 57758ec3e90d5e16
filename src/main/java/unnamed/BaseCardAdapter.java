package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.ui.card.AbstractCard;

/**
 * ListView adapter whose rows are cards: onCreateItemCard makes a card for a card type, and each
 * row binds its item into the (possibly reused) card of its type. Card types may start at 0 or 1.
 */
public abstract class BaseCardAdapter<T> extends BaseListAdapter<T> {

    protected String mRefer;
    public String mReferCid;
    public String mReferWid;

    public BaseCardAdapter(Context context, String refer) {
        super(context);
        this.mRefer = refer;
    }

    public abstract int getCardTypeCount();

    public abstract int getItemCardType(int position);

    public abstract AbstractCard<T> onCreateItemCard(ViewGroup parent, int position, int itemCardType);

    public void setReferCid(String referCid) {
        this.mReferCid = referCid;
    }

    @Override
    public int getViewTypeCount() {
        // one more than the count, so that types counted from 1 stay below it
        return getCardTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemCardType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractCard<T> card = convertView instanceof AbstractCard ? (AbstractCard<T>) convertView
                : onCreateItemCard(parent, position, getItemCardType(position));
        card.setCardContent(getItem(position), position, parent);
        return card;
    }
}
