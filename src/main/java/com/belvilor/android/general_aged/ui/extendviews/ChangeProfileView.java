/*
 * Shows four profile choices inflated from layer_change_profile_view and marks the one matching
 * the current profile with its changed-flag image. refreshChangedFlag reads the profile from
 * PrefUtil and sets the flags. setOnViewListener attaches one shared listener to all four choices,
 * so the listener tells them apart by comparing the clicked view with the public fields.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvilor.android.general_aged.R;

import unnamed.PrefUtil;

public class ChangeProfileView extends LinearLayout {

	public View childView;
	public View menView;
	public View womenView;
	public View oldView;
	
	public ChangeProfileView(Context context) {
		super(context);
		initViews();
	}
	
	public ChangeProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.layer_change_profile_view, this);
		menView = findViewById(R.id.view_profile_men);
		womenView = findViewById(R.id.view_profile_women);
		oldView = findViewById(R.id.view_profile_old);
		childView = findViewById(R.id.view_profile_child);
	}

	/**
	 * The argument goes straight to setBackgroundColor, so it must be a color value, not a
	 * resource id.
	 */
	public void setBackGroundCorlor(int colorId){
		findViewById(R.id.v_profile_layer).setBackgroundColor(colorId);
	}

	public void refreshChangedFlag(){
		// The child choice is made visible on every refresh.
		childView.setVisibility(VISIBLE);
		// Each choice holds its own iv_profile_changed_flag view, found inside that choice. For a
		// profile that matches none of the four names, every flag keeps its previous visibility.
		if("general_child".equals(PrefUtil.getCurrentProfile())) {
			childView.findViewById(R.id.iv_profile_changed_flag).setVisibility(VISIBLE);
			menView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			womenView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			oldView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
		} else if("general_aged".equals(PrefUtil.getCurrentProfile())) {
			childView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			menView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			womenView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			oldView.findViewById(R.id.iv_profile_changed_flag).setVisibility(VISIBLE);
		} else if("general_men".equals(PrefUtil.getCurrentProfile())) {
			childView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			menView.findViewById(R.id.iv_profile_changed_flag).setVisibility(VISIBLE);
			womenView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			oldView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
		} else if("general_women".equals(PrefUtil.getCurrentProfile())) {
			childView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			menView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
			womenView.findViewById(R.id.iv_profile_changed_flag).setVisibility(VISIBLE);
			oldView.findViewById(R.id.iv_profile_changed_flag).setVisibility(GONE);
		}
    }
	
	/**
	 * Passing null clears the listener on all four choices.
	 */
	public void setOnViewListener(OnClickListener clickListener){
		childView.setOnClickListener(clickListener);
		menView.setOnClickListener(clickListener);
		womenView.setOnClickListener(clickListener);
		oldView.setOnClickListener(clickListener);
	}
}
