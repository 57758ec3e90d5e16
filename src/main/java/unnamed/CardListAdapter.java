package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.card.AbstractCard;
import com.belvilor.android.general_aged.ui.card.CardRankUserView;
import com.belvilor.android.general_aged.ui.card.CardSnapView;
import com.belvilor.android.general_aged.ui.card.CardWapEnterView;
import com.belvilor.android.general_aged.ui.card.CardWaquBigAdView;
import com.belvilor.android.general_aged.ui.card.CardWaquSmallAdView;
import com.belvilor.android.general_aged.ui.card.CardWeatherView;
import com.belvilor.android.general_aged.ui.card.RVCard.CardBigPicVipVideoView;
import com.belvilor.android.general_aged.ui.card.RVCard.CardEmptyView;
import com.belvilor.android.general_aged.ui.fragments.BaseAdFragment;

/**
 * Cards of a ListView page by card type (ct): videos, snaps, the app's own ads (big for ad_type 1,
 * else small), H5 entrances and the weather; any other type takes no space.
 */
public class CardListAdapter extends BaseCardAdapter<CardContent.Card> {

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_WAQU_BIG_AD = 2;
    private static final int TYPE_WAQU_SMALL_AD = 3;
    private static final int TYPE_WAP_ENTER = 4;
    private static final int TYPE_WEATHER = 5;
    private static final int TYPE_RANK_USER = 6;
    private static final int TYPE_SNAP = 7;

    private AbsListView absView;

    public CardListAdapter(Activity activity, String refer) {
        super(activity, refer);
    }

    /** The fragment would place ad cards; the app shows no third-party ads. */
    public CardListAdapter(Activity activity, String refer, BaseAdFragment adFragment) {
        super(activity, refer);
    }

    /** The list this adapter feeds. */
    public void setAbsView(AbsListView absView) {
        this.absView = absView;
    }

    @Override
    public int getCardTypeCount() {
        return 8;
    }

    @Override
    public int getItemCardType(int position) {
        String ct = getItem(position).ct;
        if (CardContent.CARD_TYPE_VIDEO.equals(ct)) {
            return TYPE_VIDEO;
        } else if (CardContent.CARD_TYPE_WAQU_AD.equals(ct)) {
            return getItem(position).ad_type == 1 ? TYPE_WAQU_BIG_AD : TYPE_WAQU_SMALL_AD;
        } else if (CardContent.CARD_TYPE_ENTER.equals(ct)) {
            return TYPE_WAP_ENTER;
        } else if (CardContent.CARD_TYPE_WEATCHER.equals(ct)) {
            return TYPE_WEATHER;
        } else if (CardContent.CARD_TYPE_RANK_USER.equals(ct)) {
            return TYPE_RANK_USER;
        } else if (CardContent.CARD_TYPE_SNAP.equals(ct)) {
            return TYPE_SNAP;
        }
        return TYPE_EMPTY;
    }

    @Override
    public AbstractCard<CardContent.Card> onCreateItemCard(ViewGroup parent, int position, int itemCardType) {
        AbstractCard<CardContent.Card> card;
        switch (itemCardType) {
            case TYPE_VIDEO:
                card = new CardBigPicVipVideoView(mContext, mRefer);
                break;
            case TYPE_WAQU_BIG_AD:
                card = new CardWaquBigAdView(mContext, mRefer);
                break;
            case TYPE_WAQU_SMALL_AD:
                card = new CardWaquSmallAdView(mContext, mRefer);
                break;
            case TYPE_WAP_ENTER:
                card = new CardWapEnterView(mContext, mRefer);
                break;
            case TYPE_WEATHER:
                card = new CardWeatherView(mContext, mRefer);
                break;
            case TYPE_RANK_USER:
                card = new CardRankUserView(mContext, mRefer);
                break;
            case TYPE_SNAP:
                card = new CardSnapView(mContext, mRefer);
                break;
            default:
                card = new CardEmptyView(mContext, mRefer);
                break;
        }
        card.mReferCid = mReferCid;
        card.mReferWid = mReferWid;
        return card;
    }
}
