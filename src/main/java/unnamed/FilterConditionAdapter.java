package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of VIP filter conditions, one chosen at a time (the first at the start). A tap chooses
 * a condition only while the listener allows a choice (no load running).
 */
public class FilterConditionAdapter extends BaseListAdapter<String> {

    public interface Listener {
        boolean isSelectable();

        void onFilterSelected(String filter);
    }

    private Listener listener;
    private int selected;
    private final List<TextView> views = new ArrayList<>();

    public FilterConditionAdapter(Context context) {
        super(context);
    }

    public void setOnSelectListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(mContext);
        int pad = DisplayUtils.dip2px(mContext, 8);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER);
        view.setText(getItem(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != selected && (listener == null || listener.isSelectable())) {
                    selected = position;
                    updateViews();
                    if (listener != null) {
                        listener.onFilterSelected(getItem(position));
                    }
                }
            }
        });
        while (views.size() <= position) {
            views.add(null);
        }
        views.set(position, view);
        updateViews();
        return view;
    }

    private void updateViews() {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) != null) {
                views.get(i).setTextColor(i == selected ? Color.rgb(0xD8, 0x4A, 0x2C) : Color.rgb(0x33, 0x33, 0x33));
            }
        }
    }
}
