package unnamed;

import android.view.ViewGroup;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.card.AbstractCard;
import com.belvilor.android.general_aged.ui.card.RVCard.CardMyMovieView;
import com.belvilor.android.general_aged.ui.card.RVCard.CardVipVideosView;
import com.belvilor.android.general_aged.ui.fragments.VipVideoRecommFragment;
import com.belvilor.android.general_aged.ui.widget.MovieInfoHeadView;

/**
 * The VIP "recommended" page's cards: the VIP account card, rows of a category's videos and
 * single films, besides the videos, ads and entrances of CardListAdapter.
 */
public class VipRecommAdapter extends CardListAdapter {

    /** Types after those of CardListAdapter: the account card, video rows, single films. */
    private static final int VIP_ACCOUNT = 1, VIP_VIDEOS = 2, VIP_VIDEO = 3;

    public VipRecommAdapter(BaseActivity activity, String refer, VipVideoRecommFragment fragment) {
        super(activity, refer, fragment);
    }

    @Override
    public int getCardTypeCount() {
        return super.getCardTypeCount() + 3;
    }

    @Override
    public int getItemCardType(int position) {
        String ct = getItem(position).ct;
        if (CardContent.CARD_TYPE_VIP_ACCOUNT.equals(ct)) {
            return super.getCardTypeCount() + VIP_ACCOUNT;
        } else if (CardContent.CARD_TYPE_VIP_VIDEOS.equals(ct)) {
            return super.getCardTypeCount() + VIP_VIDEOS;
        } else if (CardContent.CARD_TYPE_VIP_VIDEO.equals(ct) || CardContent.CARD_TYPE_MOVIE.equals(ct)) {
            return super.getCardTypeCount() + VIP_VIDEO;
        }
        return super.getItemCardType(position);
    }

    @Override
    public AbstractCard<CardContent.Card> onCreateItemCard(ViewGroup parent, int position, int itemCardType) {
        AbstractCard<CardContent.Card> card;
        if (itemCardType == super.getCardTypeCount() + VIP_ACCOUNT) {
            card = new MovieInfoHeadView(mContext, mRefer);
        } else if (itemCardType == super.getCardTypeCount() + VIP_VIDEOS) {
            card = new CardVipVideosView(mContext, mRefer);
        } else if (itemCardType == super.getCardTypeCount() + VIP_VIDEO) {
            card = new CardMyMovieView(mContext, mRefer);
        } else {
            return super.onCreateItemCard(parent, position, itemCardType);
        }
        card.mReferCid = mReferCid;
        card.mReferWid = mReferWid;
        return card;
    }
}
