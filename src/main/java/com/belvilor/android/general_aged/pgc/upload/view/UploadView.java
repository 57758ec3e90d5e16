/*
 * Binds one uploaded or uploading video to a list card and handles the card's clicks.
 * setCardContent passes the model to setUploadVideo, which picks the thumbnail and duration, shows
 * play count or upload time, and uses the numeric status to choose the state text and which rows
 * are visible. onClick routes taps from the overflow icon, the popup menu it opens, the
 * review-reason link and the topic row. These all share uploadingVideo, plus the adapter and
 * position from setAdapter. Renaming either saves to the local DAO or, for remote videos, sends
 * the UpdateVideoName POST, which on success sets status 22.
 */
package com.belvilor.android.general_aged.pgc.upload.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.pgc.upload.adapter.UploadControlAdapter;
import com.belvilor.android.general_aged.pgc.upload.response.DeleteVideoResponse;
import com.belvilor.android.general_aged.pgc.view.UserUploadVideoDialog;
import com.belvilor.android.general_aged.ui.TopicDetailActivity;
import com.belvilor.android.general_aged.ui.card.AbstractCard;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.ImageLoader2;
import unnamed.NetworkUtil;
import unnamed.StringUtils;
import unnamed.TimeFormatUtil;
import unnamed.VideoMenuPopupWindow;

public class UploadView extends AbstractCard<UploadingVideo> implements View.OnClickListener{

	private ImageView videoImg;
	private TextView videoName;
	private TextView videoPlayCount;
	private CircleImageView pgcPortrait;
	private TextView pgcName;
	private View pgcView;
	private TextView progress;
	private TextView speed;
	private ImageView more;
	/**
	 * Model from the last bind; every click handler and the rename request read it.
	 */
	private UploadingVideo uploadingVideo;
	private UploadControlAdapter adapter;
	/**
	 * Index of this card in the adapter's list, set by setAdapter; used for removal, local rename
	 * and the topic screen.
	 */
	private int position;
	/**
	 * Title copied just before the rename request so getPostParams can send it.
	 */
	private String updateName;
	/**
	 * Null until the overflow icon is first tapped, which is why onClick checks for null before
	 * comparing against its views.
	 */
	private VideoMenuPopupWindow mMenuPopupWindow;
	private TextView checkVideoDetail;
	private TextView videoDuration;

	/**
	 * Only this constructor calls initView; the attribute-set constructors leave every view field
	 * null until initView is called.
	 */
	public UploadView(Context context, String refer) {
		super(context, refer);
		initView();
	}

	public UploadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UploadView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void setCardContent(UploadingVideo model, int position, ViewGroup parent) {
		setUploadVideo(model);
	}

	/**
	 * Delete, local rename and the status-4 progress hookup all call this adapter, so it must be
	 * set before those paths run.
	 */
	public void setAdapter(UploadControlAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void initView() {
		inflate(getContext(), R.layout.upload_item_view, this);
		videoImg = (ImageView) findViewById(R.id.video_list_thumbnail);
		progress = (TextView) findViewById(R.id.upload_video_progress);
		speed = (TextView) findViewById(R.id.speed);
		videoName = (TextView) findViewById(R.id.video_title);
		videoPlayCount = (TextView) findViewById(R.id.tv_play_count);
		checkVideoDetail = (TextView) findViewById(R.id.check_video_detail);
		pgcPortrait = (CircleImageView)findViewById(R.id.pgc_portrait);
		pgcName = (TextView) findViewById(R.id.pgc_name);
		pgcView = findViewById(R.id.video_topic_ll);
		more = (ImageView) findViewById(R.id.img_video_action);
		// Only the overflow icon gets its listener here; the detail link and topic row get theirs
		// on each bind.
		more.setOnClickListener(this);
		videoDuration = (TextView) findViewById(R.id.tv_duration);
	}

	public void setUploadVideo(UploadingVideo uploadingVideo) {
		this.uploadingVideo = uploadingVideo;
		// Thumbnail choice: a remote video with imgUrl uses that URL; a local one uses
		// videoImgPath; a remote one without imgUrl looks up the local DB row with the same wid
		// and falls back to the loading drawable if there is none.
		if (!uploadingVideo.isLocal && !StringUtils.isEmpty(uploadingVideo.imgUrl)) {
			ImageLoader2.display(uploadingVideo.imgUrl, videoImg);
		} else {
			if (uploadingVideo.isLocal) {
				ImageLoader2.display(uploadingVideo.videoImgPath, videoImg);
			} else {
				UploadingVideo video = DaoManager.getDao(UploadingVideoDao.class).queryBuilder()
						.where(UploadingVideoDao.Properties.Wid.eq(uploadingVideo.wid)).unique();
				if (video != null) {
					// Changes the bound model itself, dividing the stored duration by 1000 (65000
					// becomes 65) so it matches the remote scale used below.
					uploadingVideo.duration = video.duration / 1000;
					ImageLoader2.display(video.videoImgPath, videoImg);
				} else {
					ImageLoader2.displayResource(R.drawable.bg_video_loading, videoImg);
				}
			}
		}
		videoName.setText(uploadingVideo.title);
		// Local durations go to formatDuration unchanged and remote ones are multiplied by 1000,
		// so a remote 65 is formatted as 65000.
		videoDuration.setText(uploadingVideo.isLocal ? StringUtils.formatDuration(uploadingVideo.duration) : StringUtils.formatDuration(uploadingVideo.duration * 1000));
		// Only a published remote video (status 1) shows play count plus upload time; all others
		// show the upload time alone, and the detail link appears only for status 21 or 100.
		if (!uploadingVideo.isLocal && uploadingVideo.status == 1) {
			videoPlayCount.setText(String.format(getContext().getString(R.string.video_desc_play_count_time),
					CommonUtils.formatCount(uploadingVideo.watchCount),
					TimeFormatUtil.formatTime(String.valueOf(uploadingVideo.uploadTime))));
			checkVideoDetail.setVisibility(View.GONE);
		} else {
			if(uploadingVideo.status == 21 || uploadingVideo.status == 100) {
				videoPlayCount.setText(String.valueOf(TimeFormatUtil.formatTime(String.valueOf(uploadingVideo.uploadTime))));
				checkVideoDetail.setVisibility(View.VISIBLE);
			} else {
				videoPlayCount.setText(String.valueOf(TimeFormatUtil.formatTime(String.valueOf(uploadingVideo.uploadTime))));
				checkVideoDetail.setVisibility(View.GONE);
			}
		}	
		// Listeners are set again on every bind; onClick tells sources apart by comparing view
		// identity.
		checkVideoDetail.setOnClickListener(this);
		pgcView.setOnClickListener(this);
		// status codes of the upload; each case shows the matching state text
		switch (uploadingVideo.status) {
			case 0:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.upload_waiting));
				break;
			case 90:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.video_offlining));
				break;
			case 10:
			case 11:
			case 14:
			case 20:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.upload_checking));
				break;
			// This is the only state that shows the speed text; the label depends on current
			// network availability. Registering with adapter.handler lets it update progress and
			// speed for this position.
			case 4:
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				speed.setVisibility(View.VISIBLE);
				progress.setText(NetworkUtil.isNetworkAvailable() ? getResources().getString(R.string.upload_video_progress) : getResources().getString(R.string.upload_waiting));
				if (null != adapter) {
					adapter.handler.setUploadView(progress, speed, uploadingVideo, position);
				}
				break;
			case 12:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.invalid_file));
				break;
			case 21:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.upload_check_fail));
				break;
			case 3:
			case 13:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.normal_red));
				progress.setText(getResources().getString(R.string.upload_fail));
				break;
			// The only state that shows the topic row and hides the progress text.
			case 1:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				break;
			case 99:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.video_delete));
				break;
			case 2:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.video_offline));
				break;
			case 22:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.reset_name_auditing));
				break;
			case 100:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setTextColor(getResources().getColor(R.color.black));
				progress.setText(getResources().getString(R.string.admin_deleted));
				break;
			// Progress visibility and text are left as the previous bind set them; only the color
			// is reset.
			default:
				speed.setVisibility(View.GONE);
				pgcView.setVisibility(View.GONE);
				progress.setTextColor(getResources().getColor(R.color.black));
				break;
		}
		// The topic row is filled only when a topic exists; its icon URL is built by formatting
		// the topic cid into topicIconUrl.
		Topic t = uploadingVideo.getTopic();
		if (t != null) {
			pgcName.setText(StringUtils.isEmpty(t.name) ? "" : t.name);
			ImageLoader2.displayWithDefault(String.format(ApiUrls.getInstance().topicIconUrl, t.cid),
					pgcPortrait, R.drawable.topic_default);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == more) {
			showPopWindow(uploadingVideo.isHaveUploaded);
		} else if (mMenuPopupWindow != null && v == mMenuPopupWindow.deleteView){// 删除点击事件
            // The adapter removes the model at this position, then the menu closes.
            adapter.removeVideo(uploadingVideo, position);
            mMenuPopupWindow.dismissMenu();
		} else if (mMenuPopupWindow != null && v == mMenuPopupWindow.editView){
			// renaming is not allowed while the video is under review
            if(uploadingVideo.status == 20 || uploadingVideo.status == 11
						|| uploadingVideo.status == 22 || uploadingVideo.status == 14) {
				CommonUtils.showToast(getContext(),"视频正在审核中，请审核完成后修改", Toast.LENGTH_SHORT);
				mMenuPopupWindow.dismissMenu();
				return;
			}
			// The dialog opens prefilled with the current title.
			UserUploadVideoDialog dialog = new UserUploadVideoDialog(getContext());
			dialog.showDialog(uploadingVideo.title, "upload");
			dialog.setPositiveOnClickListener(videoTitle -> {
				// An empty title keeps the old one on the model and in the remote request.
				if (StringUtils.isNotEmpty(videoTitle)) {
					uploadingVideo.title = videoTitle;
				}
				// For remote videos the model title is already changed before the server replies.
				// Local videos are saved via the DAO, the title is copied into the adapter's list
				// entry at this position, and the list is refreshed.
				if (!uploadingVideo.isLocal) {
					updateName = uploadingVideo.title;
					UpdateVideoName();
				} else {
					DaoManager.getDao(UploadingVideoDao.class).update(uploadingVideo);
					adapter.getList().get(position).title = uploadingVideo.title;
					adapter.notifyDataSetChanged();
				}
				dialog.cancel();
			});
            mMenuPopupWindow.dismissMenu();
        } else if(v == checkVideoDetail) {
			// Shows the stored cause text with a single dismiss button.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(uploadingVideo.cause);
			builder.setNegativeButton("我知道了", (dialog, which) -> dialog.cancel());
			builder.create().show();
		} else if (v == pgcView) {
			// Opens the topic screen with the "umanage" refer and this card's position.
			TopicDetailActivity.start(getContext(), uploadingVideo.getTopic(), "umanage", "", position);
		}
	}

	private void UpdateVideoName() {
		// Starts the request, which parses its reply as DeleteVideoResponse.
		new UpdateVideoName().start(1, DeleteVideoResponse.class);
	}
	
	/**
	 * 显示Popwindow
	 */
	public void showPopWindow(boolean isAudited) {
		// A new popup is built on every tap, with isHaveUploaded deciding its menu variant; its
		// edit and delete views report back to onClick.
		mMenuPopupWindow = null;
		mMenuPopupWindow = new VideoMenuPopupWindow(getContext(), isAudited);
		mMenuPopupWindow.editView.setOnClickListener(this);
        mMenuPopupWindow.deleteView.setOnClickListener(this);
		mMenuPopupWindow.showMenu();
	}
	
	/**
	 * Reads the outer card's uploadingVideo and updateName when the parameters are built, so both
	 * must be set before start.
	 */
	class UpdateVideoName extends ApiRequest<DeleteVideoResponse> {

		@Override
		protected String generalUrl() {
			return ApiUrls.getInstance().ajaxModifyUrl;
		}

		@Override
		protected ArrayMap<String, String> getPostParams() {
			// Posts the video wid and the new name, then the shared common parameters are added.
			ArrayMap<String, String> params = new ArrayMap<String, String>();
			params.put("wid", uploadingVideo.wid);
			params.put("name", updateName);
			CommonParams.fillCommonParams(params);
			return params;
		}

		@Override
		protected void onAuthFailure(int errorCode) {
			// Auth failure and other errors show the same toast; the title already written to the
			// model is not restored.
			CommonUtils.showToast(getContext(), getResources().getString(R.string.update_video_name_fail), Toast.LENGTH_SHORT);
		}

		@Override
		protected void onError(int errorCode, ApiError apiError) {
			CommonUtils.showToast(getContext(), getResources().getString(R.string.update_video_name_fail), Toast.LENGTH_SHORT);
		}

		@Override
		protected void onSuccess(DeleteVideoResponse response) {
			// A null response is ignored. On success, status 22 shows the rename-auditing text
			// now, and after the refresh the switch's case 22 shows it too, which also blocks
			// further renames until status changes.
			if (response != null) {
				if (response.success) {
					uploadingVideo.status = 22;
					progress.setText(getResources().getString(R.string.reset_name_auditing));
					adapter.notifyDataSetChanged();
				} else {
					CommonUtils.showToast(getContext(), getResources().getString(R.string.update_video_name_fail), Toast.LENGTH_SHORT);
				}
			}
		}
	}
}
