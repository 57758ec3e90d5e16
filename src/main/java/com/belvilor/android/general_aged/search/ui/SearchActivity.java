package com.belvilor.android.general_aged.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.BaseActivity;

import unnamed.AppConstants;

/**
 * The search screen, opened from the title bars with a hint. The search itself belongs to a later
 * issue; for now the screen opens with the input showing the hint.
 */
public class SearchActivity extends BaseActivity {

	public static void start(Activity activity, String hint, String sourceRefer) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("hint", hint);
		intent.putExtra(AppConstants.SOURCE_REFER, sourceRefer);
		activity.startActivity(intent);
	}

	public static void invoke(Activity activity, String hint, String sourceRefer) {
		start(activity, hint, sourceRefer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar = false;
		setContentView(R.layout.layer_header_search);
		((EditText) findViewById(R.id.et_search_keyword)).setHint(getIntent().getStringExtra("hint"));
	}

	@Override
	public String getRefer() {
		return "psearch";
	}
}
