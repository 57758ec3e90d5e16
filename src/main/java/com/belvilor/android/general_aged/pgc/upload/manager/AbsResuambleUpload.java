/*
 * Abstract contract for one resumable upload of an object of type T: set the object, build the
 * request, run it with a record directory, and stop it.
 */
package com.belvilor.android.general_aged.pgc.upload.manager;

import android.os.Handler;

import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;

public abstract class AbsResuambleUpload<T> {
	/**
	 * 生成断点续传的记录目录（不存在时创建），返回其路径。
	 */
	public abstract String generateRecordFileIfNo();

	public abstract void setHandler(Handler handler);

	public abstract void releaseHandler();

	public abstract void stopUpload();

	public abstract void resumableUploadWithRecordPathSetting();

	public abstract ResumableUploadRequest getRequest();

	public abstract void setUploadObject(T uploadObject);
}
