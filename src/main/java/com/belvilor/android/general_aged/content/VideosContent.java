/*
 * Gson response model for video lists: topics, two ScanVideo lists under videos and data, a paging
 * position, an advert and two PlayList entries.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.ad.model.WaquAdvertisement;

import java.util.ArrayList;

import unnamed.BaseContent;

public class VideosContent extends BaseContent {

	@Expose
	public ArrayList<Topic> topics;
	@Expose
	public ArrayList<ScanVideo> videos;
	@Expose
	private ArrayList<Topic> recomm_topics;
	@Expose
	public int last_pos;
	@Expose
	public ArrayList<ScanVideo> data;

	@Expose
	public WaquAdvertisement advert;
	 
	@Expose
	public PlayList recommQudan;

	@Expose
	public PlayList playlist;
	
	/**
	 * The only reader of the private recomm_topics field; it returns the parsed list itself, which
	 * stays null when the JSON has no such key.
	 */
	public ArrayList<Topic> getRecomTopics() {
		return recomm_topics;
	}
}
