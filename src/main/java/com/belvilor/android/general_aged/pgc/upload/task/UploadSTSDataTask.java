/*
 * Requests upload credentials from the server before a video upload. The request URL carries the
 * file name and size plus fixed data and type values. Results go to a listener: an auth failure
 * and any other error each map to their own callback, with the error code dropped. A successful
 * response with null data produces no callback at all.
 */
package com.belvilor.android.general_aged.pgc.upload.task;

import android.content.Context;

import com.belvilor.android.general_aged.content.STData;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.RequestParams;

public class UploadSTSDataTask extends ApiRequest<STData> {
	private Context mContext;
	private GetUploadSTSDataListener mListener;
	private boolean isResumeUpload;
	private String fileName;
	private long fileSize;
	private String wid;

	public UploadSTSDataTask(Context context, long fileSize, String fileName, GetUploadSTSDataListener listener) {
		mContext = context;
		this.fileName = fileName;
		this.fileSize = fileSize;
		mListener = listener;
		this.isResumeUpload = false;
	}


	/**
	 * Builds the upload-create URL. For example, a 1048576-byte clip.mp4 adds filename=clip.mp4
	 * and filesize=1048576 along with the two fixed values.
	 */
	@Override
	protected String generalUrl() {
			RequestParams requestParams = new RequestParams();
			requestParams.addParam("filename", fileName);
			requestParams.addParam("filesize", fileSize);
			requestParams.addParam("data", "general_aged");
			requestParams.addParam("type", "video");
			return ApiUrls.getInstance().buildUrl(requestParams.getParams(), ApiUrls.getInstance().uploadCreateUrl);
	}

	@Override
	protected void onAuthFailure(int errorCode) {
		if (mListener != null) {
			mListener.onVideoSTSAuthFailure();
		}
	}

	@Override
	protected void onError(int errorCode, ApiError error) {
		if (mListener != null) {
			mListener.onVideoSTSError();
		}
	}

	/**
	 * If the data is null, neither success nor error is reported, so the listener hears nothing.
	 */
	@Override
	protected void onSuccess(STData data) {
		if(mListener!=null && data!=null)
			mListener.onVideoSTSSuccess(data);
	}

	public interface GetUploadSTSDataListener {

		public void onVideoSTSError();

		public void onVideoSTSAuthFailure();

		void onVideoSTSSuccess(STData response);
	}

}
