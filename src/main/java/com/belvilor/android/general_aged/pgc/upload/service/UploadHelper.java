/*
 * Starts and stops the app's background upload services: the main video upload service, the live
 * upload service and the dynamic-picture upload service. Each start method asks the application
 * whether that service is already running and starts it only if it is not. Start failures are
 * caught, logged and shown as a toast instead of being thrown. The main video upload starts only
 * on Wi-Fi, while live and dynamic uploads start on any network. Callers reach all of this through
 * one lazily created shared instance.
 */
package com.belvilor.android.general_aged.pgc.upload.service;

import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.DynamicPicDao;
import com.belvilor.android.framework.store.model.DynamicPic;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.dynamic.service.UploadDynamicService;
import com.belvilor.android.general_aged.live.txy.invite_live.service.UploadLiveService;
import com.belvilor.android.general_aged.pgc.upload.manager.UploadPgcControler;

import unnamed.DaoManager;
import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.NetworkUtil;

public class UploadHelper {

	/**
	 * Shared instance, created on the first getInstance call and kept for the life of the process.
	 */
	private static UploadHelper uploadHelper;
	/**
	 * Upload status codes. The values are not contiguous, and RELATE_LOCAL_VIDEO (101) is the same
	 * status that LocalVideoView excludes when checking whether a local video is already being
	 * uploaded.
	 */
	public static final int UPLOADING_WAITING = 0;
	public static final int UPLOAD_SUCCESS = 1;
	public static final int OFFLINE = 2;
	public static final int UPLOADING_FAIL = 3;
	public static final int UPLOADING_ONPROGRESS = 4;
	public static final int VIDEO_NULL = 8;
	public static final int INVALID_FILE = 12;
	public static final int UPLOADING_SUCCESS = 10;
	public static final int VIDEO_TRANSCODING = 11;
	public static final int VIDEO_TRANSCODING_FAIL = 13;
	public static final int VIDEO_SCANING = 14;
	public static final int VIDEO_CHECKING = 20;
	public static final int VIDEO_CHECKING_FAIL = 21;
	public static final int RESET_NAME_AUDITING = 22;
	public static final int OFFLINEING = 90;
	public static final int DELETE = 99;
	public static final int ADMIN_DELETED = 100;
	public static final int RELATE_LOCAL_VIDEO = 101;
	
	public static UploadHelper getInstance() {
		if (uploadHelper == null) {
			uploadHelper = new UploadHelper();
		}
		return uploadHelper;
	}

	/**
	 * Starts the upload service only on Wi-Fi. On any other connection it shows a toast and starts
	 * nothing, and it does nothing if the service is already running.
	 */
	public void startUpload(){
		if (NetworkUtil.isWifiConnected()) {
			if (!isPgcServiceRunning()) {
				Intent intent = new Intent(Application.getContext(), UploadService.class);
				try {
					Application.getContext().startService(intent);
				}catch (
						Exception e){
					// startService can throw, for example when the app may not start a background
					// service; the error is reported to the user instead of crashing.
					CommonUtils.showToast(WaquApplication.getInstance(),"请先开启上传服务。。。",0);
					Logger.logException(e);
				}
			}
		}else{
			CommonUtils.showToast("连接wifi后,视频会自动上传");
		}
	}

	/**
	 * 判断服务是否在运行
	 */
	public boolean isPgcServiceRunning() {
		return Application.isServiceRunning(Application.getContext(),UploadService.class.getName());
	}
	
	/**
	 * Unlike startUpload, this has no Wi-Fi check, so live uploads start on any connection.
	 */
	public void startUploadLive(){
		Logger.log("---服务开启   上传----");
		if (!Application.isServiceRunning(Application.getContext(), UploadLiveService.class.getName())) {
			Logger.log("---上传服务开启---");
			Intent intent = new Intent(Application.getContext(), UploadLiveService.class);
			try{
				Application.getContext().startService(intent);
			}catch (Exception e){
				Logger.logException(e);
				CommonUtils.showToast(WaquApplication.getInstance(),"请先开启上传服务。。。",0);
			}
		}
	}
	
	public void startUploadAllDynamic(){
		Logger.log("上传动态 ：  开始");
		// Rows are marked for upload before the running check, so they are queued even when the
		// service is already running and no new start is needed.
		DaoManager.getDao(DynamicPicDao.class).prepareAllForUpload();
		if (!WaquApplication.isServiceRunning(Application.getContext(), UploadDynamicService.class.getName())) {
			Intent intent = new Intent(WaquApplication.getInstance(), UploadDynamicService.class);
			try{
				Application.getContext().startService(intent);
			}catch (Exception e){
				Logger.logException(e);
				CommonUtils.showToast(WaquApplication.getInstance(),"请先开启上传服务。。。",0);
			}
		}
	}
	
	
	/**
	 * Same flow as startUploadAllDynamic, but only the given picture is marked for upload.
	 */
	public void startUploadSingleDynamic(DynamicPic dynamicPic){
		Logger.log("上传动态 ：  开始");
		DaoManager.getDao(DynamicPicDao.class).prepareForUpload(dynamicPic);
		if (!WaquApplication.isServiceRunning(Application.getContext(), UploadDynamicService.class.getName())) {
			Intent intent = new Intent(WaquApplication.getInstance(), UploadDynamicService.class);
			try{
				Application.getContext().startService(intent);
			}catch (Exception e){
				Logger.logException(e);
				CommonUtils.showToast(WaquApplication.getInstance(),"请先开启上传服务。。。",0);
			}
		}
	}
	
	public void stopLiveUpload(){
		if(WaquApplication.isServiceRunning(WaquApplication.getInstance(), UploadLiveService.class.getName())){
			Intent intent = new Intent(Application.getContext(), UploadLiveService.class);
			Application.getContext().stopService(intent);
		}
	}
	
	/**
	 * Passes the caller's source code to the upload controller first, so it can halt its own work,
	 * then stops the service itself.
	 */
	public void stop(int from){
		UploadPgcControler.getInstance().stop(from);
		stop();
	}
	
	/**
	 * Stops the main upload service only if it is running, so calling it twice is harmless.
	 */
	public void stop() {
		if (isPgcServiceRunning()) {
			Intent intent = new Intent(Application.getContext(), UploadService.class);
			Application.getContext().stopService(intent);
		}
	}
	
	public void stopDynamicUpload(){
		if(WaquApplication.isServiceRunning(WaquApplication.getInstance(), UploadDynamicService.class.getName())){
			Intent intent = new Intent(WaquApplication.getInstance(), UploadDynamicService.class);
			WaquApplication.getInstance().stopService(intent);
		}
	}
}
