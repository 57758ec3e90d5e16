/*
 * Shows a full-width dialog where the user picks pupils to recommend the video wid to. The
 * constructor builds the views; each show() reloads the pupil list from the server and selects
 * every pupil once it loads. Row checkboxes and a "select all" box keep Pupil.isChecked in step
 * through the single onCheckedChanged handler. Commit posts the checked uids under a progress
 * dialog and dismisses the dialog on success.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.PupilContent;
import com.belvilor.android.general_aged.model.Pupil;

import java.util.List;

public class ShareVideoDialog  extends Dialog implements CompoundButton.OnCheckedChangeListener{
	private CheckBox checkAll;
	private View emptyView;
	private GridView pupilGrid;
	private PupilAdapter adapter;
	private ProgressDialog progressDialog;
	private Activity activity;

	private String wid;
	private String tag;

	public ShareVideoDialog(@NonNullParam Activity activity,String tag, String wid) {
		super(activity, R.style.screen_dialog_style);
		this.tag = tag;
		this.activity = activity;
		this.wid = wid;
		initViews();
	}

	@Override
	public void show() {
		// Without a live activity or a video id, nothing is shown. loadPupils runs before the
		// isShowing check, so calling show on a visible dialog still reloads the list.
		if(activity == null || activity.isFinishing() || StringUtils.isEmpty(wid)){
			return;
		}
		loadPupils();
		if(isShowing()){
			return;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		// Dismissed even while the activity is finishing, together with any progress dialog.
		if(activity == null){
			return;
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(isShowing()){
			super.dismiss();
		}
	};

	private void setupWindow(){
		Window window = getWindow();
		if(window != null){
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wlp);
		}
		setCanceledOnTouchOutside(true);
	}

	private void initViews() {
		setContentView(R.layout.include_share_video_pupil_diaolog);
		setupWindow();
		checkAll = (CheckBox) findViewById(R.id.cb_all_sel);
		pupilGrid = (GridView) findViewById(R.id.gv_pupil_list);
		emptyView = findViewById(R.id.ll_none_pupil);
		
		View contentView =  findViewById(R.id.rl_content);
		// Fixes the content height to 42% of the screen. For example, a screen 1920 px high gives
		// (int) 806.4 = 806 px.
		int height = (int) (0.42 * DisplayUtils.getScreenHeight(activity));
		contentView.getLayoutParams().height = height;
		
		adapter = new PupilAdapter(activity);
		pupilGrid.setAdapter(adapter);
		checkAll.setOnCheckedChangeListener(this);
		// swallow clicks so they do not reach the root view and dismiss the dialog
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Like the content view, the empty placeholder takes clicks so that tapping it does not
		// reach the root view and close the dialog.
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitShare();
			}
		});
		// Taps on the root outside the content close the dialog, in addition to
		// setCanceledOnTouchOutside.
		findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dismiss();
			}
		});
		// The empty view stays visible until a load returns at least one pupil.
		setEmptyVisible(true);
	}

	private void setEmptyVisible(boolean visible){
		emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	private void dismissProgress(){
		// The progress dialog is closed here only while the activity is still alive; dismiss()
		// closes it without that check.
		if(progressDialog != null && activity != null && !activity.isFinishing() && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	private void showProgress(String msg){
		if(activity != null && !activity.isFinishing() && StringUtils.isNotEmpty(msg)){
			// The last argument makes the progress dialog non-cancelable, so it stays until a
			// reply or dismiss() closes it. Each call stores the newest dialog in the field.
			progressDialog = ProgressDialog.show(activity, null, msg, false, false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// "Select all" writes the state into every pupil, then redraws. getView detaches the
		// listener while binding, so redrawing does not call back into this method.
		if(button == checkAll){
			List<Pupil> list = adapter.getList();
			for(Pupil pupil : list){
				if(pupil != null){
					pupil.isChecked = checked;
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			// The row's position comes from the tag set in getView.
			int index = (Integer) button.getTag();
			Pupil pupil = (Pupil) adapter.getItem(index);
			if(pupil != null){
				pupil.isChecked = checked;
			}
			// Checking a row ticks "select all" once every non-null pupil is checked; unchecking
			// any row clears it. The listener is removed while "select all" changes, because its
			// own branch would otherwise apply the new state to every row.
			if(checked){
				List<Pupil> list = adapter.getList();
				boolean all = true;
				for(Pupil m : list){
					if(m != null && !m.isChecked){
						all = false;
						break;
					}
				}
				if(all && !checkAll.isChecked()){
					checkAll.setOnCheckedChangeListener(null);
					checkAll.setChecked(true);
					checkAll.setOnCheckedChangeListener(this);
				}
			}else if(checkAll.isChecked()){
				checkAll.setOnCheckedChangeListener(null);
				checkAll.setChecked(false);
				checkAll.setOnCheckedChangeListener(this);
			}
		}
	}

	private void loadPupils(){
		new ApiRequest() {

			@Override
			protected void onSuccess(Object data) {
				onPupilsLoaded((PupilContent) data);
			}

			@Override
			protected String generalUrl() {
				RequestParams params = new RequestParams();
				return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().activePupilsUrl);
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				CommonUtils.showToast("加载数据失败，请稍后重试~");
				setEmptyVisible(true);
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				CommonUtils.showToast("加载数据失败，请稍后重试~");
				setEmptyVisible(true);
			}
			protected void onPupilsLoaded(PupilContent content){
				if(content != null && content.success && !CommonUtils.isEmpty(content.pupils)){
					adapter.setList(content.pupils);
					// Checking an unchecked box fires onCheckedChanged, which marks every pupil.
					// When the box is already checked no event fires, so the else branch marks
					// them by hand.
					if(checkAll != null && !checkAll.isChecked()){
						checkAll.setChecked(true);
					}else{
						List<Pupil> list = adapter.getList();
						for(Pupil pupil : list){
							if(pupil != null){
								pupil.isChecked = true;
							}
						}
						adapter.notifyDataSetChanged();
					}
					setEmptyVisible(false);
				}else{
					if(content != null && StringUtils.isNotEmpty(content.msg)){
						CommonUtils.showToast(content.msg);
					}	
					setEmptyVisible(true);
				}
			}
		}.start(PupilContent.class);
	}

	private void submitShare(){
		List<Pupil> list = adapter.getList();
		if(CommonUtils.isEmpty(list)){
			return;
		}
		final StringBuilder builder = new StringBuilder();
		// Only non-null, checked pupils with a uid are sent. For example, "u1" checked, "u2"
		// unchecked and "u3" checked give "u1,u3,", sent with its trailing comma.
		for(Pupil pupil : list){
			if(pupil == null || !StringUtils.isNotEmpty(pupil.uid)){
				continue;
			}
			if(!pupil.isChecked){
				continue;
			}
			builder.append(pupil.uid);
			builder.append(",");
		}
		final String ids = builder.toString();
		// With nothing selected, a toast is shown and no request is made.
		if(StringUtils.isEmpty(ids)){
			CommonUtils.showToast("你还没有选择徒弟！");
			return;
		}
		Logger.d("---ShareVideo---wid:" + wid + "---IDS:" + ids);
		showProgress("正在分享...");
		new ApiRequest() {

			@Override
			protected void onSuccess(Object data) {
				onShareResult((PupilContent) data);
			}

			@Override
			protected String generalUrl() {
				return ApiUrls.getInstance().recVideoForPupilsUrl;
			}
			
			@Override
			protected ArrayMap<String, String> getPostParams() {
				ArrayMap<String, String> params = CommonParams.buildCommonParams();
				params.put("wid", wid);
				params.put("pupilIds", ids);
				return params;
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				dismissProgress();
				CommonUtils.showToast("分享失败，请重试");
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				dismissProgress();
				CommonUtils.showToast("分享失败，请重试");
			}
			
			protected void onShareResult(PupilContent content){
				dismissProgress();
				if(content != null && content.success){
					CommonUtils.showToast("分享成功");
					// On success the whole dialog closes; on failure it stays open so the user can
					// try again.
					dismiss();
				}else if(content != null && StringUtils.isNotEmpty(content.msg)){
					CommonUtils.showToast(content.msg);
				}else{
					CommonUtils.showToast("分享失败，请重试");
				}
			}
		}.start(1, PupilContent.class);
	}
	
	class PupilAdapter extends BaseListAdapter<Pupil>{

		public PupilAdapter(Context context) {
			super(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_share_video_pupil_view, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_pupil_nickname);
				holder.checkBox.setOnCheckedChangeListener(ShareVideoDialog.this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The tag is reset on every bind because recycled row views move between positions.
			holder.checkBox.setTag(position);
			Pupil pupil = (Pupil) getItem(position);
			if(pupil != null){
				holder.checkBox.setText(pupil.nickName);
				// The listener is detached while restoring the stored state, so binding does not
				// write back into a Pupil or change "select all".
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(pupil.isChecked);
				holder.checkBox.setOnCheckedChangeListener(ShareVideoDialog.this);
			}
			return convertView;
		}
		class ViewHolder {
			CheckBox checkBox;
		}
	}
}
