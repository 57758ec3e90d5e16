/*
 * Position, width and text style. When the JSON omits textSize or textColor, the field
 * initialisers stay in place; textColor is a hex string without a leading hash.
 */
package com.belvilor.android.general_aged.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SharePoint implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
	public float x;
	@Expose
	public float y;
	@Expose
	public float width;
	@Expose
	public float textSize = 12.5f;
	@Expose
	public String textColor = "9125f8";
	
}
