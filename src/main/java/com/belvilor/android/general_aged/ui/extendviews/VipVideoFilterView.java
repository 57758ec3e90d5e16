/*
 * A vertical stack of filter rows, one per VideoFilter, each a LinearListView of conditions driven
 * by a FilterConditionAdapter. setVipVideoFilterList rebuilds the rows. Choosing a condition
 * records it under the filter's type in selectedFilters and reports the whole map as JSON to the
 * OnSelectFilterListener. With no listener nothing is recorded and every condition is selectable.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;

import java.util.HashMap;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.FilterConditionAdapter;
import unnamed.JsonUtil;
import unnamed.NullableParam;

public class VipVideoFilterView extends LinearLayout {

	private List<CardContent.VideoFilter> filters;

	private OnSelectFilterListener filterListener;

	/**
	 * Holds one entry per filter type, and the last choice wins: picking "a" then "b" in one type
	 * keeps only "b". It is never cleared here, so it survives list rebuilds.
	 */
	private HashMap<String, String> selectedFilters;

	private boolean attached;

	public VipVideoFilterView(Context context) {
		super(context);
		initView();
	}

	public VipVideoFilterView(Context context, @NullableParam AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VipVideoFilterView(Context context, @NullableParam AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		setBackgroundResource(R.color.white);
		setOrientation(VERTICAL);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, given as AbsListView params so
		// the view can sit inside a list.
		setLayoutParams(new AbsListView.LayoutParams(-1, -2));
		selectedFilters = new HashMap<>();
	}

	public void setOnSelectFilterListener(OnSelectFilterListener filterListener) {
		this.filterListener = filterListener;
	}

	public void setVipVideoFilterList(List<CardContent.VideoFilter> filters) {
		// A null or empty list is ignored, so the previous rows and filters stay and hasFilters
		// keeps its old answer.
		if (!CommonUtils.isEmpty(filters)) {
			this.filters = filters;
			removeAllViews();
			for (CardContent.VideoFilter filter : this.filters) {
				setListView(filter);
			}
		}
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

	public boolean hasFilters() {
		return !CommonUtils.isEmpty(filters);
	}

	private void setListView(final CardContent.VideoFilter videoFilter) {

		// Each row is inflated without a parent and appended, so rows follow the list's order.
		View filterView = inflate(getContext(), R.layout.include_vip_video_filter_list_view, null);

		LinearListView list = (LinearListView) filterView.findViewById(R.id.ll_vip_video_filter);
		// Conditions are spaced by the margin5 dimension.
		list.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.margin5));
		FilterConditionAdapter adapter = new FilterConditionAdapter(getContext());
		adapter.setList(videoFilter.conditions);

		adapter.setOnSelectListener(new FilterConditionAdapter.Listener() {
			@Override
			public boolean isSelectable() {
				// With no listener every condition is selectable; otherwise the listener decides.
				return filterListener == null || filterListener.isSelectable();
			}

			@Override
			public void onFilterSelected(String filter) {
				if (filterListener != null) {
					selectedFilters.put(videoFilter.type, filter);
					// Example: after "x" is chosen for type "area" and "y" for "year", the
					// listener receives both entries serialized by JsonUtil.
					filterListener.onFilterSelected(JsonUtil.toJson(selectedFilters));
				}
			}
		});

		list.setAdapter(adapter);

		addView(filterView);
	}

	public interface OnSelectFilterListener {
		void onFilterSelected(String filter);
		boolean isSelectable();
	}

}
