/*
 * Abstract holder that stores context, page name and adapter, then calls initView, leaving data
 * binding to subclasses.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class BaseCardViewHolder<T> extends BaseViewHolder {
    public BaseCardViewHolder(View itemView
            , Context context, String pageName, BaseRecyclerAdapter adapter) {
        super(itemView);
        this.context = context;
        this.pageName = pageName;
        this.adapter = adapter;
        // Runs inside the constructor, before subclass field initializers.
        initView(itemView);
    }

    /**
     * 初始化View，查找View
     */
    protected abstract void initView(View itemView);

    /**
     * 绑定数据
     */
    public abstract void bindData(T t, int position);

}
