package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list. Subclasses create the item view (createHeaderFooterView),
 * its holder (onCreateItemViewHolder) and bind a position (onBindItemPosition).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected String pageName;
    /** Category (cid) the listed items were loaded for; read by the cards. */
    protected String referCid;
    private List<T> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public BaseRecyclerAdapter(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    protected abstract View createHeaderFooterView(ViewGroup parent, int viewType);

    protected abstract BaseViewHolder onCreateItemViewHolder(View itemView, int viewType);

    protected abstract void onBindItemPosition(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(createHeaderFooterView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindItemPosition((BaseViewHolder) holder, position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    /** A null list empties the adapter. */
    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public void addData(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    public void clearData() {
        list.clear();
    }

    public int getDataCount() {
        return list.size();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setReferCid(String referCid) {
        this.referCid = referCid;
    }

    public String getReferCid() {
        return referCid;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
