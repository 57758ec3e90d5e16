/*
 * Abstract contract for an upload controller: start and stop uploading, attach or release a
 * Handler for status messages, and queue items of type T.
 */
package com.belvilor.android.general_aged.pgc.upload.manager;

import android.os.Handler;

import java.util.List;

public abstract class ABCUploadControler<T> {

	/**
	 * 开始上传
	 */
	public abstract void start();

	/**
	 * 停止当前上传
	 */
	public abstract void stop();

	public abstract void setHandler(Handler handler);

	/**
	 * 释放handler，移除其中待处理的消息
	 */
	public abstract void releaseHandler();

	/**
	 * 将列表加入上传队列
	 */
	public abstract void setList(List<T> list);
}
