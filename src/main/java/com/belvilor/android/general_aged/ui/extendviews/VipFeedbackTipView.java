/*
 * A tip block with a no-data image and a feedback button that opens the content feedback page in
 * CommonWebviewActivity, tagged with the refer from setRefer. setShowFeedbackOnly hides the image
 * so only the button remains. isShown also requires the view to be attached to a window or to have
 * a parent.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;

import unnamed.ApiUrls;

public class VipFeedbackTipView extends LinearLayout  implements View.OnClickListener{

	private String refer;

	private boolean attached;

	private ImageView noDataImage;

	private ImageView feedbackButton;

	public VipFeedbackTipView(Context context) {
		super(context);
		initView();
	}

	public VipFeedbackTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VipFeedbackTipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * All constructors funnel here; only the feedback button gets a click listener.
	 */
	private void initView() {
		inflate(getContext(), R.layout.include_vip_feedback_view, this);

		noDataImage = (ImageView) findViewById(R.id.img_no_vip_data);
		feedbackButton = (ImageView) findViewById(R.id.btn_vip_feedback);
		feedbackButton.setOnClickListener(this);

	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	/**
	 * true hides the image with GONE, so it takes no space.
	 */
	public void setShowFeedbackOnly(boolean isOnly) {
		noDataImage.setVisibility(isOnly ? GONE : VISIBLE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public boolean isShown() {
		return super.isShown() && (attached || getParent() != null);
	}

	@Override
	public void onClick(View v) {
		// refer is null if setRefer was never called, and it is copied into the message source as
		// it is.
		if (v == feedbackButton) {
			Message message = new Message();
			message.url = ApiUrls.getInstance().feedContentUrl;
			message.title = "内容反馈";
			message.source = refer;
			CommonWebviewActivity.start(getContext(), message);
		}
	}

}
