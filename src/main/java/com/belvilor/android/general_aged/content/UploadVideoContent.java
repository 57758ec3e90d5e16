/*
 * Gson response model for a user's uploads: an online count, a paging position, uploading videos,
 * topics, and qudans entries each parsed into UploadContent with its counters and its rename and
 * sensitive flags.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UploadingVideo;

import java.util.List;

import unnamed.BaseContent;

public class UploadVideoContent extends BaseContent {
	@Expose
	public int onlineCount;
	@Expose
	public int last_pos;
	@Expose
	public List<UploadingVideo> videos;
	@Expose
	public List<Topic> topics;
	@Expose
	public List<UploadContent> qudans;

	public class UploadContent extends BaseContent {
		@Expose
		public String qdid;
		@Expose
		public String name;
		@Expose
		public int commentCount;
		@Expose
		public int watchCount;
		@Expose
		public int favCount;
		@Expose
		public int followCount;
		@Expose
		public int renameStatus;
		@Expose
		public boolean sensitive;
	}
}
