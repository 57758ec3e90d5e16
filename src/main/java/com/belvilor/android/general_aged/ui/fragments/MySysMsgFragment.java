package com.belvilor.android.general_aged.ui.fragments;

import android.os.Bundle;

import com.belvilor.android.general_aged.ui.MySysMsgActivity;

import unnamed.ApiUrls;

/**
 * One tab of the system-message screen: the notices (SYSTEM_TAB) or the pushed videos (PUSH_TAB).
 */
public class MySysMsgFragment extends CardMsgListFragment {

	private int type;

	public static MySysMsgFragment newInstance(int type) {
		MySysMsgFragment fragment = new MySysMsgFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
	}

	@Override
	protected String getListUrl() {
		return type == MySysMsgActivity.PUSH_TAB ? ApiUrls.getInstance().pushVideosUrl : ApiUrls.getInstance().noticeListUrl;
	}

	@Override
	protected String getRefer() {
		return "sys_noti";
	}
}
