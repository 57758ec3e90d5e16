/*
 * Resumable upload of one UploadingVideo. Progress and results go to the Handler as messages: 1
 * for progress, 4 for success, 5 for failure and 6 for a pause. Each result is also written to the
 * video's row through the DAO. After success, and after a failure that is not a pause, it calls
 * UploadPgcControler's start so the next queued video begins.
 */
package com.belvilor.android.general_aged.pgc.upload.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.STSData;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.live.content.ResultInfoContent;
import com.belvilor.android.general_aged.pgc.upload.activity.UploadControlActivity;
import com.belvilor.android.general_aged.pgc.upload.adapter.UploadControlAdapter;

import java.io.File;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.JsonUtil;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.NotificationHelper;
import unnamed.StringUtils;

public class ResumableUploadPgc extends BaseResuambleUpload<UploadingVideo> {

	public ResumableUploadPgc(OSSClient oss, STSData stsData) {
		this.oss = oss;
		this.stsData = stsData;
		// The callback setting arrives Base64-encoded in stsData and is decoded once here.
		this.callBack = StringUtils.decodeBase64(stsData.callback);
	}

	@Override
	public void sendProgressHandler(long currentSize, long totalSize) {
		if (handler != null) {
			Message message = new Message();
			// Progress messages carry the current and total byte counts together with the video,
			// so the receiver can tell which item moved.
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putLong(UploadControlAdapter.CURRENT_SIZE, currentSize);
			bundle.putLong(UploadControlAdapter.TOTAL_SIZE, totalSize);
			bundle.putSerializable(UploadControlActivity.UPLOAD_VIDEO, this.uploadObject);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	@Override
	public void sendHandler(int what) {
		if (handler != null) {
			Message message = new Message();
			message.what = what;
			Bundle bundle = new Bundle();
			bundle.putSerializable(UploadControlActivity.UPLOAD_VIDEO, this.uploadObject);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	@Override
	public void showNotification(boolean isSuccess) {
		// 文件已删除，跳过。
		if (this.uploadObject == null || DaoManager.getDao(UploadingVideoDao.class).queryBuilder().where(UploadingVideoDao.Properties.VideoPath.eq(uploadObject.videoPath)).count() == 0) {
			return;
		}
		try {
			String action = isSuccess ? "pgc_upload_success_notification" : "pgc_upload_fail_notificaiton";
			Notification notification = NotificationHelper.buildUploadNotification(WaquApplication.getInstance(), uploadObject, isSuccess, action);
			if (notification != null) {
				Long time = System.currentTimeMillis();
				NotificationManager mNotificationManager = (NotificationManager) Application.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
				// The notification id comes from the current millis with the first four digits
				// dropped, so a 13-digit value keeps its last nine digits, at most 999,999,999,
				// which fits in an int and usually differs between notifications.
				mNotificationManager.notify(Integer.parseInt(String.valueOf(time).substring(4, String.valueOf(time).length())), notification);
				// 清空视频封面引用
				NotificationHelper.clearNotifyBitmap();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public void onUploadSuccess(ResumableUploadResult result) {
		if (result != null) {
			String json = result.getServerCallbackReturnBody();
			// wid becomes the msg field of the server's callback JSON, or an empty string when the
			// body is empty or does not parse.
			this.uploadObject.wid = getWid(json);
		}
		this.showNotification(true);
		this.sendHandler(4);
		// Status 101 is stored after the notification and success message are sent, and before the
		// controller moves to the next video.
		uploadObject.status = 101;
		DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
		UploadPgcControler.getInstance().start();
	}

	private String getWid(String json) {
		if (StringUtils.isNotEmpty(json)) {
			ResultInfoContent result = JsonUtil.fromJson(json, ResultInfoContent.class);
			if (result != null) {
				return result.msg;
			}
		}
		return "";
	}

	@Override
	public void onUploadFail() {
		// 当前视频不存在时
		if (!new File(uploadObject.videoPath).exists()) {
			this.showNotification(false);
			CommonUtils.showToast(WaquApplication.getInstance(), "本地文件不存在！", Toast.LENGTH_SHORT);
			this.uploadObject.status = 8;
			this.sendHandler(5);
			UploadPgcControler.getInstance().start();
		} else if (!NetworkUtil.isNetworkAvailable()) { // 没有网络
			this.uploadObject.status = 0;
			this.sendHandler(6);
		} else if (uploadObject.status == 0) {
			this.uploadObject.status = 0;
			this.sendHandler(6);
		} else { // 其他错误
			this.showNotification(false);
			this.uploadObject.status = 3;
			this.sendHandler(5);
			UploadPgcControler.getInstance().start();
		}
		// The status is saved in every branch, so the next queue query sees it.
		DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
	}
}
