package com.belvilor.android.general_aged.ui.fragments;

import android.os.Bundle;

import com.belvilor.android.general_aged.ui.MyMsgActivity;

import unnamed.ApiUrls;
import unnamed.PrefUtil;
import unnamed.RequestParams;

/**
 * One tab of 我的消息: comments received (TAB_COMMENT), praises received (TAB_PRAISE) or friend
 * applies (TAB_APPLY). Showing the comments or praises clears their unread count.
 */
public class CommentPraseFragment extends CardMsgListFragment {

	private int type;

	public static CommentPraseFragment newInstance(int type) {
		CommentPraseFragment fragment = new CommentPraseFragment();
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
		if (type == MyMsgActivity.TAB_COMMENT) {
			return ApiUrls.getInstance().receivedCommentUrl;
		} else if (type == MyMsgActivity.TAB_PRAISE) {
			return ApiUrls.getInstance().receivedPraiseUrl;
		}
		return ApiUrls.getInstance().myFriendsUrl;
	}

	@Override
	protected void addParams(RequestParams params) {
		if (type == MyMsgActivity.TAB_APPLY) {
			params.addParam("type", "apply");
		}
	}

	@Override
	protected void onFirstPageLoaded() {
		if (type == MyMsgActivity.TAB_COMMENT) {
			PrefUtil.putInt("flag_update_comment_msg_count", 0);
		} else if (type == MyMsgActivity.TAB_PRAISE) {
			PrefUtil.putInt("flag_update_praise_msg_count", 0);
		}
		if (getActivity() instanceof MyMsgActivity) {
			((MyMsgActivity) getActivity()).refreshUnreadCounts();
		}
	}

	@Override
	protected String getRefer() {
		return "pmm";
	}
}
