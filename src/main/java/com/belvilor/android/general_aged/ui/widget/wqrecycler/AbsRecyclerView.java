/*
 * Subclasses the support-library RecyclerView only to keep the creating Context in a protected
 * field, where subclasses and classes in the same package can read it. Each of the three
 * constructors fills that field.
 */
package com.belvilor.android.general_aged.ui.widget.wqrecycler;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AbsRecyclerView extends RecyclerView {

    protected Context context;

    public AbsRecyclerView(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    public AbsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public AbsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    /**
     * Each constructor calls this after super(), so the field is set before any constructor
     * returns.
     */
    private void setContext(@NonNull Context context) {
        this.context = context;
    }
}
