package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Snap;

import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.EventTracker;
import unnamed.ImageLoader2;
import unnamed.Prefs;
import unnamed.ShareData;
import unnamed.StringUtils;
import unnamed.WeChatShare;

/**
 * The share panel: what to share (a snap, a web page's link, or the app's invitation) goes to a
 * WeChat chat or the WeChat moments as a web page.
 */
public class BlutoothShareActivity extends BaseActivity implements View.OnClickListener {

	private ShareData data;
	private int type;
	private TextView friendView;
	private TextView circleView;

	/** Shares a web page's link (type 3) or the app (other types). */
	public static void start(Activity activity, String refer, String wid, int type, ShareData data,
							 int[] fileDescriptors) {
		Intent intent = new Intent(activity, BlutoothShareActivity.class);
		intent.putExtra(AppConstants.SOURCE_REFER, refer);
		intent.putExtra("wid", wid);
		intent.putExtra("type", type);
		intent.putExtra("share_data", data);
		activity.startActivity(intent);
	}

	public static void invoke(Activity activity, String refer, String wid, int type, String title,
							  int[] fileDescriptors) {
		ShareData data = null;
		if (StringUtils.isNotEmpty(title)) {
			data = new ShareData();
			data.shareTitle = title;
		}
		start(activity, refer, wid, type, data, fileDescriptors);
	}

	/** Shares a snap: its title and play address. */
	public static void invoke(Context context, Snap snap, String refer, int type) {
		if (snap == null) {
			return;
		}
		ShareData data = new ShareData();
		data.shareTitle = snap.title;
		data.shareUrl = snap.url;
		data.shareIcon = snap.imgUrl;
		Intent intent = new Intent(context, BlutoothShareActivity.class);
		intent.putExtra(AppConstants.SOURCE_REFER, refer);
		intent.putExtra("type", type);
		intent.putExtra("share_data", data);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar = false;
		type = getIntent().getIntExtra("type", 0);
		data = (ShareData) getIntent().getSerializableExtra("share_data");
		if (data == null) {
			data = new ShareData();
		}
		if (StringUtils.isEmpty(data.shareTitle)) {
			data.shareTitle = getString(com.belvilor.android.general_aged.R.string.app_name);
		}
		if (StringUtils.isEmpty(data.shareUrl)) {
			data.shareUrl = ApiUrls.getInstance().getWapUrl();
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.BOTTOM);
		friendView = item(layout, "微信好友");
		circleView = item(layout, "微信朋友圈");
		item(layout, "取消");
		setContentView(layout);
	}

	private TextView item(LinearLayout layout, String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(18);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 32, 0, 32);
		view.setBackgroundColor(0xFFFFFFFF);
		view.setTextColor(0xFF333333);
		view.setOnClickListener(this);
		layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public String getRefer() {
		return "pshare";
	}

	@Override
	public void onClick(View v) {
		if (v == friendView || v == circleView) {
			boolean circle = v == circleView;
			EventTracker.getInstance().trackEvent("share", "type:" + type, "circle:" + circle,
					"refer:" + getRefer(), "source:" + mSourceRefer);
			if (!WeChatShare.isWeChatReady()) {
				CommonUtils.showToast(this, "请先安装微信", android.widget.Toast.LENGTH_SHORT);
				return;
			}
			// the main tab reports a successful share of this type (ShareResultTask)
			Prefs.putInt(AppConstants.FLAG_SHARE_TYPE, type);
			WeChatShare.shareWebpage(data.shareTitle, thumb(), data.shareDesc, data.shareUrl, circle);
		}
		finish();
	}

	/** The share's picture as already loaded, else the app icon (WeChat needs a thumbnail). */
	private Bitmap thumb() {
		Bitmap cached = ImageLoader2.getCachedBitmap(data.shareIcon);
		if (cached != null) {
			return cached;
		}
		Bitmap icon = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		Drawable drawable = getResources().getDrawable(com.belvilor.android.general_aged.R.drawable.app_icon);
		drawable.setBounds(0, 0, 150, 150);
		drawable.draw(new Canvas(icon));
		return icon;
	}
}
