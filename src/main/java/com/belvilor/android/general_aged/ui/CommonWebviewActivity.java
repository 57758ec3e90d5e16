package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.extendviews.CommonWebView;

import unnamed.StringUtils;

/**
 * Shows the web page of a Message (url, title) with back / forward / refresh buttons.
 */
public class CommonWebviewActivity extends BaseWebviewActivity {

	public static void start(Context context, Message message) {
		Intent intent = new Intent(context, CommonWebviewActivity.class);
		intent.putExtra("extra_message", message);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWebContentView();
		message = (Message) getIntent().getSerializableExtra("extra_message");
		if (message == null || StringUtils.isEmpty(message.url)) {
			finish();
			return;
		}
		if (mTitleBar != null && StringUtils.isNotEmpty(message.title)) {
			mTitleBar.titleView.setText(message.title);
		}
		loadUrl(message.url);
	}

	@Override
	public void onShareCallback(String shareChannel) {
	}

	@Override
	public String getRefer() {
		return "pcwv";
	}
}
