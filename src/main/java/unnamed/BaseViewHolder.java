/*
 * RecyclerView holder whose context, page name and adapter fields subclasses fill; header and
 * footer rows use it bare.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected String pageName;
    protected BaseRecyclerAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
