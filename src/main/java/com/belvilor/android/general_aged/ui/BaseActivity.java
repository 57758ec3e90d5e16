package com.belvilor.android.general_aged.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.ui.extendviews.BaseTitleBar;

import unnamed.EventTracker;

/**
 * Base of the app's screens: refer and refer sequence for the statistics, the page view tracked
 * on resume, the title bar of the layout, and the application's activity stack.
 */
public class BaseActivity extends FragmentActivity {

	protected BaseActivity mContext;

	/** The refer of the screen that started this one (extra "source_refer"). */
	protected String mSourceRefer;

	/** The layout's title bar, bound when setContentView sets the content; null without one. */
	protected BaseTitleBar mTitleBar;

	/** Subclasses set it false after super.onCreate and before setContentView to skip the title bar. */
	protected boolean initTitleBar = true;

	private boolean analyticsEnabled = true;

	/** Identifies one visit of the page in the statistics; renewed by resetReferSeq. */
	private long referSeq = System.currentTimeMillis();

	private long pageStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSourceRefer = getIntent().getStringExtra("source_refer");
		WaquApplication.getInstance().pushActivity(this);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (initTitleBar) {
			mTitleBar = findTitleBar(getWindow().getDecorView());
		}
	}

	private static BaseTitleBar findTitleBar(View view) {
		if (view instanceof BaseTitleBar) {
			return (BaseTitleBar) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				BaseTitleBar bar = findTitleBar(group.getChildAt(i));
				if (bar != null) {
					return bar;
				}
			}
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageStartTime = System.currentTimeMillis();
		// Screens that switch this off track their own page view.
		if (analyticsEnabled) {
			EventTracker.getInstance().trackPage(new String[]{"refer:" + getRefer(), "source:" + mSourceRefer,
					"rseq:" + getReferSeq()});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		analyticsDisEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WaquApplication.getInstance().removeActivity(this);
	}

	/** The page name used as refer in the statistics; every screen names its own. */
	public String getRefer() {
		return "";
	}

	public long getReferSeq() {
		return referSeq;
	}

	/** Starts a new visit of the page, for instance when the player switches to another video. */
	protected void resetReferSeq() {
		referSeq = System.currentTimeMillis();
		pageStartTime = referSeq;
	}

	protected void enableAnalytics(boolean enabled) {
		analyticsEnabled = enabled;
	}

	/** Tracks that the page was left, with the time spent on it in milliseconds. */
	protected void analyticsDisEvent() {
		EventTracker.getInstance().track("dis", new String[]{"refer:" + getRefer(), "source:" + mSourceRefer,
				"rseq:" + getReferSeq(), "dur:" + (System.currentTimeMillis() - pageStartTime)});
	}
}
