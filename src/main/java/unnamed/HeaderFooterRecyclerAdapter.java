/*
 * Adds header views before and footer views after the data list of BaseRecyclerAdapter, so adapter
 * positions run headers [0, H), data [H, H+N) and footers [H+N, end). Header and footer rows get
 * non-positive view types that encode their position; onCreateItemViewHolder decodes them to wrap
 * the stored view, and only positive types reach the abstract create and bind hooks. The
 * notifyData methods shift data indexes by H, and the attach callbacks make headers and footers
 * span the full width in grid and staggered layouts.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持HeaderView FooterView 的通用BaseRecyclerAdapter
 */
public abstract class HeaderFooterRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    private final String TAG = "HFRecyclerAdapter";
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;

    public HeaderFooterRecyclerAdapter(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerAdapter(Context context, String pageName) {
        super(context, pageName);
    }

    /**
     * Header views in display order; a view's index here is its adapter position.
     */
    private List<View> headerViews = new ArrayList<>();// 头部View
    private List<View> footerViews = new ArrayList<>();// 底部View

    /**
     * Returns -1 for a header, -2 for a footer and the data index otherwise; callers test for a
     * negative result. Example: with 2 headers, position 5 gives data index 3.
     */
    public int getRealPosition(int position) { // 获得真实的position
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        } else {
            return position - getHeaderCount();
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + getHeaderCount() + getFooterCount();
    }

    /**
     * 获得原始的列表Item数量（不包括Footer 和 Header）
     *
     * @return 原始的列表Item数量（不包括Footer 和 Header）
     */
    public int getOriginalItemCount() {
        return super.getItemCount();
    }

    /**
     * 获得Footer的起始位置
     * 用于RecyclerView的viewType 和 FooterView position 之间的转换
     *
     * @return Footer的起始位置
     */
    public int getFooterStart() {
        // Independent of the footer list, so it gives the same value before and after footers
        // change. Example: 2 headers and 10 items put the first footer at 12.
        return super.getItemCount() + getHeaderCount();
    }

    /**
     * 获得HeaderView数量
     *
     * @return HeaderView数量
     */
    public int getHeaderCount() {
        return headerViews == null ? 0 : headerViews.size();
    }

    /**
     * 获得FooterView数量
     *
     * @return FooterView数量
     */
    public int getFooterCount() {
        return footerViews == null ? 0 : footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;

        if (isHeaderPosition(position)) {
            // Header types are 0, -1, -2 and so on. A footer's type is -2 times (header count plus
            // its footer index plus one), so with 2 headers the first footer gets -6. Each header
            // and footer gets its own type, and data types must stay above zero so they never
            // collide with these.
            itemViewType = position * TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            itemViewType = (getHeaderCount() + position - getFooterStart() + 1) * TYPE_FOOTER;
        } else {
            // 其它情况调整为数据对应的viewType
            itemViewType = getItemViewTypeForData(getRealPosition(position));
            // Zero and negative types are reserved for headers and footers, so a subclass
            // returning one fails fast here.
            if (itemViewType <= 0) {
                throw new RuntimeException("HFRecyclerAdapter ItemViewType must > 0");
            }
        }
        return itemViewType;
    }

    @Override
    protected View createHeaderFooterView(ViewGroup parentView, int viewType) {
        // For header and footer types no item view is built and the parent itself is returned.
        View view = parentView;

        // Header 或 Footer 的View在创建ViewHolder时取用，其它viewType才创建itemView
        int headerPosition = viewType / TYPE_HEADER;
        // A positive data type gives a negative header position here, and its decoded footer
        // position is at most N - 1, below the footer start, so data types always reach
        // createItemView.
        if (headerPosition < 0 || !isHeaderPosition(headerPosition)) {
            // Inverts the footer encoding: type -2 * (H + i + 1) gives footer start plus i.
            int footerPosition = viewType / TYPE_FOOTER - getHeaderCount() - 1 + getFooterStart();
            if (footerPosition < 0 || !isFooterPosition(footerPosition)) {
                view = createItemView(parentView, viewType);
            }
        }
        return view;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        BaseViewHolder viewHolder = null;

        // 根据viewType 创建Header 或 Footer对应的ViewHolder
        int headerPosition = viewType / TYPE_HEADER;
        // For example, with 2 headers type -6 gives header position 6, which is not a header. It
        // then gives footer index 0, which maps to the footer start and footerViews index 0.
        if (headerPosition >= 0 && isHeaderPosition(headerPosition)) {
            // Header type -k decodes to position k, which is also its index in headerViews.
            viewHolder = new BaseViewHolder(headerViews.get(headerPosition));
        } else {
            int footerPosition = viewType / TYPE_FOOTER - getHeaderCount() - 1 + getFooterStart();
            if (footerPosition >= 0 && isFooterPosition(footerPosition)) {
                // Subtracting the footer start turns the adapter position back into the index in
                // footerViews.
                viewHolder = new BaseViewHolder(footerViews.get(footerPosition - getFooterStart()));
            } else {
                // 其它情况调整为数据对应的viewHolder
                viewHolder = createItemViewHolder(itemView, viewType);
            }
        }
        return viewHolder;
    }

    @Override
    protected void onBindItemPosition(BaseViewHolder holder, int position) {
        int realPosition = getRealPosition(position);
        // Header and footer rows are never bound; their views are shown as added.
        if (realPosition >= 0) {
            bindItemView(holder, getItem(realPosition), realPosition);
        }
    }

    /**
     * 根据position来获取itemType
     */
    public abstract int getItemViewTypeForData(int realPosition);

    /**
     * 创建itemView的时候需要重写的方法，一般用于创建View
     *
     * @param parent   itemView的父View对象
     * @param viewType 要创建的ViewHolder的type
     * @return 用于创建ItemViewHolder的itemView
     */
    public abstract View createItemView(ViewGroup parent, int viewType);

    /**
     * 创建itemViewHolder的时候需要重写的方法，一般用于创建ViewHolder
     *
     * @param itemView 用于创建ViewHolder的View对象
     * @param viewType itemView的type
     * @return ViewHolder对象
     */
    public abstract BaseViewHolder createItemViewHolder(View itemView, int viewType);

    /**
     * 绑定指定位置View的Holder对象的时候需要重写的方法
     *
     * @param holder       绑定Data时,View对应的ViewHolder
     * @param data         需要绑定的数据
     * @param realPosition 需要绑定的数据实际位置,不包括HeaderView
     */
    public abstract void bindItemView(BaseViewHolder holder, T data, int realPosition);

    /**
     * 刷新全部数据，包括HeaderView和FooterView
     */
    public final void notifyAllDataChanged() {
        super.notifyDataSetChanged();
    }

    public final void notifyDataItemChanged(int position) {
        notifyDataRangeChanged(position, 1);
    }

    /**
     * Takes a data index and adds the header count. Example: with 2 headers, data item 0 is
     * adapter position 2.
     */
    public final void notifyDataRangeChanged(int positionStart, int itemCount) {
        //防止头布局被更新掉
        super.notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
    }

    public final void notifyDataItemInserted(int position) {
        notifyDataRangeInserted(position, 1);
    }

    public final void notifyDataRangeInserted(int positionStart, int itemCount) {
        //防止头布局被更新掉
        super.notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
    }

    public final void notifyDataItemRemoved(int position) {
        notifyDataRangeRemoved(position, 1);
    }

    public final void notifyDataRangeRemoved(int positionStart, int itemCount) {
        //防止头布局被更新掉
        super.notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Replaces any span lookup already on the manager; data rows each take one span,
            // headers and footers the whole row.
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Header 和 Footer 占满一整行
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isFooterPosition(position) || isHeaderPosition(position)) ?
                            gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Staggered layouts have no span lookup, so the full-span flag is set on each header or
        // footer view as it attaches.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams)
                    .setFullSpan(isHeaderPosition(holder.getLayoutPosition()) || isFooterPosition(holder.getLayoutPosition()));
        }
    }

    /**
     * 添加HeaderView
     */
    public void addHeaderView(View view) {
        // A null or already added view is ignored; the new header is last, so its index is its
        // adapter position and the data rows shift down.
        if (null != view && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyItemInserted(headerViews.indexOf(view));
        }
    }

    /**
     * 添加FooterView
     */
    public void addFooterView(View view) {
        if (null != view && !footerViews.contains(view)) {
            footerViews.add(view);
            // Adding a footer does not move the footer start, so the new row sits at footer start
            // plus its index.
            notifyItemInserted(getFooterStart() + footerViews.indexOf(view));
        }
    }

    /**
     * 移除所有HeaderView
     */
    public void removeAllHeaderViews() {
        if (getHeaderCount() != 0) {
            // The count is read before clearing, since the cleared list would report zero.
            int count = getHeaderCount();
            headerViews.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    /**
     * 移除所有FooterView
     */
    public void removeAllFooterViews() {
        if (getFooterCount() != 0) {
            int count = getFooterCount();
            footerViews.clear();
            // The footer start is unaffected by clearing footers, so the range still begins where
            // the footers were.
            notifyItemRangeRemoved(getFooterStart(), count);
        }
    }

    /**
     * 移除指定HeaderView
     */
    public void removeHeaderView(View view) {
        if (getHeaderCount() == 0) {
            return;
        }
        if (headerViews.contains(view)) {
            // The index is taken before removal, because removal shifts later headers and the
            // notified position must be the old one.
            int index = headerViews.indexOf(view);
            if (index != -1) {
                headerViews.remove(view);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * 移除指定FooterView。
     */
    public void removeFooterView(View view) {
        if (getFooterCount() == 0) {
            return;
        }
        if (footerViews.contains(view)) {
            int index = footerViews.indexOf(view);
            if (index != -1) {
                footerViews.remove(view);
                // The old footer index is offset by the footer start to give its adapter position.
                notifyItemRemoved(index + getFooterStart());
            }
        }
    }

    private boolean isHeaderPosition(int position) {
        // Any position below H counts, including negative ones such as RecyclerView.NO_POSITION.
        return getHeaderCount() > 0 && position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // No upper bound is checked; every position from the footer start on is treated as a
        // footer.
        return getFooterCount() > 0 && position >= getFooterStart();
    }
}
