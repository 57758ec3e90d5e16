/*
 * Inflates the negative-feedback layout into itself with a fixed 300 by 200 size and a red
 * background. All constructors share this setup.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvilor.android.general_aged.R;

public class NegativeFeedBackView extends LinearLayout {

	@TargetApi(11)
	public NegativeFeedBackView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public NegativeFeedBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NegativeFeedBackView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.layer_negative_feedback_view, this);
		// These sizes are in pixels, not dp. When the view is inflated from XML, the layout params
		// generated by the parent replace them.
		this.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
		this.setBackgroundColor(getResources().getColor(R.color.normal_red));
	}
}
