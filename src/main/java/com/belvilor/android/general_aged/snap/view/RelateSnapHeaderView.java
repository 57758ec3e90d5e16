package com.belvilor.android.general_aged.snap.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Snap;

import java.util.List;

/**
 * Header of the related snaps (趣点) of the video playing, as its listener supplies them; hidden
 * while there are none.
 */
public class RelateSnapHeaderView extends LinearLayout {

    /** Supplies the related snaps (RelateVideoFragment). */
    public interface OnRelateSnapHeaderListener {
        List<Snap> getRelatedSnaps();
    }

    private final OnRelateSnapHeaderListener listener;

    public RelateSnapHeaderView(Context context, OnRelateSnapHeaderListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        refresh();
    }

    public void refresh() {
        removeAllViews();
        List<Snap> snaps = listener == null ? null : listener.getRelatedSnaps();
        if (snaps != null) {
            for (Snap snap : snaps) {
                TextView row = new TextView(getContext());
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setText(snap.title == null ? "" : snap.title);
                addView(row);
            }
        }
        setVisibility(getChildCount() == 0 ? GONE : VISIBLE);
    }
}
