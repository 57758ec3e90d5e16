package com.belvilor.android.general_aged.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The auto-offline videos page of the offline screen (ZeroFlowActivity). Its list belongs to a later issue; for now the page is
 * blank.
 */
public class CacheVideosFragment extends BaseFragment {

	public static CacheVideosFragment newInstance(long rseq) {
		return new CacheVideosFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
