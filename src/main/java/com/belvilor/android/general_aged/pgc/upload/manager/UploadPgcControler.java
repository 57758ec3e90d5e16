/*
 * Singleton that works through the current user's queue of UploadingVideo rows, one at a time.
 * startUpload takes the first row with status 0 or 4, marks it 4 and asks UploadSTSDataTask for
 * credentials, with this object as the listener. On success a ResumableUploadPgc is built and run
 * on a new thread. On failure the row is set to 3 and the next row is started. The chain keeps
 * going through start calls from here and from ResumableUploadPgc until no row is left, and then
 * UploadHelper is stopped.
 */
package com.belvilor.android.general_aged.pgc.upload.manager;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.STSData;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.content.STData;
import com.belvilor.android.general_aged.pgc.upload.activity.UploadControlActivity;
import com.belvilor.android.general_aged.pgc.upload.service.UploadHelper;
import com.belvilor.android.general_aged.pgc.upload.service.UploadService;
import com.belvilor.android.general_aged.pgc.upload.task.UploadSTSDataTask;

import java.io.File;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.SessionException;

public class UploadPgcControler extends BaseUploadControler<UploadingVideo> implements UploadSTSDataTask.GetUploadSTSDataListener {

	private static UploadPgcControler uploadPgcControler;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static UploadPgcControler getInstance() {
		if (uploadPgcControler == null) {
			uploadPgcControler = new UploadPgcControler();
		}
		return uploadPgcControler;
	}

	@Override
	public void sendHandler(int what, UploadingVideo video) {
		if (handler != null) {
			Message message = new Message();
			message.what = what;
			Bundle bundle = new Bundle();
			bundle.putSerializable(UploadControlActivity.UPLOAD_VIDEO, video);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	@Override
	public void startUpload() {
		// With no network it only shows a toast and stops the helper; no row's status changes.
		if (!NetworkUtil.isNetworkAvailable()) {
			CommonUtils.showToast(WaquApplication.getInstance(), WaquApplication.getInstance().getString(R.string.wify_not_connect), Toast.LENGTH_SHORT);
			UploadHelper.getInstance().stop();
		} else {
			// getUploadingVideo returns null, after stopping the helper itself, when there is no
			// logged-in user or no queued row; nothing else happens then.
			this.uploadObject = getUploadingVideo();
			// If the file is missing, the row is given status 3 and the next video is started.
			if (uploadObject != null && new File(uploadObject.videoPath).exists()) {
				// Status 4 is saved before credentials are requested, so the same row is chosen
				// again if the chain is restarted.
				uploadObject.status = 4;
				DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
				if (resuambleUpload != null) {
					resuambleUpload.setHandler(handler);
				}
				// Message 3 tells the UI this video is starting.
				sendHandler(3, this.uploadObject);
				UploadSTSDataTask stsTask = new UploadSTSDataTask(WaquApplication.getInstance(), this.uploadObject.size, this.uploadObject.title, this);
				stsTask.start(STData.class);
			} else if (uploadObject != null) {
				this.sendHandler(5, this.uploadObject);
				uploadObject.status = 3;
				DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
				// Re-entering start picks the next row; this row now has status 3 and is no longer
				// selected, so the recursion ends once a row with an existing file is found or the
				// queue is empty.
				this.start();
			}
		}
	}

	@Override
	public void startResuambleUpload(STSData stsData) {
		// The upload is built only while UploadService is running; otherwise the row stays at
		// status 4 and nothing further happens.
		if (WaquApplication.isServiceRunning(WaquApplication.getInstance(), UploadService.class.getName())) {
			final ResumableUploadPgc upload = new ResumableUploadPgc(getOssClient(WaquApplication.getInstance(), stsData), stsData);
			upload.setUploadObject(uploadObject);
			upload.setHandler(handler);
			resuambleUpload = upload;
			// The upload is started on a new thread; its progress and results come back through
			// the Handler messages that ResumableUploadPgc posts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					upload.resumableUploadWithRecordPathSetting();
				}
			}).start();
		}
	}

	/**
	 * Stores the given status and sends message 2, but does not cancel the running task; stop()
	 * does that.
	 */
	public void stop(int status) {
		if (uploadObject != null) {
			uploadObject.status = status;
			DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
			this.sendHandler(2, this.uploadObject);
		}
	}

	/**
	 * 获取下一个上传文件
	 */
	public UploadingVideo getUploadingVideo() {
		// A SessionException is logged and treated the same as having no user.
		UserInfo userInfo = null;
		try {
			userInfo = Session.getInstance().getUserInfo();
		} catch (SessionException e) {
			Logger.e(e);
		}

		// 游客为空
		if (userInfo == null || userInfo.isSidUser()) {
			UploadHelper.getInstance().stop();
			return null;
		}
		// Both waiting (0) and in-progress (4) rows of this user are candidates, and the first one
		// the query returns is used.
		List<UploadingVideo> uploadingVideos = DaoManager.getDao(UploadingVideoDao.class).queryBuilder().whereOr(UploadingVideoDao.Properties.Status.eq(0), UploadingVideoDao.Properties.Status.eq(4)).where(UploadingVideoDao.Properties.Uid.eq(userInfo.uid)).list();
		if (uploadingVideos != null && uploadingVideos.size() > 0) {
			return uploadingVideos.get(0);
		} else {
			UploadHelper.getInstance().stop();
			return null;
		}
	}

	@Override
	public void onVideoSTSAuthFailure() {
		if (this.uploadObject != null) {
			this.sendHandler(5, this.uploadObject);
			this.uploadObject.status = 3;
			DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
		}

		// This check can itself stop the helper, and start then looks up the same row a second
		// time.
		if (getUploadingVideo() == null) {
			UploadHelper.getInstance().stop();
		} else {
			this.start();
		}
	}

	@Override
	public void onVideoSTSError() {
		if (this.uploadObject != null) {
			this.sendHandler(5, this.uploadObject);
			this.uploadObject.status = 3;
			DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
			CommonUtils.showToast(WaquApplication.getInstance(), WaquApplication.getInstance().getString(R.string.get_sts_fail), Toast.LENGTH_SHORT);
		}
		if (getUploadingVideo() == null) {
			UploadHelper.getInstance().stop();
		} else {
			this.start();
		}
	}

	@Override
	public void onVideoSTSSuccess(STData stData) {
		// The wid from the credential response and the uploaded flag are saved before the file
		// transfer begins.
		if (stData != null && stData.data != null) {
			if (this.uploadObject != null) {
				uploadObject.isHaveUploaded = true;
				uploadObject.wid = stData.data.wid;
				DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
				this.startResuambleUpload(stData.data);
			}
		} else {
			// With no usable data the row is handled like an STS error, but only when there is a
			// current object; otherwise the chain stops here without stopping the helper.
			if (this.uploadObject != null) {
				this.uploadObject.status = 3;
				this.sendHandler(5, this.uploadObject);
				DaoManager.getDao(UploadingVideoDao.class).update(uploadObject);
				CommonUtils.showToast(WaquApplication.getInstance(), WaquApplication.getInstance().getString(R.string.get_sts_fail), Toast.LENGTH_SHORT);
				if (getUploadingVideo() == null) {
					UploadHelper.getInstance().stop();
				} else {
					this.start();
				}
			}
		}
	}
}
