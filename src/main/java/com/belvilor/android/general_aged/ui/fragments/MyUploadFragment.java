package com.belvilor.android.general_aged.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.UploadVideoContent;
import com.belvilor.android.general_aged.pgc.upload.adapter.UploadControlAdapter;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.RequestParams;

/**
 * The videos page of the studio (MyWorkRoomActivity): the user's local upload rows, then the
 * first page of the uploads the server holds, as in the "my uploads" screen.
 */
public class MyUploadFragment extends BaseFragment {

	private UploadControlAdapter adapter;

	public static MyUploadFragment newInstance() {
		return new MyUploadFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(inflater.getContext());
		adapter = new UploadControlAdapter(inflater.getContext(), "studio");
		listView.setAdapter(adapter);
		onRefresh();
		return listView;
	}

	@Override
	public void onRefresh() {
		if (adapter == null) {
			return;
		}
		UserInfo user = Session.getInstance().getCurUserInfo();
		adapter.setList(DaoManager.getDao(UploadingVideoDao.class).queryBuilder()
				.where(UploadingVideoDao.Properties.Uid.eq(user == null ? "" : user.uid))
				.where(UploadingVideoDao.Properties.Status.notEq(101))
				.orderDesc(UploadingVideoDao.Properties.CreateTime).list());
		adapter.notifyDataSetChanged();
		new ApiRequest<UploadVideoContent>() {
			@Override
			protected String generalUrl() {
				RequestParams params = new RequestParams();
				params.addParam("size", 20);
				params.addParam("offset", 0);
				return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().userVideoListUrl);
			}

			@Override
			protected void onSuccess(UploadVideoContent content) {
				if (content != null && !CommonUtils.isEmpty(content.videos) && isAdded()) {
					adapter.addAll(content.videos);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
			}

			@Override
			protected void onAuthFailure(int errorCode) {
			}
		}.start(UploadVideoContent.class);
	}
}
