/*
 * A serializable share payload holding title, description, link and icon strings, each exposed to
 * Gson.
 */
package com.belvilor.android.general_aged.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShareH5 implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
	public String title;
	@Expose
	public String des;
	@Expose
	public String shareUrl;
	@Expose
	public String icon;
	
}
