/*
 * Shows a confirmation gate before a video that costs a viewing ticket. initView inflates the
 * layout, colors part of the title red and wires the cancel, apply and earn-money buttons.
 * setCurVideo chooses between the ticket row and the earn-money link using the video's
 * wealthEnough flag. On apply, a positive filmTicketNum leads straight to a MediaInfoFetcher
 * request with the stored listener; otherwise a confirm dialog asks first, and its positive button
 * makes the same request. setVipVideoPlayListener and setCurVideo must be called before any click,
 * because onClick reads video and referer.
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

public class PlayTicketConfirmView extends RelativeLayout implements View.OnClickListener {

	private Video video;
	private String referer;
	private VipVideoPlayListener playListener;
	private TextView cancelText;
	private TextView applyText;
	private TextView ticketCountText;
	private TextView earnMoneyText;
	private LinearLayout ticketLayout;

	public PlayTicketConfirmView(Context context) {
		super(context);
		initView();
	}

	public PlayTicketConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PlayTicketConfirmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	private void initView() {
		inflate(getContext(), R.layout.include_play_ticket_view, this);

		TextView titleText = (TextView) findViewById(R.id.tv_ticket_title);
		SpannableString spannableString = new SpannableString("当前影片需消耗一个观影券观看");
		// Characters 7 through 11 (end index 12 is exclusive) turn red; SPAN_EXCLUSIVE_INCLUSIVE
		// means text inserted at the span's end would also be red.
		spannableString.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.normal_red)), 7, 12,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		titleText.setText(spannableString);
		
		ticketLayout = (LinearLayout) findViewById(R.id.llayout_ticket);
		cancelText = (TextView) findViewById(R.id.tv_ticket_cancel);
		applyText = (TextView) findViewById(R.id.tv_ticket_apply);
		earnMoneyText = (TextView) findViewById(R.id.tv_earn_money);
		ticketCountText = (TextView) findViewById(R.id.tv_ticket_count);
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
		// With enough wealth the ticket row shows and the tip comes from the video; without it,
		// the earn-money link and a fixed hint replace them.
		if (this.video.wealthEnough) {
			ticketLayout.setVisibility(View.VISIBLE);
			earnMoneyText.setVisibility(View.GONE);
			ticketCountText.setText(video.tip);
			// The button label follows the same filmTicketNum > 0 test that onClick uses to pick
			// direct use or the dialog.
			if (this.video.filmTicketNum > 0) {
				applyText.setText("马上使用");
			} else {
				applyText.setText("马上兑换");
			}
		} else {
			ticketLayout.setVisibility(View.GONE);
			earnMoneyText.setVisibility(View.VISIBLE);
			ticketCountText.setText("观影券可以用零钱兑换哦");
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
			// A count of zero or below goes through showTicketDialog instead, so playback starts
			// only after the user confirms there.
			if (video.filmTicketNum > 0) {
				new MediaInfoFetcher().fetch((Activity) getContext(), false, video.wid,
						video.juid,playListener);
				// The click event is logged with the referer given in setVipVideoPlayListener.
				EventTracker.getInstance().onEvent("btncli",
						new String[]{"refer:" + referer,
						"type:use_ticket"});
			} else {
				showTicketDialog();
			}
		} else if(v == earnMoneyText){
			EventTracker.getInstance().onEvent("btncli",
					new String[]{"refer:" + referer,
					"type:make_money_ticket"});
			Activity activity = (Activity) getContext();
			if(StringUtils.isNotEmpty(video.earnUrl)){
				Message message = new Message();
				// earnUrl is appended to the wap base URL; a null or empty earnUrl opens tab index
				// 2 of MainTabActivity instead.
				message.url = ApiUrls.getInstance().getWapUrl() + video.earnUrl;
				message.source = referer;
				CommonWebviewActivity.start(activity, message);
			}else{
				MainTabActivity.startWithTab(activity, 2);
			}
		}
	}

	private void showTicketDialog() {
		// Declared final so both button lambdas can dismiss this same dialog.
		final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
		confirmDialog.setMessage(video.popTip);
		confirmDialog.setPositiveButton("兑换",
				v -> {
					confirmDialog.dismiss();
					// The dialog is dismissed before the fetch starts, with the same arguments as
					// the direct path in onClick.
					new MediaInfoFetcher().fetch((Activity) getContext(), false, video.wid,
							video.juid,playListener);
					EventTracker.getInstance().onEvent("btncli",
							new String[]{"refer:" + referer,
							"type:use_ticket"});
				});
		confirmDialog.setNegativeButton(R.string.app_cancel,
				v -> confirmDialog.dismiss());
		confirmDialog.show();
	}
}
