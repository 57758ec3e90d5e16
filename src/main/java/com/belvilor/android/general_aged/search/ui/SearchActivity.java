package com.belvilor.android.general_aged.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.BaseActivity;

import unnamed.AppConstants;

/**
 * The search screen, opened from the title bars with a hint: the keyword typed goes to
 * SearchResultActivity.
 */
public class SearchActivity extends BaseActivity {

	public static void start(Activity activity, String hint, String sourceRefer) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("hint", hint);
		intent.putExtra(AppConstants.SOURCE_REFER, sourceRefer);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar = false;
		setContentView(R.layout.layer_header_search);
		final EditText input = (EditText) findViewById(R.id.et_search_keyword);
		input.setHint(getIntent().getStringExtra("hint"));
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				String keyword = input.getText().toString().trim();
				if (keyword.length() > 0) {
					SearchResultActivity.start(SearchActivity.this, keyword, getRefer());
				}
				return true;
			}
		});
	}

	@Override
	public String getRefer() {
		return "psearch";
	}
}
