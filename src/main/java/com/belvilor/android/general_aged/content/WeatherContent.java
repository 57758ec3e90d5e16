/*
 * Weather model that is Serializable rather than a BaseContent; @SerializedName maps
 * briefHtml5Url, detailHtml5Url and selectedCity onto url, detailUrl and selCity, while gpsCity
 * keeps its own key.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 天气
 */
public class WeatherContent implements Serializable {

	@Expose
	public String gpsCity;

	@Expose
	@SerializedName("briefHtml5Url")
	public String url;

	@Expose
	@SerializedName("detailHtml5Url")
	public String detailUrl;

	@Expose
	@SerializedName("selectedCity")
	public String selCity;

}
