package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.ZeroFlowActivity;

/**
 * A placeholder overlay for a page. setStatus puts it into one of five states: loading, empty,
 * network error, data error or hidden. Every setStatus call first runs hideAll, which resets each
 * sublayout, the image and the empty padding, and then shows the pieces for the new state. In the
 * empty state the page key chooses the message, the image and whether the refresh action shows.
 * The key "ptopic" turns the status panel white. Taps on the action text go to the
 * OnLoadErrorListener, chosen by the current status. Taps on the title row open ZeroFlowActivity.
 */
public class LoadStatusView extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout loadingLayout;
	private RelativeLayout statusLayout;
	private ImageView statusImage;
	private TextView descText;
	private TextView actionText;
	private LinearLayout tipLayout;
	private LinearLayout titleLayout;
	private String pageKey = "";
	/**
	 * The empty layout's padding, captured once right after inflation so that hideAll can restore
	 * it after pvideo_comment sets it to zero.
	 */
	private int[] emptyPadding;
	/**
	 * Starts as HIDDEN (3), matching the initial setStatus call. onClick reads it to decide which
	 * listener method to call.
	 */
	public int status = 3;
	private OnLoadErrorListener loadErrorListener;
	
	/**
	 * Codes stored in status. A value outside these lets setStatus leave this view VISIBLE with
	 * all of its parts hidden.
	 */
	public class Status {

		/**
		 * 正在加载
		 */
		public static final int LOADING = 0;

		/**
		 * 空内容
		 */
		public static final int EMPTY = 1;

		/**
		 * 没有网络
		 */
		public static final int NET_ERROR = 2;

		/**
		 * 隐藏
		 */
		public static final int HIDDEN = 3;

		/**
		 * 加载出错
		 */
		public static final int DATA_ERROR = 4;
	}

	public LoadStatusView(Context context) {
		super(context);
		initView(context);
	}

	public LoadStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.include_load_status, this);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
		titleLayout = (LinearLayout) findViewById(R.id.layout_down_load_title);
		statusLayout = (RelativeLayout) findViewById(R.id.rlayout_load_status);
		statusImage = (ImageView) findViewById(R.id.iv_load_status);
		descText = (TextView) findViewById(R.id.tv_load_status_des);
		actionText = (TextView) findViewById(R.id.tv_load_status_do);
		tipLayout = (LinearLayout) findViewById(R.id.layout_load_status_tip);
		View emptyView = findViewById(R.id.layout_page_empty);
		emptyPadding = new int[] { emptyView.getPaddingLeft(), emptyView.getPaddingTop(),
				emptyView.getPaddingRight(), emptyView.getPaddingBottom() };

		statusLayout.setOnClickListener(this);
		actionText.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		// The view starts out hidden until a caller picks a state.
		setStatus(Status.HIDDEN, pageKey);
	}

	public void setStatus(int status,String pageKey) {
		this.status = status;
		this.pageKey = pageKey;
		// Resetting first keeps parts of the previous state from showing through, such as the
		// tipLayout that pplays_lv shows.
		hideAll();
		// Made visible before the switch, and only the HIDDEN case sets it back to GONE.
		setVisibility(View.VISIBLE);
		switch (status) {
		case Status.LOADING:
			statusLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		case Status.EMPTY:
			showEmpty();
			break;
		case Status.NET_ERROR:
			showNetError();
			break;
		case Status.HIDDEN:
			setVisibility(View.GONE);
			hideAll();
			break;
		case Status.DATA_ERROR:
			showDataError();
			break;
		}
	}

	public int getLoadStatus(){
		return status;
	}
	
	/**
	 * 加载数据出错
	 */
	private void showDataError() {
		// Data error and network error differ only in image and description. Both show the refresh
		// action.
		actionText.setVisibility(View.VISIBLE);
		statusImage.setImageResource(R.drawable.ic_no_data);
		setLoadStatusTv(getContext().getString(R.string.load_data_error), getContext().getString(
				R.string.go_to_refresh));
		statusLayout.setVisibility(View.VISIBLE);
		if("ptopic".equals(pageKey)){
			statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
	}

	/**
	 * 没有网络错误
	 */
	private void showNetError() {
		actionText.setVisibility(View.VISIBLE);
		statusImage.setImageResource(R.drawable.ic_no_net);
		setLoadStatusTv(getContext().getString(R.string.load_net_error), getContext().getString(
				R.string.go_to_refresh));
		statusLayout.setVisibility(View.VISIBLE);
		if("ptopic".equals(pageKey)){
			statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
	}

	/**
	 * 加载空数据
	 */
	private void showEmpty() {
		statusLayout.setVisibility(View.VISIBLE);
		if ("ptopic".equals(pageKey)) {
			statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
		// Defaults for every empty key. Some branches below hide the action, and setLoadStatusTv
		// with a null action leaves this refresh text in place.
		actionText.setVisibility(View.VISIBLE);
		actionText.setText(R.string.go_to_refresh);
		titleLayout.setVisibility(View.GONE);
		// Default image. my_movie, p_quality_video and p_master_recom replace it with ic_no_video.
		statusImage.setImageResource(R.drawable.ic_no_data);
		if ("pplays_lv".equals(pageKey)) {
			// Only pplays_lv also shows the tip layout.
			tipLayout.setVisibility(View.VISIBLE);
			setLoadStatusTv(getContext().getString(R.string.has_no_data), null);
		} else if ("phis".equals(pageKey)) {
			setLoadStatusTv(getContext().getString(R.string.has_no_his_video), null);
		} else if ("phis_article".equals(pageKey)) {
			setLoadStatusTv(getContext().getString(R.string.has_no_his_article), null);
		} else if ("pmym_f".equals(pageKey)) {
			setLoadStatusTv(getContext().getString(R.string.has_no_keep_cache_video), null);
		} else if ("pmyv".equals(pageKey)) {
			setLoadStatusTv(getContext().getString(R.string.has_no_keep_video), null);
		} else if ("etopic".equals(pageKey)) {
			setLoadStatusTv(getContext().getString(R.string.has_no_like_channel), null);
		} else if ("psresult_all".equals(pageKey) || "psresult_v".equals(pageKey)
				|| "psresult_pl".equals(pageKey)) {
			// All three search-result keys share one message.
			setLoadStatusTv(getContext().getString(R.string.has_no_search_result), null);
		} else if ("pplays".equals(pageKey)) {
			actionText.setVisibility(View.GONE);
			setLoadStatusTv(getContext().getString(R.string.has_no_data), null);
		} else if ("pplays_re_pl".equals(pageKey)) {
			actionText.setVisibility(View.GONE);
			setLoadStatusTv(getContext().getString(R.string.has_no_data), null);
		} else if ("ptopic_h".equals(pageKey)) {
			actionText.setVisibility(View.GONE);
			setLoadStatusTv(getContext().getString(R.string.has_no_data), null);
		}else if("phome".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			setLoadStatusTv(getContext().getString(R.string.has_no_data), null);
		}else if("plike_qu".equals(pageKey)){
			actionText.setVisibility(View.GONE);
			setLoadStatusTv(getContext().getString(R.string.no_attention_playlist), null);
		}else if("plike_t".equals(pageKey)){
			actionText.setVisibility(View.GONE);
			setLoadStatusTv(getContext().getString(R.string.no_attention_topic), null);
		}else if("pvideo_comment".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			// The image hidden here and the padding cleared here are restored by hideAll on the
			// next status.
			findViewById(R.id.layout_page_empty).setPadding(0, 0, 0, 0);
			statusImage.setVisibility(View.GONE);
			setLoadStatusTv(getContext().getString(R.string.no_comment), null);
		}else if("comm_qd".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			setLoadStatusTv(getContext().getString(R.string.no_comment), null);
		}else if("pmessage".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			setLoadStatusTv(getContext().getString(R.string.no_user_msg), null);
		}else if("umanage".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			setLoadStatusTv(getContext().getString(R.string.no_upload_video), null);
		}else if("my_right".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			setLoadStatusTv(getContext().getString(R.string.no_badge), null);
		}else if("dynamic_detail".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			setLoadStatusTv(getContext().getString(R.string.no_dynamic), null);
		}else if("my_movie".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			statusImage.setImageResource(R.drawable.ic_no_video);
			setLoadStatusTv(getContext().getString(R.string.no_movie), null);
		}else if("p_quality_video".equals(pageKey)){
			actionText.setVisibility(View.VISIBLE);
			statusImage.setImageResource(R.drawable.ic_no_video);
			setLoadStatusTv(getContext().getString(R.string.no_vip_video), null);
		}else if("p_master_recom".equals(pageKey)){
			actionText.setVisibility(View.GONE);
			statusImage.setImageResource(R.drawable.ic_no_video);
			setLoadStatusTv(getContext().getString(R.string.no_master_recomm_video), null);
		} else {
			// Any key not listed above, including null, gets the generic no-data message with the
			// refresh action.
			actionText.setVisibility(View.VISIBLE);
			setLoadStatusTv(getContext().getString(R.string.has_no_data), null);
		}
	}

	/**
	 * 设置loadStatus text;
	 */
	public void setLoadStatusTv(String desStr, String actionStr) {
		// A null desStr hides its text view. A null actionStr leaves the action text as the caller
		// set it.
		if (descText!=null) {
			if (desStr == null) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setText(desStr);
				descText.setVisibility(View.VISIBLE);
			}
		}
		if (actionText!=null) {
			if (actionStr != null) {
				actionText.setText(actionStr);
				actionText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏
	 */
	public void hideAll() {
		// Restores statusImage visibility and the empty layout padding; background colors stay untouched.
		statusImage.setVisibility(View.VISIBLE);
		findViewById(R.id.layout_page_empty).setPadding(emptyPadding[0], emptyPadding[1],
				emptyPadding[2], emptyPadding[3]);
		loadingLayout.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);
		tipLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
	}

	/**
	 * The root and the status panel become transparent and stop taking clicks. actionText and
	 * titleLayout keep their listeners.
	 */
	public void clearBackground() {
		setBackgroundResource(R.drawable.transparent);
		setOnClickListener(null);
		setClickable(false);
		statusLayout.setBackgroundResource(R.drawable.transparent);
		statusLayout.setOnClickListener(null);
		statusLayout.setClickable(false);
	}

	public void setStatusBackgroudColor(int color) {
		statusLayout.setBackgroundColor(color);
	}

	public void setLoadingBgResource(int id) {
		loadingLayout.setBackgroundResource(id);
	}

	@Override
	public void onClick(View v) {
		// statusLayout also reports taps here but matches neither branch.
		if (actionText == v) {
			if (loadErrorListener != null) {
				// EMPTY goes to onEmptyError, and DATA_ERROR or NET_ERROR go to onError. LOADING,
				// HIDDEN, or no listener set, do nothing.
				if (status == Status.EMPTY) {
					loadErrorListener.onEmptyError();
				}else if(status == Status.DATA_ERROR || status == Status.NET_ERROR){
					loadErrorListener.onError();
				}
			}
		}else if(titleLayout == v){
			ZeroFlowActivity.start(getContext());
		}
	}

	public void setLoadErrorListener(OnLoadErrorListener loadErrorListener) {
		this.loadErrorListener = loadErrorListener;
	}

	public static interface OnLoadErrorListener {

		public void onError();

		public void onEmptyError();
	}
}
