/*
 * Gives every data row the same four margins, skipping header and footer rows when a
 * HeaderFooterRecyclerAdapter is set.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private HeaderFooterRecyclerAdapter adapter;

    public MarginItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setAdapter(HeaderFooterRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //设置间隔
        boolean isHeaderFooter = false;
        if (adapter != null) {
            // A negative real position marks a header or footer; a view with no adapter position,
            // NO_POSITION (-1), also maps negative, so it gets no margin either.
            isHeaderFooter = adapter.getRealPosition(parent.getChildAdapterPosition(view)) < 0;
        }
        // Without an adapter every row gets the margins.
        if (!isHeaderFooter){
            outRect.left = left;
            outRect.top = top;
            outRect.right = right;
            outRect.bottom = bottom;
        }
    }
}
