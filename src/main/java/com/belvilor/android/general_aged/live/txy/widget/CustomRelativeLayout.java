/*
 * Watches this layout's height and, when a single change exceeds one third of the screen height,
 * notifies up to two listeners. The first listener gets the signed height change, and the second
 * gets a boolean telling whether the layout shrank. Every constructor calls init, so the threshold
 * is fixed once from the screen height. The two listeners are independent, and either may be null.
 */
package com.belvilor.android.general_aged.live.txy.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.DisplayUtils;

/**
 * RelativeLayout that reports large height changes, e.g. when the soft keyboard shows or hides.
 */
public class CustomRelativeLayout extends RelativeLayout {

	private SoftInputMethodListener mInputMethodListener;

	/**
	 * LayoutView高度变化监听器
	 *
	 */
	public static interface OnSizeChangedListener {
		public void onSizeChanged(int offset);
	}

	private OnSizeChangedListener mOnSizeChangedListener;
	private int mSoftHeight;

	public CustomRelativeLayout(Context context) {
		super(context);
		init();
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Integer division; for example, a 1920-pixel-tall screen gives a threshold of 640.
		mSoftHeight = DisplayUtils.getScreenHeight(getContext()) / 3;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The oldh != 0 check skips the first layout pass, where there is no previous height. For
		// example, with oldh 1800 and h 1000 the offset is 800, which is above 640, so the
		// listener receives 800; shrinking is reported as positive and growing as negative.
		if (mOnSizeChangedListener != null && oldh != 0 && Math.abs(oldh - h) > mSoftHeight) {
			mOnSizeChangedListener.onSizeChanged(oldh - h);
		}
		if (mInputMethodListener != null && oldh != 0 && Math.abs(oldh - h) > mSoftHeight) {
			// True only when the layout shrank by more than the threshold; a large growth reports
			// false.
			mInputMethodListener.onSoftChange(oldh - h > mSoftHeight);
		}
	}

	public void setSoftInputMethodListener(SoftInputMethodListener listener) {
		this.mInputMethodListener = listener;
	}

	/**
	 * Callback interface for soft input method.
	 *
	 */
	public static interface SoftInputMethodListener {
		public void onSoftChange(boolean visible);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener l) {
		this.mOnSizeChangedListener = l;
	}
}
