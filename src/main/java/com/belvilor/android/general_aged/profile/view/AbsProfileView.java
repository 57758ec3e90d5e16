/*
 * Abstract base for the profile-center layouts. It holds the selection listener and a child-mode
 * flag, which subclasses read while they build their items. Only the Context-plus-boolean
 * constructor sets childMode; every other constructor leaves it false.
 */
package com.belvilor.android.general_aged.profile.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @Description: 个人中心
 */
public abstract class AbsProfileView extends RelativeLayout {
    /**
     * Null until setOnSelectProfileListener is called, so subclasses must check it before each
     * call.
     */
    protected OnSelectProfileListener listener;// 选择事件监听
    protected boolean childMode;


    public AbsProfileView(Context context) {
        super(context);
    }

    public AbsProfileView(Context context, boolean childMode) {
        super(context);
        this.childMode = childMode;
    }

    public AbsProfileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public AbsProfileView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectProfileListener(OnSelectProfileListener listener) {
        this.listener = listener;
    }

    /**
     * 选择点击
     */
    public interface OnSelectProfileListener {
        /**
         * 选择点击事件
         *
         * @param tag
         */
        public void onProfileSelected(String tag);
    }
}
