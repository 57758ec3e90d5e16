/*
 * A ViewPager that remembers the last request to block parent interception. For touch events with
 * more than one pointer while that block is on, it lifts the block for the dispatch and restores
 * it afterwards. Exceptions thrown during touch dispatch or layout are logged and swallowed, and a
 * failed dispatch reports the event as unhandled.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.Logger;

public class CustomViewPager extends ViewPager {
	
	private boolean disallowIntercept = false;
	
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Updated before the request is passed on; the calls in dispatchTouchEvent go through here
		// too, so the flag follows them.
		this.disallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			if (event.getPointerCount() > 1
					&& disallowIntercept) {
				requestDisallowInterceptTouchEvent(false);
				try {
					result = super.dispatchTouchEvent(event);
				} finally {
					// Restored in finally so the block holds again even if dispatch throws.
					requestDisallowInterceptTouchEvent(true);
				}
			} else {
				result = super.dispatchTouchEvent(event);
			}
		} catch (Exception e) {
			Logger.error(e);
			result = false;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
