package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list; subclasses make the row views (getView).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> list = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return list;
    }

    /**
     * A null list empties the adapter. An empty one is replaced by the adapter's own list, since
     * greenDAO answers a query without rows with the unmodifiable Collections.EMPTY_LIST.
     */
    public void setList(List<T> list) {
        this.list = list == null || list.isEmpty() ? new ArrayList<T>() : list;
    }

    public void addAll(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    public void add(int index, T item) {
        list.add(index, item);
    }

    public void clean() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
