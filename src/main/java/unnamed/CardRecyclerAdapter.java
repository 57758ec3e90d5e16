/*
 * Turns a list of cards into RecyclerView rows: each card's ct string picks a positive view type,
 * the type picks which card view to build, and every data row gets a CardViewHolder that passes
 * the card to that view. Positive constants keep these types clear of the non-positive header and
 * footer types of the base adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.card.RVCard.CardBigPicVipVideoView;
import com.belvilor.android.general_aged.ui.card.RVCard.CardEmptyView;
import com.belvilor.android.general_aged.ui.card.RVCard.CardMyMovieView;
import com.belvilor.android.general_aged.ui.card.RVCard.CardSkillVideoView;
import com.belvilor.android.general_aged.ui.card.RVCard.CardUserMovieView;
import com.belvilor.android.general_aged.ui.card.RVCard.CardVipVideosView;
import com.belvilor.android.general_aged.ui.card.RVCard.RVAbstractCard;
import com.belvilor.android.general_aged.ui.widget.MovieInfoHeadView;

/**
 * 数据绑定Card的Adapter
 */
public class CardRecyclerAdapter extends HeaderFooterRecyclerAdapter<CardContent.Card> {

    /**
     * Every constant is above zero, as getItemViewType in the base adapter requires; TYPE_DEFAULT
     * has no case in createItemView and ends as an empty card.
     */
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_MY_MOVIE = 2;
    private static final int TYPE_VIP_VIDEOS = 3;
    private static final int TYPE_BIG_PIC_VIP = 4;
    private static final int TYPE_INFO_HEAD = 5;
    private static final int TYPE_SKILL_VIDEO = 6;


    public CardRecyclerAdapter(Context context) {
        super(context);
    }

    public CardRecyclerAdapter(Context context, String pageName) {
        super(context, pageName);
    }


    @Override
    public int getItemViewTypeForData(int realPosition) {
        int type = TYPE_DEFAULT;

        // With an empty list the default type is returned without reading any card.
        if (!CommonUtils.isEmpty(getList())) {
            CardContent.Card card = getList().get(realPosition);

            // Two ct values share one type; any ct not listed here, including null, stays
            // TYPE_DEFAULT.
            if ("my_vip_video".equals(card.ct) || "vip_video".equals(card.ct)) {
                type = TYPE_MY_MOVIE;
            } else if ("vip_home_videos".equals(card.ct)) {
                type = TYPE_VIP_VIDEOS;
            } else if ("vip_account".equals(card.ct)) {
                type = TYPE_INFO_HEAD;
            } else if ("v".equals(card.ct)) {
                type = TYPE_BIG_PIC_VIP;
            } else if ("skill_video".equals(card.ct)) {
                type = TYPE_SKILL_VIDEO;
            }
        }
        return type;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        RVAbstractCard cardView = null;
        switch (viewType) {
            case TYPE_MY_MOVIE:
                // The same view type builds a different view when the adapter's page name is pme.
                if ("pme".equals(pageName)) {
                    cardView = new CardUserMovieView(context, pageName);
                } else {
                    cardView = new CardMyMovieView(context, pageName);
                }
                break;
            case TYPE_VIP_VIDEOS:
                cardView = new CardVipVideosView(context, pageName);
                break;
            case TYPE_BIG_PIC_VIP:
                cardView = new CardBigPicVipVideoView(context, pageName);
                break;
            case TYPE_INFO_HEAD:
                cardView = new MovieInfoHeadView(context, pageName);
                break;
            case TYPE_SKILL_VIDEO:
                cardView = new CardSkillVideoView(context, pageName);
                break;
        }
        // Covers TYPE_DEFAULT and any unknown type, so a non-null view is always returned.
        if (cardView == null) {
            cardView = new CardEmptyView(context, pageName);
        }
        cardView.adapter = this;
        return cardView;
    }

    @Override
    public BaseViewHolder createItemViewHolder(View itemView, int viewType) {
        // One holder class serves every data type; the per-type difference is only in the view
        // passed in.
        return new CardViewHolder<>(context, pageName, itemView, this);
    }

    @Override
    public void bindItemView(BaseViewHolder holder, CardContent.Card data, int realPosition) {
        // Holders of any other class are left unbound.
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder<CardContent.Card>) holder).bindData(data, realPosition);
        }
    }

}
