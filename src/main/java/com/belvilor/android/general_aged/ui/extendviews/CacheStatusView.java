/*
 * Shows whether automatic offline caching is on, read from the KEY_AUTO_CACHE preference with
 * false as the default, and lets the user turn it on. A click on the status button while the
 * preference is off stores true, refreshes the texts, starts caching through CacheManager and
 * tracks the change. The view offers no way to turn caching off.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.download.services.ZeromLoadQueueService;
import com.belvilor.android.general_aged.R;

import unnamed.CacheManager;
import unnamed.EventTracker;
import unnamed.PrefUtil;

public class CacheStatusView extends RelativeLayout implements View.OnClickListener {

	private boolean enabled;
	
	private TextView statusButton;
	
	private TextView tipText;
	
	public CacheStatusView(Context context) {
		super(context);
		View v = inflate(getContext(), R.layout.include_cache_status, this);
		initViews(v);
	}
	
	public CacheStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View v = inflate(getContext(), R.layout.include_cache_status, this);
		initViews(v);
	}

	public CacheStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View v = inflate(getContext(), R.layout.include_cache_status, this);
		initViews(v);
	}

	private void initViews(View v) {
		statusButton = (TextView)v.findViewById(R.id.tv_status_do);
		statusButton.setOnClickListener(this);
		enabled = PrefUtil.getBoolean(ZeromLoadQueueService.KEY_AUTO_CACHE, false);
		tipText = (TextView)v.findViewById(R.id.tv_tip);
		refreshStatus();
	}

	public void refreshStatus() {
		// Reads the preference anew on each call, so a change made elsewhere appears once this is
		// called.
		enabled = PrefUtil.getBoolean(ZeromLoadQueueService.KEY_AUTO_CACHE, false);
		if (enabled) {
			statusButton.setText("已开启");
			statusButton.setBackgroundResource(R.drawable.bg_btn_cache_unsel);
			tipText.setText("过一会再来\n老伴正在猜测你的喜好～");
		} else {
			statusButton.setText("开启");
			statusButton.setBackgroundResource(R.drawable.bg_btn_page_sel);
			tipText.setText("开启自动离线，会在WiFi环境下\n自动下载老伴推荐的视频");
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == statusButton) {
			// When caching is already on, the click does nothing.
			enabled = PrefUtil.getBoolean(ZeromLoadQueueService.KEY_AUTO_CACHE, false);
			if (!enabled) {
				// The preference is written before refreshStatus, which reads it back; in the
				// other order the button would still show the off state.
				PrefUtil.putBoolean(ZeromLoadQueueService.KEY_AUTO_CACHE, true);
				refreshStatus();
				//开启离线
				startCaching();
				//统计用户主动开启自动离线信息
				EventTracker.getInstance().track("esetting", new String[]{"refer:pzerom", "type:caz", "dto:1"});
			}
		}
	}
	
	private void startCaching() {
		CacheManager.getInstance().startCache();
	}

}
