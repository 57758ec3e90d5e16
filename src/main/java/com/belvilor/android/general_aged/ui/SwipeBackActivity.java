/*
 * Lets a subclass screen be closed by dragging: create and post-create events are handed to a
 * SwipeBackHelper, which owns the swipe layout.
 */
package com.belvilor.android.general_aged.ui;

import android.os.Bundle;
import android.view.View;

import com.belvilor.android.general_aged.ui.widget.dragback.SwipeBackLayout;

import unnamed.SwipeBackHelper;

/**
 * Activity实现拖动关闭.<br>
 *
 */
public abstract class SwipeBackActivity extends BaseActivity {

    private SwipeBackHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackHelper(this);
        mHelper.onActivityCreate();
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // mHelper is null until onCreate assigns it, so earlier lookups get only the activity's
        // own result; after that, views the activity cannot find are looked up through the helper.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

}
