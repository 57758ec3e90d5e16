package unnamed;

import android.view.View;

import com.belvilor.android.general_aged.content.CardContent;

/**
 * Card点击事件监听器
 */
public interface OnCardClickListener {
    /**
     * 点击某个Card的事件
     *
     * @param position 点击的位置
     * @param card     点击的Card
     */
    void onCardClick(View itemView, int position, CardContent.Card card);
}
