/*
 * A LinearLayout that renders every item of a BaseListAdapter at once as a child view, with no
 * recycling. It puts a plain colored View after each item as a divider. setAdapter is the only
 * step that renders. The setters for divider size and color, item width, footer and click listener
 * take effect only at the next setAdapter or refresh. All item taps go through one shared
 * listener, which reads the item position from the view's tag.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.BaseListAdapter;

/** 
 * 线性list，
 */  
public class LinearListView extends LinearLayout implements View.OnClickListener{
	private BaseListAdapter adapter;
	private int dividerWidth;
	private int dividerHeight;
	private int dividerColor;
	private int itemMargin;
	/**
	 * 0 makes every item MATCH_PARENT wide. A positive value is a width in pixels.
	 */
	private int itemWidth = 0;
	private OnItemClickListener itemClickListener;
	/**
	 * When true, a divider follows every item, including the last one. When false, the last
	 * divider is dropped, so three items get two dividers instead of three.
	 */
	private boolean footerEnabled = true;
	private View footerView;
	
	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LinearListView(Context context) {
		super(context);
	}

	public void setDividerWidth(int width){
		dividerWidth = width;
	}
	
	public void setDivider(int height){
		dividerHeight = height;
	}
	
	public void setDividerColor(int color){
		dividerColor = color;
	}
	
	public void setFooterEnabled(boolean footerEnabled){
		this.footerEnabled = footerEnabled;
	}
	
	public void setItemWidth(int itemWidth){
		this.itemWidth = itemWidth;
	}
	
	public BaseListAdapter getAdapter(){
		return adapter;
	}
	
	/**
	 * Rebuilds all children from the current adapter, picking up both data changes and setter
	 * changes.
	 */
	public void refresh(){
		if(adapter != null){
			setAdapter(adapter);
		}
	}
	
	public void setAdapter(BaseListAdapter adapter){
		// Removing the old children keeps repeated calls from appending a second copy of the
		// items.
		if(getChildCount() > 0){
			this.removeAllViews();
		}
		if(footerView != null ){
			addView(footerView);
		}
		this.adapter = adapter;
		for(int i=0;i<adapter.getCount();i++){
			// getView gets a null convertView and a null parent, so each item is created new and
			// the adapter must accept a null parent.
			View view = adapter.getView(i, null, null);
			LinearLayout.LayoutParams params = new LayoutParams(itemWidth == 0 ? LayoutParams.MATCH_PARENT : itemWidth ,LayoutParams.WRAP_CONTENT);
			if(itemMargin > 0){
				params.setMargins(itemMargin, 0, 0, 0);
			}
			view.setLayoutParams(params);
			// Tags and listeners are attached only if a listener was registered before this call.
			// Registering one later has no effect until refresh.
			if(itemClickListener != null){
				view.setTag(i);
				view.setOnClickListener(this);
			}
			addView(view);
			if(footerEnabled){
				addDivider();
			}else{
				if(i != adapter.getCount() - 1){
					addDivider();
				}
			}
		}
	}
	
	private void addDivider(){
		View divider = new View(getContext());
		// A width or height of zero or less makes the divider MATCH_PARENT in that dimension.
		int width = dividerWidth > 0 ? dividerWidth : LayoutParams.MATCH_PARENT;
		int height = dividerHeight > 0 ? dividerHeight : LayoutParams.MATCH_PARENT;
		LinearLayout.LayoutParams params = new LayoutParams(width,height);
		divider.setLayoutParams(params);
		// dividerColor defaults to 0, which is the fully transparent color int.
		divider.setBackgroundColor(dividerColor);
		addView(divider);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}
	
	/** 
	 * 点击事件接口 
	 */  
	public interface OnItemClickListener { 
	    public void onItemClick(View parent, View v, int position);
	} 

	@Override
	public void onClick(View v) {
		// The tag is the item position stored by setAdapter.
		itemClickListener.onItemClick(LinearListView.this, v, (Integer)v.getTag());
	}
}
