package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvilor.android.general_aged.R;

/**
 * The topics tab (tab 3 of MainTabActivity), also started on its own from a user's topic row.
 */
public class UserTopicActivity extends BaseTabActivity {

	public static void start(Context context, String sourceRefer) {
		Intent intent = new Intent(context, UserTopicActivity.class);
		intent.putExtra("source_refer", sourceRefer);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar = false;
		setContentView(R.layout.layer_user_topic);
	}

	@Override
	public String getRefer() {
		return "ptopic";
	}
}
