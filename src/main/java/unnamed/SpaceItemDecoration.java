/*
 * Computes spacing around data rows for linear, grid and staggered layouts, skipping header and
 * footer rows. getItemOffsets turns the adapter position into a data index and passes it to a
 * helper for the layout manager, so first-row checks count from the first data item. Grid and
 * staggered helpers split spacing across columns by span index.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 设置瀑布流的间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final String TAG = "SpaceItemDecoration";
    private int spacing; //item的间隔大小
    private boolean includeEdge;//是否包含边缘
    private boolean includeFirstEdge;//是否包含第一条边缘
    private HeaderFooterRecyclerAdapter adapter;

    /**
     * 瀑布流item间隔
     *
     * @param spacing         item的间隔大小
     * @param adapter         因为现在是使用的是头布局，所以需要判断是否是头布局
     * @param includeFirstTop 是否需要第一条边缘
     */
    public SpaceItemDecoration(int spacing, HeaderFooterRecyclerAdapter adapter, boolean includeFirstTop) {
        this.spacing = spacing;
        // This form never adds side edges; the first data row's leading gap follows
        // includeFirstTop.
        this.includeEdge = false;
        this.includeFirstEdge = includeFirstTop;
        this.adapter = adapter;
    }

    /**
     * 瀑布流item间隔
     *
     * @param spacing     item的间隔大小
     * @param includeEdge 是否包含边缘
     * @param adapter     因为现在是使用的是头布局，所以需要判断是否是头布局
     */
    public SpaceItemDecoration(int spacing, boolean includeEdge, HeaderFooterRecyclerAdapter adapter) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.adapter = adapter;
        // This form always gives the first data row its leading gap in linear layouts.
        this.includeFirstEdge = true;
    }

    /**
     * 设置adapter，处理头部的间隔
     */
    public void setAdapter(HeaderFooterRecyclerAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (adapter == null) {
            // Without an adapter headers can't be told apart, so the base decoration's offsets are
            // used.
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        //设置间隔
        if (adapter.getRealPosition(parent.getChildAdapterPosition(view)) >= 0) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                applyStaggeredOffsets((StaggeredGridLayoutManager) layoutManager, outRect, view, adapter.getRealPosition(parent.getChildAdapterPosition(view)), includeEdge, spacing);
            } else if (layoutManager instanceof GridLayoutManager) {
                applyGridOffsets((GridLayoutManager) layoutManager, outRect, view, adapter.getRealPosition(parent.getChildAdapterPosition(view)), includeEdge, spacing);
            } else if (layoutManager instanceof LinearLayoutManager) {
                applyLinearOffsets((LinearLayoutManager) layoutManager, outRect, adapter.getRealPosition(parent.getChildAdapterPosition(view)), includeEdge, spacing);
            }
        }
    }

    private Rect applyLinearOffsets(LinearLayoutManager layoutManager, Rect outRect, int childPosition, boolean includeEdge, int spacing) {
        // Vertical list: each row gets spacing below, so consecutive rows are spacing apart; only
        // the first data row can also get it above.
        if (layoutManager.canScrollVertically()) {//如果是竖直的列表
            if (includeEdge) {
                outRect.left = spacing;
                outRect.right = spacing;
            }
            outRect.bottom = spacing;
            if (includeFirstEdge && childPosition == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        } else if (layoutManager.canScrollHorizontally()) {//如果是水平的列表
            if (includeEdge) {
                outRect.bottom = spacing;
                outRect.top = spacing;
            }
            outRect.right = spacing;
            if (includeFirstEdge && childPosition == 0) {
                outRect.left = spacing;
            } else {
                outRect.left = 0;
            }
        }
        return outRect;
    }

    private Rect applyStaggeredOffsets(StaggeredGridLayoutManager layoutManager, Rect outRect, View view, int childPosition
            , boolean includeEdge, int spacing) {
        // Views without staggered layout params are left unchanged; horizontal staggered layouts
        // get no offsets either.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return outRect;
        }
        if (layoutManager.canScrollVertically()) {//是否是竖直的
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            int span = layoutManager.getSpanCount();
            if (includeEdge) {
                // Example with includeEdge, spacing 30 and 3 spans: columns get left/right 30/10,
                // 20/20 and 10/30, so every gap between columns is 30 and every column loses 40 of
                // width, keeping widths equal.
                outRect.left = spacing - column * spacing / span;
                // Column c's right edge and column c+1's left edge use the same term (c + 1) *
                // spacing / span, so integer rounding never changes the gap: spacing 10 over 3
                // spans gives gaps 3 + 7 and 6 + 4.
                outRect.right = (column + 1) * spacing / span;
                // Data indexes below the span count are taken as the first row, which gets spacing
                // above; every row gets it below.
                if (childPosition < span) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges: spacing 30 and 3 spans give 0/20, 10/10 and 20/0, still 30
                // between columns and only inner sides.
                outRect.left = column * spacing / span;
                outRect.right = spacing - (column + 1) * spacing / span;
                if (childPosition >= span) {
                    outRect.top = spacing;
                }
            }
        }
        return outRect;
    }

    private Rect applyGridOffsets(GridLayoutManager layoutManager, Rect outRect, View view, int childPosition
            , boolean includeEdge, int spacing) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return outRect;
        }
        if (layoutManager.canScrollVertically()) {//是否是竖直的
            // Same arithmetic as the staggered helper, using the grid span index; includeFirstEdge
            // plays no part in either.
            int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            int span = layoutManager.getSpanCount();
            if (includeEdge) {
                outRect.left = spacing - column * spacing / span;
                outRect.right = (column + 1) * spacing / span;
                if (childPosition < span) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / span;
                outRect.right = spacing - (column + 1) * spacing / span;
                if (childPosition >= span) {
                    outRect.top = spacing;
                }
            }
        }
        return outRect;
    }
}
