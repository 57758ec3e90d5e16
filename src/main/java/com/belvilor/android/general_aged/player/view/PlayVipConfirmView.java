/*
 * Shows a confirmation gate before a VIP-only video, laid out like the ticket gate. initView
 * inflates the layout, colors part of the title red and wires the cancel, apply and earn-money
 * buttons. setCurVideo uses the video's wealthEnough flag to choose between the VIP row with the
 * video's tip and the earn-money link with a fixed hint. Apply always opens a confirm dialog,
 * whose positive button asks MediaInfoFetcher with the flag set to true and logs a buy_vip event.
 * Cancel finishes the hosting Activity. setVipVideoPlayListener and setCurVideo must come before
 * any click.
 */
package com.belvilor.android.general_aged.player.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;
import com.belvilor.android.general_aged.ui.MainTabActivity;

import unnamed.ApiUrls;
import unnamed.EventTracker;
import unnamed.ConfirmDialog;
import unnamed.MediaInfoFetcher;
import unnamed.StringUtils;
import unnamed.VipVideoPlayListener;

public class PlayVipConfirmView extends RelativeLayout implements View.OnClickListener {

	private Video video;
	private String referer;
	private VipVideoPlayListener playListener;
	private TextView cancelText;
	private TextView applyText;
	private TextView vipTipText;
	private TextView earnMoneyText;
	private LinearLayout vipLayout;

	public PlayVipConfirmView(Context context) {
		super(context);
		initView();
	}

	public PlayVipConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PlayVipConfirmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	private void initView() {
		inflate(getContext(), R.layout.include_play_vip_view, this);
		TextView titleText = (TextView) findViewById(R.id.tv_vip_title);
		SpannableString spannableString = new SpannableString("当前视频需开通VIP才能观看哦");
		// Characters 5 through 9 (end index 10 is exclusive) turn red; SPAN_EXCLUSIVE_EXCLUSIVE
		// keeps text inserted at either edge uncolored.
		spannableString.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.normal_red)), 5, 10,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleText.setText(spannableString);
		vipLayout = (LinearLayout) findViewById(R.id.llayout_vip);
		cancelText = (TextView) findViewById(R.id.tv_vip_cancel);
		applyText = (TextView) findViewById(R.id.tv_vip_apply);
		earnMoneyText = (TextView) findViewById(R.id.tv_earn_money);
		vipTipText = (TextView) findViewById(R.id.tv_vip_tip);
		cancelText.setOnClickListener(this);
		applyText.setOnClickListener(this);
		earnMoneyText.setOnClickListener(this);
	}

	public void setVipVideoPlayListener(String referer ,VipVideoPlayListener playListener) {
		this.referer = referer;
		this.playListener = playListener;
	}

	public void setCurVideo(Video video) {
		this.video = video;
		// Enough wealth shows the VIP row with the video's tip; otherwise the earn-money link and
		// a fixed hint are shown.
		if (this.video.wealthEnough) {
			earnMoneyText.setVisibility(View.GONE);
			vipLayout.setVisibility(View.VISIBLE);
			vipTipText.setText(video.tip);
		} else {
			earnMoneyText.setVisibility(View.VISIBLE);
			vipLayout.setVisibility(View.GONE);
			vipTipText.setText("VIP可以用零钱开通哦");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelText) {
			// Cancel closes the hosting Activity only when the context is an Activity; otherwise
			// the tap does nothing.
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		} else if (v == applyText) {
			// Unlike the ticket gate, there is no direct path: every apply tap asks for
			// confirmation first.
			showVipDialog();
		} else if(v == earnMoneyText){
			EventTracker.getInstance().onEvent("btncli",
					new String[]{"refer:" + referer,
					"type:" + "make_money_vip"});
			Activity activity = (Activity) getContext();
			// earnUrl is appended to the wap base URL; a null or empty earnUrl opens tab index 2
			// of MainTabActivity instead.
			if(StringUtils.isNotEmpty(video.earnUrl)){
				Message message = new Message();
				message.url = ApiUrls.getInstance().getWapUrl() + video.earnUrl;
				message.source = referer;
				CommonWebviewActivity.start(activity, message);
			}else{
				MainTabActivity.startWithTab(activity, 2);
			}
		}
	}

	private void showVipDialog() {
		// Declared final so both button lambdas can dismiss this same dialog.
		final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
		confirmDialog.setMessage(video.popTip);
		confirmDialog.setPositiveButton("开通",
				v -> {
					// The dialog is dismissed before the fetch, and the event is logged after the
					// fetch starts.
					confirmDialog.dismiss();
					new MediaInfoFetcher().fetch((Activity) getContext(), true, video.wid,
							video.juid,playListener);
					EventTracker.getInstance().onEvent("btncli",
							new String[]{"refer:" + referer,
							"type:" + "buy_vip"});
				});
		confirmDialog.setNegativeButton(R.string.app_cancel,
				v -> confirmDialog.dismiss());
		confirmDialog.show();
	}
}
