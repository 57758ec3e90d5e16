/*
 * Shows one date group of local videos as a grid in the video picker. The host calls initView with
 * the inflated layout and then setLocalVideo, which labels the group with the first video's
 * creation date and fills the grid adapter. Tapping a video checks the upload table for a matching
 * path, refuses files over 500 MB, and opens a title dialog. Confirming the dialog returns the
 * video to the calling activity through setResult and closes it. Type 2 only shows a toast on tap.
 */
package com.belvilor.android.general_aged.pgc.upload.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.pgc.upload.activity.ChooseVideoActivity;
import com.belvilor.android.general_aged.pgc.upload.activity.UploadControlActivity;
import com.belvilor.android.general_aged.pgc.upload.adapter.LocalVideoGvAdapter;
import com.belvilor.android.general_aged.pgc.view.UserUploadVideoDialog;
import com.belvilor.android.general_aged.ui.widget.grid.GridViewForScrollView;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.TimeFormatUtil;

public class LocalVideoView extends LinearLayout implements AdapterView.OnItemClickListener {
	private GridViewForScrollView gridView;
	private LocalVideoGvAdapter localLocalVideoGvAdapter;
    private List<UploadingVideo> uploadVideos;
    private TextView title;
    private Context context;
    private int mType;

    /**
     * Only this constructor sets the context and type; the attribute constructor leaves the
     * context null and the type 0.
     */
    public LocalVideoView(Context context, int type) {
        super(context);
        this.context=context;
        this.mType=type;
    }

    public LocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before setLocalVideo, because setViewData writes to the title and grid views found
     * here.
     */
    public void initView(View view) {
    	gridView = (GridViewForScrollView) view.findViewById(R.id.gv_local_video_view);
        title=(TextView) view.findViewById(R.id.tv_video_create_time);
    	gridView.setOnItemClickListener(this);
    }

    public void setLocalVideo(List<UploadingVideo> uploadVideos) {
        this.uploadVideos=uploadVideos;
        setViewData();
    }

    /**
     * The list must be non-empty, since the header date comes from element 0, and creation times
     * are formatted as epoch milliseconds.
     */
    public void setViewData() {
        title.setText(TimeFormatUtil.formatTime(Long.valueOf(uploadVideos.get(0).createTime),"yyyy年MM月dd日"));
    	localLocalVideoGvAdapter = new LocalVideoGvAdapter(context);
    	localLocalVideoGvAdapter.setList(uploadVideos);
    	gridView.setAdapter(localLocalVideoGvAdapter);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mType!=2) {
			List<UploadingVideo> videos=null;
			try {
				// Matches rows with the same file path whose status is anything but 101. If the
				// query throws, videos stays null, counts as empty, and the upload is allowed.
				videos=DaoManager.getDao(UploadingVideoDao.class).queryBuilder().
						where(UploadingVideoDao.Properties.VideoPath.eq(uploadVideos.get(position).videoPath)).
						where(UploadingVideoDao.Properties.Status.notEq(101)).list();
			} catch (Exception e) {
				Logger.logException(e);
			}
			if (!CommonUtils.isEmpty(videos)) {
				//如果该视频之前已经上传过，则不能再次上传
				CommonUtils.showToast(getContext(), "视频正在上传中，请稍后重试！", Toast.LENGTH_SHORT);
			}else {
				final UploadingVideo video = uploadVideos.get(position);
				// 500*1024*1024 = 524,288,000 bytes, which still fits in an int.
				if (video.size>500*1024*1024) {
					CommonUtils.showToast("上传的视频不能大于500M");
					return;
				}
				UserUploadVideoDialog dialog=new UserUploadVideoDialog(context);
				dialog.showDialog(video.title,"upload");
				// A blank title entered in the dialog keeps the video's existing title.
				dialog.setPositiveOnClickListener(title -> {
					if (StringUtils.isNotEmpty(title)) {
						video.title=title;
					}
					Intent intent=new Intent(context,UploadControlActivity.class);
					// The context must be a ChooseVideoActivity, which receives RESULT_OK with
					// this video and then finishes.
					intent.putExtra(UploadControlActivity.UPLOAD_VIDEO, video);
					((ChooseVideoActivity)context).setResult(Activity.RESULT_OK, intent);
					((ChooseVideoActivity) context).finish();
				});
			}
		}else {
			CommonUtils.showToast("点击事件在LocalVideoView里");
		}

	}


}
