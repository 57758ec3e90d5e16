/*
 * Base class for a single resumable OSS upload. It holds the client, the STS data, the local file
 * path and the running task that subclasses fill in. setUploadObject picks uploadPath from the
 * object's type, and getRequest builds the request from stsData and that path.
 * resumableUploadWithRecordPathSetting starts the task and sends progress, success and failure to
 * the abstract hooks that subclasses implement. So oss, stsData and the upload object must be set
 * before the upload starts.
 */
package com.belvilor.android.general_aged.pgc.upload.manager;

import android.os.Handler;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.DynamicPic;
import com.belvilor.android.framework.store.model.STSData;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.live.model.UploadLiveData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.sdk.android.oss.ClientException;
import unnamed.CommonUtils;
import unnamed.Logger;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

public abstract class BaseResuambleUpload<T> extends AbsResuambleUpload<T> {

	protected OSSClient oss;
	protected Handler handler;
	protected STSData stsData;
	protected OSSAsyncTask<ResumableUploadResult> resumableTask;
	protected ResumableUploadRequest request;
	protected String uploadPath;
	protected String uploadRecordFilePath;
	protected String callBack;
	protected T uploadObject;

	@Override
	public String generateRecordFileIfNo() {
		// The record directory holds the SDK's resume state, so a later upload of the same file
		// can continue from where it stopped.
		uploadRecordFilePath = Session.getInstance().getRootPath() + "/oss_upload";
		File dir = new File(uploadRecordFilePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return uploadRecordFilePath;
	}

	@Override
	public void setHandler(Handler handler) {
		this.handler = null;
		this.handler = handler;
	}

	@Override
	public void releaseHandler() {
		if (handler != null) {
			// Passing null removes every pending callback and message on this handler, not only
			// the ones this upload posted.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void stopUpload() {
		if (resumableTask != null) {
			resumableTask.cancel();
		}
	}

	@Override
	public void resumableUploadWithRecordPathSetting() {
		// 开始异步断点续传
		ResumableUploadRequest request = getRequest();
		// The task starts at once; stopUpload can cancel it at any time after this.
		resumableTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
			@Override
			public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
				onUploadSuccess(result);
			}

			@Override
			public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
				// The subclass hook runs first, before any logging or toast, whichever exception
				// is present.
				onUploadFail();
				if (clientException != null) {
					Logger.e(clientException);
					ThrowableExtension.printStackTrace(clientException);
				}
				if (serviceException != null) {
					// A service-side error also shows a short toast from the application context.
					CommonUtils.showToast(WaquApplication.getInstance(), WaquApplication.getInstance().getResources().getString(R.string.ali_service_error), Toast.LENGTH_SHORT);
					Logger.e(serviceException);
				}
			}
		});
	}

	@Override
	public ResumableUploadRequest getRequest() {
		// The request uses the bucket and key from stsData, the local uploadPath and the record
		// directory, which is created here if it is missing. setUploadObject must have set
		// uploadPath before this call.
		request = new ResumableUploadRequest(stsData.getBucketKey(), stsData.key, uploadPath, generateRecordFileIfNo());
		// 回调参数
		Map<String, String> customParams = new HashMap<String, String>() {

			{
				put("callbackUrl", stsData.getCallBack().callbackUrl);
				put("callbackBody", stsData.getCallBack().callbackBody);
			}

		};
		request.setCallbackParam(customParams);

		// 设置上传进度回调
		request.setProgressCallback((request1, currentSize, totalSize) -> sendProgressHandler(currentSize, totalSize));
		return request;
	}

	public abstract void sendProgressHandler(long currentSize, long totalSize);

	public abstract void onUploadSuccess(ResumableUploadResult result);

	public abstract void onUploadFail();

	public abstract void sendHandler(int what);

	/**
	 * Does nothing by default; subclasses override it to post a result notification.
	 */
	protected void showNotification(boolean isSuccess) {
	}

	@Override
	public void setUploadObject(T uploadObject) {
		this.uploadObject = uploadObject;
		// uploadPath is set only for UploadingVideo, UploadLiveData and DynamicPic; for any other
		// type it keeps its previous value.
		if (uploadObject instanceof UploadingVideo) {
			uploadPath = ((UploadingVideo) this.uploadObject).videoPath;
		} else if (uploadObject instanceof UploadLiveData) {
			uploadPath = ((UploadLiveData) uploadObject).path;
		} else if (uploadObject instanceof DynamicPic) {
			uploadPath = ((DynamicPic) uploadObject).nativePic;
		}
	}

}
