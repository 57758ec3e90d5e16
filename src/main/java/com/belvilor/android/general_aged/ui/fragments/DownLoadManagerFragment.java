package com.belvilor.android.general_aged.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The download queue page of the offline screen (ZeroFlowActivity). Its list belongs to a later issue; for now the page is
 * blank.
 */
public class DownLoadManagerFragment extends BaseFragment {

	public static DownLoadManagerFragment newInstance(long rseq) {
		return new DownLoadManagerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
