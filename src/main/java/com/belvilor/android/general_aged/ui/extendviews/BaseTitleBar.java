/*
 * Builds a title bar from include_base_title_bar and exposes its child views as public fields so
 * screens can change them directly. setRecomSearchText, setEditSearchView and getPageIndicator
 * switch the center area between title text, a recommendation search layout and a page indicator
 * by hiding the others. The page indicator is inflated lazily on first request, and the search
 * modes hide it only once it exists. The logo button is the only view wired here, and it closes
 * the host screen.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;
import com.belvilor.android.general_aged.ui.widget.PageSlidingIndicator;

import unnamed.ImageLoader2;
import unnamed.StringUtils;

public class BaseTitleBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Null until getPageIndicator first inflates it.
	 */
	private PageSlidingIndicator pageIndicator;

	public CircleImageView circleImage;

	public View titleBar;

	public TextView littleTitleText;

	public TextView titleText;

	public View naviArea;

	public ImageButton logoButton;

	public ImageButton searchButton;

	public ImageButton actionButton;
	
	public ImageButton actionButton2;
	
	public ImageView smallSearchIcon;
	
	public TextView actionText;
	
	public TextView action3Text;
	
	public TextView circleActionText;

	public TextView attentionActionText;
	
	private RelativeLayout centerContent;

    public TextView recomSearchText;

    public LinearLayout recomSearchLayout;

	public EditText recomSearchEdit;

	// Other names the screens use for the views above.
	public TextView titleView, actionTextView, attendButton;

	public ImageButton logoView, actionIcon, actionImage, actionImageView, actionView, rightView, rightActionView,
			extraImage, extraActionView, extraView;

	public BaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BaseTitleBar(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.include_base_title_bar, this);
		titleBar = (View) findViewById(R.id.v_title_bar);
		logoButton = (ImageButton) findViewById(R.id.img_logo);
		titleText = (TextView) findViewById(R.id.tv_title_content);
		littleTitleText = (TextView) findViewById(R.id.tv_little_title_content);
		naviArea = (View) findViewById(R.id.v_navi_area);
		searchButton = (ImageButton) findViewById(R.id.img_search);
		actionButton = (ImageButton) findViewById(R.id.img_action);
		actionButton2 = (ImageButton) findViewById(R.id.img_action2);
		circleImage = (CircleImageView) findViewById(R.id.iv_circle_image);
		smallSearchIcon = (ImageView) findViewById(R.id.iv_small_search);
		actionText = (TextView) findViewById(R.id.btn_action);
		action3Text = (TextView) findViewById(R.id.btn_action3);
		circleActionText = (TextView) findViewById(R.id.btn_circle_action);
		attentionActionText = (TextView) findViewById(R.id.btn_action_attention);
		centerContent = (RelativeLayout) findViewById(R.id.rl_center_content);
		recomSearchText = (TextView) findViewById(R.id.tv_recom_search);
		recomSearchLayout = (LinearLayout) findViewById(R.id.ll_recom_search);
		recomSearchEdit = (EditText) findViewById(R.id.et_recom_search);
		// Each alias refers to the same view object as its main field, so a change made through
		// either name shows on the same widget. The six action aliases all point to actionButton
		// and the three extra aliases to actionButton2.
		titleView = titleText; actionTextView = actionText; attendButton = attentionActionText; logoView = logoButton;
		actionIcon = actionImage = actionImageView = actionView = rightView = rightActionView = actionButton;
		extraImage = extraActionView = extraView = actionButton2;
		// Only the logo gets a click listener here; other buttons need listeners set by the
		// screen.
		logoButton.setOnClickListener(this);
	}

	/**
	 * Shows the circle image even for an empty url, in which case the image already set stays.
	 */
	public void setCircleImageView(String url){
		circleImage.setVisibility(VISIBLE);
		if(StringUtils.isNotEmpty(url)){
			ImageLoader2.displayImage(url, circleImage);
		}
	}

	public void setTitleBgResource(int bgId) {
		titleBar.setBackgroundResource(bgId);
	}

	@Override
	public void onClick(View v) {
		// The logo closes the host only when the context is an Activity; in any other context the
		// click does nothing.
		if (v == logoButton && getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	public void setNaviViewHide(){
		naviArea.setVisibility(View.GONE);
	}

	public void setActionVisible(boolean visible){
		if (visible) {
			actionText.setVisibility(View.VISIBLE);
		} else {
			actionText.setVisibility(View.GONE);
		}
	}

	public void setOfflineLogo(){
		logoButton.setImageResource(R.drawable.ic_off_line);
	}

	public void setSearchLogo() {
		logoButton.setImageResource(R.drawable.ic_title_search);
	}

    /**
     * Switches to the recommendation search mode with a fixed text; the page indicator is hidden
     * only if it was created before.
     */
    public void setRecomSearchText(String title) {
        recomSearchText.setText(title);
        recomSearchLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
		if (pageIndicator != null) {
			pageIndicator.setVisibility(View.GONE);
		}
    }

	/**
	 * Switches to the editable search mode, with the static text hidden and the edit field shown
	 * in the same layout.
	 */
	public void setEditSearchView() {
		recomSearchText.setVisibility(View.GONE);
		recomSearchLayout.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
		if (pageIndicator != null) {
			pageIndicator.setVisibility(View.GONE);
		}
		recomSearchEdit.setVisibility(View.VISIBLE);
	}

	public void setContentLayoutCenter() {
		// New params replace the old ones entirely, so any rules set in the layout file for the
		// center area are dropped.
		RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerContent.setLayoutParams(centerLp);
	}
	
	public PageSlidingIndicator getPageIndicator() {
		// Inflated once into centerContent. Because inflate with a root returns that root, the
		// lookup searches the center area. The title text and search layout are hidden only on
		// this first call, and later calls return the same indicator.
		if (pageIndicator == null) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.include_page_sliding_indicator, centerContent);
			pageIndicator = (PageSlidingIndicator) v.findViewById(R.id.page_indicator);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageIndicator.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pageIndicator.setTextSizeId(R.dimen.text_size_18);
			titleText.setVisibility(View.GONE);
			recomSearchLayout.setVisibility(View.GONE);
		}
		return pageIndicator;
	}
}
