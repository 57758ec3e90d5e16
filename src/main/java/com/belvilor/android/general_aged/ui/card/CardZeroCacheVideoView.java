/*
 * Shows one locally cached video in a list, with its picture, duration, title, update time, topic
 * and play counts, plus delete and save buttons. setCardContent stores the video and position and
 * calls bindData, which fills the views and reports the video as seen. Taps on the picture or
 * topic area open the player, and the topic icon opens the topic. Delete pauses a running download
 * service around removing the video and tells the listener. Save keeps the video unless a record
 * for its wid already exists.
 */
package com.belvilor.android.general_aged.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.download.services.ZeromDownloadService;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.PlayActivity;
import com.belvilor.android.general_aged.ui.TopicDetailActivity;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;

import unnamed.ApiUrls;
import unnamed.CacheManager;
import unnamed.CacheUtils;
import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.DisplayUtils;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.TimeFormatUtil;
import unnamed.VideoDeleteListener;
import unnamed.VideoDownloadHelper;
import unnamed.ZeromVideoManager;

/**
 * 缓存视频卡片
 */
public class CardZeroCacheVideoView extends AbstractCard<Video> implements View.OnClickListener {

	private ImageView picView;
	private ImageButton deleteBtn;
	private ImageButton saveBtn;
	private CircleImageView topicPicView;
	private RelativeLayout picLayout;
	private RelativeLayout topicLayout;
	private TextView durationView;
	private TextView titleView;
	private TextView updateView;
	private TextView sourceView;
	private TextView playCountView;
	private int position;
	/**
	 * Given only by the three-argument constructor; it is told about deletions and passed to the
	 * save helpers.
	 */
	private VideoDeleteListener deleteListener;
	private Video video;

	public CardZeroCacheVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CardZeroCacheVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * The constructor used for list rows; it stores deleteListener before initView so it is ready
	 * when clicks arrive.
	 */
	public CardZeroCacheVideoView(Context context, String refer, VideoDeleteListener deleteListener) {
		super(context, refer);
		this.deleteListener = deleteListener;
		initView();
	}

	@Override
	public void setCardContent(Video card, int position, ViewGroup parent) {
		// A null video leaves the previous binding on screen unchanged.
		if (card == null) {
			return;
		}
		video = card;
		this.position = position;
		bindData();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_zero_cache_video, this);

		picLayout = (RelativeLayout) findViewById(R.id.rlayout_video_pic);
		topicLayout = (RelativeLayout) findViewById(R.id.layout_video_topic);
		picView = (ImageView) findViewById(R.id.iv_video_pic);
		deleteBtn = (ImageButton) findViewById(R.id.imgbtn_delete_video);
		topicPicView = (CircleImageView) findViewById(R.id.iv_topic_pic);

		durationView = (TextView) findViewById(R.id.tv_video_duration);
		titleView = (TextView) findViewById(R.id.tv_video_title);
		updateView = (TextView) findViewById(R.id.tv_video_update);
		sourceView = (TextView) findViewById(R.id.tv_video_source);
		playCountView = (TextView) findViewById(R.id.tv_video_play_count);
		saveBtn = (ImageButton) findViewById(R.id.img_video_save_btn);

		picLayout.setOnClickListener(this);
		topicLayout.setOnClickListener(this);
		topicPicView.setOnClickListener(this);
		// The delete button gets its listener in bindData instead, each time a video is bound.
		saveBtn.setOnClickListener(this);
	}

	private void bindData() {
		// The height is the screen width times 0.5625 (16:9), cast down to an int, e.g. 1080 *
		// 0.5625 = 607.5 gives 607 px.
		picLayout.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth(mContext) * getCurAspectRatio());
		ImageLoader2.loadImage(video.bigImgUrl, picView);

		titleView.setText(video.title);

		// The duration is held in seconds and formatted from milliseconds, e.g. 90 becomes 90000
		// ms.
		durationView.setText(StringUtils.formatDuration(video.duration * 1000L));

		Topic topic = video.getTopic();

		//显示时间
		try {
			// The time row is shown only when the update time is positive; for sourceType 2 it
			// shows the upload time instead.
			if (video.getUpdateTime() > 0) {
				updateView.setVisibility(View.VISIBLE);

				long time = video.sourceType == 2 ? video.getUploadTime() : video.getUpdateTime();
				updateView.setText(String.format("%1$s更新", TimeFormatUtil.formatTime(String.valueOf(time))));
			} else {
				updateView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.printException(e);
		}

		// A missing topic or empty topic name hides both the topic icon and the source text.
		if (topic == null || TextUtils.isEmpty(topic.name)) {
			topicPicView.setVisibility(View.GONE);
			sourceView.setVisibility(View.GONE);
		} else {
			topicPicView.setVisibility(View.VISIBLE);
			sourceView.setVisibility(View.VISIBLE);

			sourceView.setText(String.format("来自:%1$s", topic.name));
			// The topic icon URL is built by filling the topic cid into the topicIconUrl pattern.
			ImageLoader2.loadImage(String.format(ApiUrls.getInstance().topicIconUrl, topic.cid), topicPicView);
		}

		playCountView.setText(String.format(getResources().getString(R.string.video_play_count_time), CommonUtils.formatCount((long) video.watchCount), CommonUtils.formatCount((long) video.favCount)));

		deleteBtn.setOnClickListener(this);

		// Passes the cid as "" when there is no topic.
		analyticsScanedWids(mCard, video, topic == null ? "" : topic.cid, getCardRefer(), position);
	}

	@Override
	public void onClick(View v) {
		if (v == picLayout || v == topicLayout) {
			PlayActivity.startWithVideoAndQuery(mContext, video, position, getCardRefer(), "", "", "");
		} else if (v == topicPicView) {
			Topic topic = video.getTopic();
			if (topic != null) {
				TopicDetailActivity.start(mContext, topic, getCardRefer(), "", position);
			}
		} else if (v == deleteBtn) {
			// A running download service is paused before deletion and resumed after, so deletion
			// does not happen while downloads are active.
			boolean isServiceRunning = Application.isServiceRunning(mContext, ZeromDownloadService.class.getName());
			if (isServiceRunning) {
				CacheManager.getInstance().pause();
			}

			ZeromVideoManager.getInstance().deleteVideo((ZeromVideo) video);
			// The listener gets the list position, so the host can remove that row.
			deleteListener.onDelete(position);

			if (isServiceRunning) {
				CacheManager.getInstance().resume(true);
			}

		} else if (v == saveBtn) {
			if (video == null) {
				return;
			}

			// A saved record is looked up by the video's wid; any match means the video is already
			// kept.
			KeepVideo keepVideo = DaoManager.getDao(KeepVideoDao.class).findFirstBy(KeepVideo.class, "wid", video.wid);

			boolean isSaved = (keepVideo != null) ? true : false;
			if (isSaved) {
				CommonUtils.showToast(mContext, R.string.video_keeped, 0);
				return;
			}

			// Videos already in the cache use the full keep path with its extra flags; others use
			// the basic path.
			if (CacheUtils.isCached(video.wid) ) {
				VideoDownloadHelper.keepVideo(mContext, deleteListener,video, getCardRefer(), true,true, 1);
			} else {
				VideoDownloadHelper.keepVideoBasic(mContext, deleteListener,video, getCardRefer(), false);
			}
		}
	}

	/**
	 * A fixed 16:9 height-to-width ratio for the picture area.
	 */
	private float getCurAspectRatio() {
		return 0.5625f;
	}

}
