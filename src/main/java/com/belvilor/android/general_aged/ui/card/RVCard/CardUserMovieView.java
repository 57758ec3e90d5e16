package com.belvilor.android.general_aged.ui.card.RVCard;

import android.content.Context;

import com.belvilor.android.general_aged.R;

/**
 * Film cell of the user centre's horizontal movie row: a smaller CardMyMovieView.
 */
public class CardUserMovieView extends CardMyMovieView {

    public CardUserMovieView(Context context, String pageName) {
        super(context, pageName, R.layout.list_item_card_user_movie_view);
    }
}
