/*
 * Gson response model for a video delete request, carrying a success flag and message.
 */
package com.belvilor.android.general_aged.pgc.upload.response;

import com.google.gson.annotations.Expose;

import unnamed.BaseResponse;

public class DeleteVideoResponse extends BaseResponse {

	@Expose
	public boolean success;
	@Expose
	public String msg;

}
