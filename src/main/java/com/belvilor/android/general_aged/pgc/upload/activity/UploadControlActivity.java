/*
 * Shows the signed-in user's uploaded videos by combining rows from the local UploadingVideoDao
 * (matched by uid, status not 101, newest first) with pages fetched from the server through
 * GetUploadVideos. A new upload arrives as an UploadingVideo in the result of a child activity
 * started with request code 126, which is either the album chooser or UploadVideoPreActivity. That
 * row is inserted into the DAO and at the head of the adapter, and UploadHelper then starts
 * uploading. mContent holds the last server page, and its last_pos drives both the paging offset
 * and whether the footer is shown. Tapping a row plays the server copy or the local file, or
 * restarts its upload, depending on isLocal, the stored row and the status.
 */
package com.belvilor.android.general_aged.pgc.upload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.content.UploadVideoContent;
import com.belvilor.android.general_aged.pgc.upload.adapter.UploadControlAdapter;
import com.belvilor.android.general_aged.pgc.upload.service.UploadHelper;
import com.belvilor.android.general_aged.pgc.upload.service.UploadService;
import com.belvilor.android.general_aged.ui.NativePlayerActivity;
import com.belvilor.android.general_aged.ui.PlayActivity;
import com.belvilor.android.general_aged.ui.SwipeBackActivity;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.ScrollOverListView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.ChooseVideoWindow;
import unnamed.ConfirmDialog;
import unnamed.DaoManager;
import unnamed.EventTracker;
import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.TopicSaver;

/***
 * @ClassName: UploadControlActivity.java
 * @Description: 我的上传页面
 *
 */
public class UploadControlActivity extends SwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        LoadStatusView.OnLoadErrorListener,ScrollOverListView.OnPullDownListener {
	public static final String UPLOAD_PHOTO_VIDEO = "upload_photo_video";
	public static final String UPLOAD_CAMERA_VIDEO = "upload_camera_video";
	/**
	 * Extra key under which the picked UploadingVideo comes back; UploadVideoPreActivity writes
	 * its result with it and onActivityResult reads it.
	 */
	public static String UPLOAD_VIDEO = "upload_video";	//上传视频标识
	private ScrollOverListView mListView;
	private UploadControlAdapter adapter;
	private UploadVideoContent mContent;
	private UploadingVideo uploadVideo;
	/**
	 * Holds the local rows from the DAO. Each getData replaces it when a uid is present; otherwise
	 * the empty list made in initView is what reaches the adapter.
	 */
	private List<UploadingVideo> uploadVideos;
	/**
	 * uploadType comes from the launch intent and decides whether initView opens the camera or the
	 * album right away. qdid, when non-empty, is copied into a tapped video's playlist.
	 */
	private String uploadType,qdid;
	private ChooseVideoWindow mChooseVideoWindow;
	private LoadStatusView mStatusView;
	
	/**
	 * upload_type stays null here, so only the list is shown and no capture or album flow starts.
	 */
	public static void invoke(Context context,String refer) {
		Intent intent = new Intent(context, UploadControlActivity.class);
		intent.putExtra("source_refer", refer);
		context.startActivity(intent);
	}

	/**
	 * UPLOAD_CAMERA_VIDEO opens the camera preview and UPLOAD_PHOTO_VIDEO opens the album as soon
	 * as the list is built; any other value only shows the list.
	 */
	public static void invoke(Context context, String uploadType, String refer) {
		Intent intent = new Intent(context, UploadControlActivity.class);
		intent.putExtra("upload_type", uploadType);
		intent.putExtra("source_refer", refer);
		context.startActivity(intent);
	}
	
	@Override
	public String getRefer() {
		return "umanage";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_control_activity);
		uploadType = getIntent().getStringExtra("upload_type");
		// initView must run first because getData reads the adapter and status view that it
		// creates.
		initView();
		getData();
	}

	private void getData() {
		if(CommonUtils.isEmpty(adapter.getList())){
			mStatusView.setStatus(0, getRefer());
		}
		try {
			// Any exception from the session lookup or the query is only logged, and the server
			// request below still runs.
			String uid = Session.getInstance().getCurUserInfo().uid;
			if(StringUtils.isNotEmpty(uid)) {
				uploadVideos = DaoManager.getDao(UploadingVideoDao.class).queryBuilder()
				.where(UploadingVideoDao.Properties.Uid.eq(uid))
				.where(UploadingVideoDao.Properties.Status.notEq(101))
				.orderDesc(UploadingVideoDao.Properties.CreateTime).list();
			}
			// Local rows are set first, and onSuccess appends server rows with addAll, so local
			// entries come before server entries.
			adapter.setList(uploadVideos);
		} catch (Exception e) {
			Logger.printException(e);
		}
		// Load type 1 always asks for offset 0.
		new GetUploadVideos(1).start(UploadVideoContent.class);
	}

	private void initView() {
		uploadVideos = new LinkedList<UploadingVideo>();
		mTitleBar.setActionVisible(true);
		mTitleBar.actionIcon.setVisibility(View.GONE);
		mTitleBar.actionText.setText(R.string.upload_video);
		mTitleBar.actionText.setTextColor(getResources().getColor(R.color.normal_red));
		mTitleBar.actionText.setOnClickListener(this);
		mTitleBar.titleText.setText(R.string.upload_control);
		adapter = new UploadControlAdapter(this, getRefer());
		mListView = (ScrollOverListView) findViewById(R.id.upload_control_listview);
		mListView.setShowHeader();
		mListView.setOnPullDownListener(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mStatusView = (LoadStatusView) this.findViewById(R.id.lsv_status);
		mStatusView.setLoadErrorListener(this);
		// Both shortcuts report back under request code 126, so either one ends in
		// onActivityResult.
		if(UPLOAD_CAMERA_VIDEO.equals(uploadType)){
			UploadVideoPreActivity.invoke(this,getRefer());
		}else if(UPLOAD_PHOTO_VIDEO.equals(uploadType)){
			ChooseVideoActivity.invoke(this, 1, 126);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 126){
				// Both the camera preview and the album chooser deliver here. A missing extra
				// gives null and nothing happens.
				uploadVideo = (UploadingVideo) data.getSerializableExtra(UPLOAD_VIDEO);
				if(uploadVideo!=null){
					addUploadVideo();
					startUpload();
					showUploadDialog();
				}
			}

			// A RESULT_OK for request code 123 moves on to the album chooser.
			if(requestCode == 123){
				ChooseVideoActivity.invoke(this, 1, 126);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showUploadDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage("\u4f5c\u54c1\u4e00\u7ecf\u91c7\u7eb3,\u5373\u53ef\u83b7\u5f971000\u91d1\u8c46,\u60a8\u53ef\u4ee5\u5728\u5168\u90e8\u4f5c\u54c1\u5217\u8868\u4e2d,\u67e5\u770b\u4f5c\u54c1\u72b6\u6001");
		confirmDialog.setCancelButton(R.string.check_video_fail_cancle, v -> confirmDialog.dismiss());
		confirmDialog.show();
	}

	private void startUpload() {
		// Uploading only starts when the picked video has a file path; the row was already
		// inserted either way.
		if(!StringUtils.isEmpty(uploadVideo.videoPath)){
			UploadHelper.getInstance().startUpload();
		}
	}

	private void addUploadVideo() {
		// If UploadService is not running, the row is saved with status 4 instead of the status it
		// arrived with.
		if(!WaquApplication.isServiceRunning(WaquApplication.getInstance(), UploadService.class.getName())){
			uploadVideo.status = 4;
		}
		DaoManager.getDao(UploadingVideoDao.class).insert(uploadVideo);
		// Position 0 matches the newest-first order of the DAO query.
		adapter.add(0,uploadVideo);
		adapter.notifyDataSetChanged();
		mStatusView.setStatus(3, getRefer());
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleBar.actionText) {
			chooseVideo();
		}

	}

	private void chooseVideo(){
		// The popup and its two listeners are built once and then reused on later taps.
		if(mChooseVideoWindow == null){
			mChooseVideoWindow = new ChooseVideoWindow(this);
			mChooseVideoWindow.shootButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mChooseVideoWindow.dismiss();
					UploadVideoPreActivity.invoke(mContext,getRefer());
					EventTracker.getInstance().trackEvent(
							"btncli",
							new String[]{"type:shoot", "refer:" + getRefer()});
				}
			});
			mChooseVideoWindow.albumButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChooseVideoActivity.invoke(UploadControlActivity.this,1,126);
					mChooseVideoWindow.dismiss();
					EventTracker.getInstance().trackEvent(
							"btncli",
							new String[]{"type:photo", "refer:" + getRefer()});
				}
			});
			
		}
		mChooseVideoWindow.show();
		mChooseVideoWindow.shootButton.setText("拍摄");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Positions count the list header, so the header count is subtracted before indexing
			// the adapter list. An out-of-range tap throws and is only logged.
			UploadingVideo video = adapter.getList().get(position - mListView.getHeaderViewsCount());
			if(StringUtils.isNotEmpty(qdid)) {
				video.playlist = qdid;
			}
			// Server rows are matched to a stored local row by wid. For status other than 1, a
			// missing stored row or file means the stale row is deleted and the server copy plays,
			// unless the status is 10 to 13. If the file exists, stored status 13 restarts the
			// upload and any other status plays the local file. For status 1, any stored row is
			// deleted and the server copy plays.
			if(!video.isLocal){
				UploadingVideo video2 = DaoManager.getDao(UploadingVideoDao.class)
						.queryBuilder()
						.where(UploadingVideoDao.Properties.Wid.eq(video.wid))
						.unique();
				if(video.status!=1){
					if(video2==null||!StringUtils.isNotEmpty(video2.videoPath)||!new File(video2.videoPath).exists()){
						if(video2!=null){
							DaoManager.getDao(UploadingVideoDao.class).delete(video2);
						}
						if(video.status!=11&&video.status!=10&&video.status!=12&&video.status!=13){
							PlayActivity.startWithVideoAndQuery(getBaseContext(), video,position,getRefer(),"","","");
						}
					}else{
						if(video2.status == 13){
							reUploadVideo(video2);
						}else{
							//本地文件存在时直接播放本地视频
							NativePlayerActivity.invoke(this, video2.title, video2.videoPath, false);
						}
					}
				}else{
					if(video2!=null){
						DaoManager.getDao(UploadingVideoDao.class).delete(video2);
					}
					PlayActivity.startWithVideoAndQuery(getBaseContext(), video,position,getRefer(),"","","");
				}
			}else{
				// Local rows with status 3 or 0 are queued again; all other local rows play from
				// their file path.
				if(video.status == 3||video.status == 0){
					reUploadVideo(video);
				}else{
					NativePlayerActivity.invoke(this, video.title, video.videoPath, false);
				}
			}
		} catch (Exception e) {
			Logger.printException(e);
		}
	}

	/**
	 * Status becomes 0 when UploadService is already started and 4 otherwise. The row is updated
	 * in the DAO before UploadHelper begins uploading.
	 */
	private void reUploadVideo(UploadingVideo uploadingVideo) {
		if(Application.isServiceStarted(Application.getAppContext(), UploadService.class.getName())){
			uploadingVideo.status = 0;
		}else{
			uploadingVideo.status = 4;
		}
		adapter.notifyDataSetChanged();
		DaoManager.getDao(UploadingVideoDao.class).update(uploadingVideo);
		UploadHelper.getInstance().startUpload();
	}

	@Override
	public void onRefresh() {
		// The list is cleared before reloading because onSuccess appends, and keeping the old rows
		// would duplicate them.
		adapter.clean();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onMore() {
		// Further pages are fetched only once a server page exists and its last_pos is not -1, the
		// value that also hides the footer.
		if (adapter != null && adapter.getCount() > 0 && mContent != null && mContent.last_pos != -1) {
			mListView.setShowFooter();
			new GetUploadVideos(2).start(UploadVideoContent.class);
		}
	}

	@Override
	public void onError() {
		getData();
	}

	@Override
	public void onEmptyError() {
		getData();
	}

	/**
	 * 判断当前status
	 */
	public void setStatus() {
		if (adapter == null || CommonUtils.isEmpty(adapter.getList())) {
			mStatusView.setStatus(1, getRefer());
		}
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshData() {
		if (!isFinishing()) {
			// Reloads only while the list is scrolled to the top; setStatus runs in every case.
			if (adapter != null && mListView.isOnTop()) {
				getData();
			}
			setStatus();
		}
	}

	/**
	 * Unlike refreshData, this reloads whatever the scroll position.
	 */
	public void forceRefreshData() {
		if (!isFinishing()) {
			getData();
		}
	}
	/**
	 * 获取视频列表接口
	 */

	class GetUploadVideos extends ApiRequest<UploadVideoContent> {
		/**
		 * A value of 1 means a first-page load, which starts at offset 0 and sets status 3 on
		 * success. Any other value (onMore passes 2) continues from mContent.last_pos.
		 */
		private int mLoadType;
		private GetUploadVideos(int loadType) {
			mLoadType = loadType;
		}
		@Override
		protected String generalUrl() {
			RequestParams params = new RequestParams();
			// Example: the first page requests size 20 and offset 0. If it returns last_pos 20,
			// onMore then requests size 20 and offset 20.
			params.addParam("size", 20);
			if (mContent != null && mLoadType != 1) {
				params.addParam("offset", mContent.last_pos);
			} else {
				params.addParam("offset", 0);
			}
			return ApiUrls.getInstance().
					buildUrl(params.getParams(),
							ApiUrls.getInstance().userVideoListUrl);
		}
		@Override
		protected void onAuthFailure(final int errorCode) {
			// Auth failures change the status view only when nothing is listed: status 1 when
			// online, 2 when offline.
			if (adapter.getList() == null || adapter.getList().size() <= 0) {
				mStatusView.setStatus(NetworkUtil.isConnected(mContext)? 1 : 2 , getRefer());
			}
		}

		@Override
		protected void onError(int errorCode, ApiError error) {
			// The footer, refresh and load-more states are all reset. Rows already shown keep
			// status 3; otherwise status is 1 when online and 2 when offline.
			mListView.setHideFooter();
			mListView.refreshComplete();
			mListView.loadMoreComplete();
			if (adapter.getList() != null && adapter.getList().size() > 0) {
				mStatusView.setStatus(3, getRefer());
			} else {
				mStatusView.setStatus(NetworkUtil.isConnected(mContext)? 1 : 2, getRefer());
			}
		}


		@Override
		protected void onSuccess(UploadVideoContent t) {
			// mContent is stored even when null, which makes onMore stop fetching pages.
			mContent = t;
			mListView.refreshComplete();
			mListView.loadMoreComplete();
			if(mLoadType == 1) {
				mStatusView.setStatus(3, getRefer());
			}
			if(mContent != null){
				if(!CommonUtils.isEmpty(mContent.topics)) {
					TopicSaver.saveTopics(mContent.topics, true);
				}
			}
			if (t != null && !CommonUtils.isEmpty(t.videos)) {
				adapter.addAll(t.videos);
				adapter.notifyDataSetChanged();
			}

			if(CommonUtils.isEmpty(adapter.getList())) {
				mStatusView.setStatus(1, getRefer());
			}
			setFooter(t);
		}
	}

	/**
	 * 判断footer是否隐藏
	 */
	private void setFooter(UploadVideoContent t) {
		// A null page leaves the footer as it is; last_pos -1 hides it and any other value shows
		// it.
		if (t != null) {
			if (t.last_pos == -1) {
				mListView.setHideFooter();
			} else {
				mListView.setShowFooter();
			}
		}
	}
}
