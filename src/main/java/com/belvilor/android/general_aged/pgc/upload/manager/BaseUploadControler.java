/*
 * Shared base for upload controllers. It keeps the current object, a list of queued items, the UI
 * Handler and the resumable upload currently running. Handler set and release calls are passed on
 * to that upload so both post to, and clear, the same Handler. getOssClient builds a client from
 * STS data for subclasses to use.
 */
package com.belvilor.android.general_aged.pgc.upload.manager;

import android.content.Context;
import android.os.Handler;

import com.belvilor.android.framework.store.model.STSData;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;

public abstract class BaseUploadControler<T> extends ABCUploadControler<T> {

	public T uploadObject; // 文件

	public List<T> list = new ArrayList<T>();

	public Handler handler;

	/**
	 * Replaced by the subclass each time a new upload starts; stop and the handler methods act
	 * only on the latest one.
	 */
	public BaseResuambleUpload resuambleUpload;

	/**
	 * 停止上传
	 */
	@Override
	public void stop() {
		if (resuambleUpload != null) {
			resuambleUpload.stopUpload();
		}
	}

	/**
	 * 开始上传
	 */
	@Override
	public void start() {
		startUpload();
	}

	public abstract void startUpload();

	public abstract void startResuambleUpload(STSData stsData);

	public abstract void sendHandler(int what, T object);

	/**
	 * 获取阿里云上传
	 * 
	 * @param context
	 *            上下文
	 * @param stsData
	 *            STSData
	 * @return OSSClient
	 */
	public OSSClient getOssClient(Context context, STSData stsData) {
		// STSGetter hands the SDK credentials taken directly from stsData.
		OSSFederationCredentialProvider pro = new STSGetter(stsData);

		OSSLog.enableLog();

		ClientConfiguration conf = new ClientConfiguration();
		// Connect and socket timeouts are 10 seconds each, with at most one retry after a failure.
		conf.setConnectionTimeout(10 * 1000); // 连接超时
		conf.setMaxErrorRetry(1); // 失败后最大重试次数
		conf.setSocketTimeout(10 * 1000); // socket超时
		OSSClient oss = new OSSClient(context, "https://" + stsData.getHost(), pro, conf);
		return oss;
	}

	/**
	 * 释放handler，移除其中待处理的消息
	 */
	@Override
	public void releaseHandler() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (resuambleUpload != null) {
			resuambleUpload.releaseHandler();
		}
	}

	@Override
	public void setHandler(Handler handler) {
		this.handler = null;
		this.handler = handler;
		if (resuambleUpload != null) {
			resuambleUpload.setHandler(handler);
		}
	}

	@Override
	public void setList(List<T> list) {
		// Appends to the current list rather than replacing it.
		this.list.addAll(list);
	}

	public void addContent(T task) {
		if (task != null) {
			this.list.add(task);
		}
	}
}
