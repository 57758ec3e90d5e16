/*
 * Callback that receives the clicked item view, its position and its card.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.general_aged.content.CardContent;

/**
 * Card中的子View点击监听器
 */
public interface OnCardChildClickListener {
    void onCardChildClick(View itemView, int position, CardContent.Card card);
}
