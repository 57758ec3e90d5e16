/*
 * Header for the upload management screen that shows play, favorite, follow and comment counts for
 * the user's uploads. Both constructors inflate the layout and start with the count area hidden.
 * setData fills the four counters from an upload content object but does not change visibility, so
 * the caller must call showHeader to display them.
 */
package com.belvilor.android.general_aged.pgc.upload.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.UploadVideoContent;

public class UploadControlHeaderView extends RelativeLayout implements View.OnClickListener {

	private Activity context;
	private UploadVideoContent.UploadContent uploadContent;
	private TextView playCount;
	private TextView favCount;
	private TextView attentionCount;
	private TextView commentCount;
	private LinearLayout mUploadHeaderContent;
	private String mRefer;
	
	/**
	 * The context is cast to Activity, so this constructor fails if it is given a non-Activity
	 * context.
	 */
	public UploadControlHeaderView(Context context , String refer) {
		super(context);
		this.context = (Activity) context;
		mRefer = refer;
		initView();
	}
	

	/**
	 * Used for XML inflation; it leaves the activity and refer fields null.
	 */
	public UploadControlHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.upload_contorl_header_view, this);
		playCount = (TextView) findViewById(R.id.play_count);
		favCount = (TextView) findViewById(R.id.fav_count);
		attentionCount = (TextView) findViewById(R.id.attention_count);
		commentCount = (TextView) findViewById(R.id.comment_count);
		mUploadHeaderContent = (LinearLayout) findViewById(R.id.llayout_upload_header_content);
		hideHeader();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Only switches between VISIBLE and GONE; a view set to INVISIBLE is left unchanged by both
	 * methods.
	 */
	public void hideHeader(){
		if(mUploadHeaderContent.getVisibility() == View.VISIBLE){
			mUploadHeaderContent.setVisibility(View.GONE);
		}
	}
	
	public void showHeader(){
		if(mUploadHeaderContent.getVisibility() == View.GONE){
			mUploadHeaderContent.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Content must be non-null. Each counter is shown as its decimal string, so a watchCount of
	 * 1200 displays as 1200.
	 */
	public void setData(UploadVideoContent.UploadContent content) {
		this.uploadContent = content;
		playCount.setText(String.valueOf(content.watchCount));
		favCount.setText(String.valueOf(content.favCount));
		attentionCount.setText(String.valueOf(content.followCount));
		commentCount.setText(String.valueOf(content.commentCount));
	}
}
