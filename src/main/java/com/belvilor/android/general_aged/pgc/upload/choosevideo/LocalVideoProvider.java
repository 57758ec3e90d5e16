/*
 * Builds the list of device videos that can be offered for upload, grouped by the day each was
 * taken. getLocalVideos queries the media store and turns each row into an UploadingVideo through
 * getUploadingVideo, which drops rows that fail the size, duration and type checks. It then sorts
 * the videos newest first and passes them to dispatchUploadingVideos. That method uses
 * getUploadingVideosDates to get the distinct days and collects one list per day. The sort must
 * come before grouping because the day list is built only from changes between neighbouring
 * videos.
 */
package com.belvilor.android.general_aged.pgc.upload.choosevideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.WaquApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import unnamed.Logger;
import unnamed.TimeFormatUtil;

public class LocalVideoProvider {

	private Context context;

	/**
	 * Selects the size rule: 1 or 2 accept any positive size, 0 accepts only files under
	 * 100,000,000 bytes, and any other value rejects every video.
	 */
	private int type;

	public LocalVideoProvider(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * 获取本地视频信息
	 * 
	 * @return 已按时间降序排列的视频
	 */
	public List<List<UploadingVideo>> getLocalVideos() {
		// When context is null this list stays empty, and dispatchUploadingVideos then returns
		// null rather than an empty list.
		List<UploadingVideo> uploadingVideos = new ArrayList<UploadingVideo>();
		if (context != null) {
			// 读取本地视频信息
			Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				// The user is looked up once, and that uid is stamped on every video built from
				// this cursor.
				UserInfo userInfo = Session.getInstance().getCurUserInfo();
				while (cursor.moveToNext()) {
					UploadingVideo localVideo = getUploadingVideo(cursor, userInfo.uid);
					if (localVideo != null) {
						uploadingVideos.add(localVideo);
					}
				}
				cursor.close();
			}
		}
		// Sorts by createTime, newest first; getUploadingVideosDates relies on this order so that
		// each day appears once.
		Collections.sort(uploadingVideos, new TimeComparator());
		return dispatchUploadingVideos(uploadingVideos);
	}

	public UploadingVideo getUploadingVideo(Cursor cursor, String uid) {
		String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
		String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		String videoThumb = null;
		// The duration is read as an int and widened to long.
		long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
		long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
		// DATE_TAKEN is in milliseconds and becomes the createTime that sorting and grouping parse
		// back with Long.valueOf.
		long addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
		long video_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
		// Runs a separate thumbnail query for each row; the result is null when the video has no
		// thumbnail.
		videoThumb = queryVideoThumbnailByMediaId(video_id);
		// When the media store reports a size of zero or less, the real file length is used if the
		// file exists; otherwise the size stays at or below zero and the row is rejected below.
		if (size <= 0) {
			File file = new File(videoPath);
			if (file.exists()) {
				size = file.length();
			}
		}
		UploadingVideo v = null;
		// Example: with type 0, a 150,000,000-byte video is rejected and a 90,000,000-byte one is
		// kept; with type 1 both are kept; a duration of 0 rejects the row for every type.
		if (size > 0 && duration > 0 && (type == 2 || type == 1 || (type == 0 && size < 100000000L))) {
			// 类型为0时上传文件须小于100M
			Logger.d("------file" + title + "------size----" + size);
			// createTime and addTime both hold DATE_TAKEN in millis as decimal strings; the sort
			// and the grouping use createTime.
			v = new UploadingVideo(uid, title, videoPath, videoThumb, size, duration, String.valueOf(addTime), String.valueOf(addTime), 0, true);
			v.watchCount = 0;
			v.favCount = 0;
		}
		return v;
	}

	/**
	 * For each day it scans the whole list, so each group keeps the newest-first order and group i
	 * belongs to dates.get(i). Returns null when there are no videos.
	 */
	private List<List<UploadingVideo>> dispatchUploadingVideos(List<UploadingVideo> uploadingVideos) {
		List<List<UploadingVideo>> dispatchUploadingVideos = null;
		List<String> dates = getUploadingVideosDates(uploadingVideos);
		if (dates != null && dates.size() > 0) {
			dispatchUploadingVideos = new LinkedList<List<UploadingVideo>>();
			for (int i = 0; i < dates.size(); i++) {
				List<UploadingVideo> videos = new LinkedList<UploadingVideo>();
				for (int j = 0; j < uploadingVideos.size(); j++) {
					if (dates.get(i).equals(TimeFormatUtil.formatTime(Long.valueOf(uploadingVideos.get(j).createTime), "yyyy\u5e74MM\u6708dd\u65e5"))) {
						videos.add(uploadingVideos.get(j));
					}
				}
				dispatchUploadingVideos.add(i, videos);
			}
		}
		return dispatchUploadingVideos;
	}

	/**
	 * Example: videos whose createTimes fall on days D1, D1, D2 in sorted order give [D1, D2].
	 * Unsorted input such as D1, D2, D1 would give [D1, D2, D1], which would produce duplicate
	 * groups.
	 */
	private List<String> getUploadingVideosDates(List<UploadingVideo> uploadingVideos) {
		List<String> dates = new LinkedList<String>();
		if (uploadingVideos != null && uploadingVideos.size() > 0) {
			String date = TimeFormatUtil.formatTime(Long.valueOf(uploadingVideos.get(0).createTime), "yyyy\u5e74MM\u6708dd\u65e5");
			dates.add(date);
			// Starting at index 0 re-checks the first video against itself, which adds nothing.
			for (int i = 0; i < uploadingVideos.size(); i++) {
				if (!date.equals(TimeFormatUtil.formatTime(Long.valueOf(uploadingVideos.get(i).createTime), "yyyy\u5e74MM\u6708dd\u65e5"))) {
					dates.add(TimeFormatUtil.formatTime(Long.valueOf(uploadingVideos.get(i).createTime), "yyyy\u5e74MM\u6708dd\u65e5"));
					date = TimeFormatUtil.formatTime(Long.valueOf(uploadingVideos.get(i).createTime), "yyyy\u5e74MM\u6708dd\u65e5");
				}
			}
		}
		return dates;
	}

	/**
	 * Looks up the thumbnails table by video id and returns the DATA path of the first matching
	 * row, or null when no row matches.
	 */
	private String queryVideoThumbnailByMediaId(long id) {
		Uri projection = Thumbnails.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] { Thumbnails.DATA };
		String where = Thumbnails.VIDEO_ID + " = " + " ? ";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		Cursor cursor = WaquApplication.getInstance().getContentResolver().query(projection, columns, where, selectionArgs, null);
		String path = null;
		if (cursor.moveToFirst()) {
			int index = cursor.getColumnIndex(Thumbnails.DATA);
			path = cursor.getString(index);
		}
		cursor.close();
		return path;
	}

	/**
	 * Compares object2 to object1, which puts the latest createTime first; a createTime that is
	 * not a number throws NumberFormatException.
	 */
	public class TimeComparator implements Comparator<UploadingVideo> {
		@Override
		public int compare(UploadingVideo object1, UploadingVideo object2) {
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeInMillis(Long.valueOf(object1.createTime));
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTimeInMillis(Long.valueOf(object2.createTime));
			return calendar2.compareTo(calendar1);
		}
	}
}
