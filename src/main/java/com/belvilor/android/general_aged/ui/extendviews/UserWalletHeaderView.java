/*
 * Header of a wallet screen showing current money, yesterday's bean count and money, an
 * exchange-rate tip, and two tabs for the bean and money views. bindContent fills the numbers from
 * a WalletContent. setRefer stores the refer used by the rank list, the income guide page and
 * tracking, and selects the initial tab. Tab clicks and setRefer both go through switchType, which
 * restyles the two titles and notifies the SwitchPagerListener, so the listener must be set before
 * setRefer if it should see that first switch. isShown also requires the view to be attached to a
 * window or to have a parent.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.WalletContent;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;
import com.belvilor.android.general_aged.ui.RankListActivity;

import unnamed.ApiUrls;
import unnamed.ConfirmDialog;
import unnamed.EventTracker;
import unnamed.NullableParam;
import unnamed.StringUtils;

public class UserWalletHeaderView extends LinearLayout implements View.OnClickListener {

	/**
	 * Tab keys, compared with equals in switchType and passed unchanged to the listener.
	 */
	public static final String TYPE_BEAN = "bean";
	public static final String TYPE_MONEY = "money";

	/**
	 * Tracks window attachment for isShown.
	 */
	private boolean attached;

	private TextView currentMoney;
	private TextView yesterdayGoldCount;
	private TextView yesterdayMoney;
	private TextView walletFaqView;
	private TextView parityTipView;

	private TextView goldTitle;
	private TextView moneyTitle;
	private ImageView rankListButton;

	/**
	 * Starts as TYPE_BEAN while the titles keep the layout's styling, so setRefer with TYPE_BEAN
	 * neither restyles nor notifies the listener.
	 */
	private String currentType = TYPE_BEAN;

	private String refer;

	private SwitchPagerListener switchPagerListener;

	/**
	 * All three constructors inflate the same layout and wire the same five click targets, so a
	 * change to one must be repeated in the others.
	 */
	public UserWalletHeaderView(Context context) {
		super(context);
		inflate(getContext(), R.layout.include_user_wallet_header, this);

		rankListButton = (ImageView) findViewById(R.id.tv_rank_list);
		currentMoney = (TextView) findViewById(R.id.tv_current_money);
		yesterdayGoldCount = (TextView) findViewById(R.id.tv_yesterday_gold_count);
		yesterdayMoney = (TextView) findViewById(R.id.tv_yesterday_money);
		walletFaqView = (TextView) findViewById(R.id.tv_wallet_faq);
		parityTipView = (TextView) findViewById(R.id.tv_parities_tip);
		goldTitle = (TextView) findViewById(R.id.tv_wallet_gold_title);
		moneyTitle = (TextView) findViewById(R.id.tv_wallet_money_title);

		rankListButton.setOnClickListener(this);
		goldTitle.setOnClickListener(this);
		moneyTitle.setOnClickListener(this);
		walletFaqView.setOnClickListener(this);
		parityTipView.setOnClickListener(this);
	}

	public UserWalletHeaderView(Context context, @NullableParam AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.include_user_wallet_header, this);

		rankListButton = (ImageView) findViewById(R.id.tv_rank_list);
		currentMoney = (TextView) findViewById(R.id.tv_current_money);
		yesterdayGoldCount = (TextView) findViewById(R.id.tv_yesterday_gold_count);
		yesterdayMoney = (TextView) findViewById(R.id.tv_yesterday_money);
		walletFaqView = (TextView) findViewById(R.id.tv_wallet_faq);
		parityTipView = (TextView) findViewById(R.id.tv_parities_tip);
		goldTitle = (TextView) findViewById(R.id.tv_wallet_gold_title);
		moneyTitle = (TextView) findViewById(R.id.tv_wallet_money_title);

		rankListButton.setOnClickListener(this);
		goldTitle.setOnClickListener(this);
		moneyTitle.setOnClickListener(this);
		walletFaqView.setOnClickListener(this);
		parityTipView.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UserWalletHeaderView(Context context, @NullableParam AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(getContext(), R.layout.include_user_wallet_header, this);

		rankListButton = (ImageView) findViewById(R.id.tv_rank_list);
		currentMoney = (TextView) findViewById(R.id.tv_current_money);
		yesterdayGoldCount = (TextView) findViewById(R.id.tv_yesterday_gold_count);
		yesterdayMoney = (TextView) findViewById(R.id.tv_yesterday_money);
		walletFaqView = (TextView) findViewById(R.id.tv_wallet_faq);
		parityTipView = (TextView) findViewById(R.id.tv_parities_tip);
		goldTitle = (TextView) findViewById(R.id.tv_wallet_gold_title);
		moneyTitle = (TextView) findViewById(R.id.tv_wallet_money_title);

		rankListButton.setOnClickListener(this);
		goldTitle.setOnClickListener(this);
		moneyTitle.setOnClickListener(this);
		walletFaqView.setOnClickListener(this);
		parityTipView.setOnClickListener(this);
	}

	/**
	 * type must be non-null, because switchType calls equals on it.
	 */
	public void setRefer(String refer, String type) {
		this.refer = refer;
		switchType(type);
	}

	public void setSwitchPagerListener(SwitchPagerListener switchPagerListener) {
		this.switchPagerListener = switchPagerListener;
	}

	/**
	 * A null walletContent leaves every text as it was.
	 */
	public void bindContent(WalletContent walletContent) {
		if (walletContent != null) {
			currentMoney.setText(walletContent.money);
			yesterdayGoldCount.setText(walletContent.yesterdayBean);
			yesterdayMoney.setText(walletContent.yesterdayMoney);

			// With no rate, a fixed no-rate text is shown; otherwise the text is the tip, then the
			// rate in red, then ")".
			if (StringUtils.isEmpty(walletContent.yesterdayRate))
				parityTipView.setText(R.string.parities_no_tip);
			else {
				String parityTip = getResources().getString(R.string.parities_tip);
				SpannableStringBuilder parityTipsp = new SpannableStringBuilder(parityTip);
				int rateColor = getResources().getColor(R.color.normal_red);
				// Example: if the tip string is 10 characters long and the rate is "0.05", the
				// span covers indices 10 to 14, which leaves the closing parenthesis at index 14
				// uncoloured.
				int start = parityTipsp.length();
				int rateLength = walletContent.yesterdayRate.length();
				parityTipsp.append(walletContent.yesterdayRate);
				parityTipsp.append(")");
				parityTipsp.setSpan(new ForegroundColorSpan(rateColor), start, start + rateLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				parityTipView.setText(parityTipsp);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public boolean isShown() {
		// Reports shown only when the usual visibility check passes and the view is attached or
		// still has a parent.
		return super.isShown() && (attached || getParent() != null);
	}

	@Override
	public void onClick(View v) {
		if (v == goldTitle) {
			switchType(TYPE_BEAN);
		} else if (v == moneyTitle) {
			switchType(TYPE_MONEY);
		} else if (v == rankListButton) {
			RankListActivity.start(getContext(), this.refer);
		} else if (v == walletFaqView) {
			// Opens the income guide URL in the shared web view, carrying refer as the message
			// source.
			Message message = new Message();
			message.url = ApiUrls.getInstance().guideIncomeUrl;
			message.title = "日进斗金教程";
			message.source = refer;
			CommonWebviewActivity.start(getContext(), message);
		} else if (v == parityTipView) {
			// The tap is tracked with refer before the explanation dialog opens.
			EventTracker.getInstance().trackEvent("btncli", new String[] {"type:bean_to_money", "refer:" + this.refer});
			ConfirmDialog dialog = new ConfirmDialog(getContext());
			dialog.setTitle("金豆转结零钱说明");
			dialog.setMaxHeight(Integer.MAX_VALUE);
			dialog.setMessage(getContext().getResources().getString(R.string.wallet_rate_faq));
			dialog.show();
		}
	}

	private void switchType(String type) {
		// Re-selecting the current tab does nothing: nothing is restyled and the listener is not
		// called.
		if (!type.equals(currentType)) {
			currentType = type;
			// The selected title gets the solid underline and the highlight colour, and the other
			// gets the transparent underline and the main black colour. Any other type string
			// still updates currentType and notifies the listener, but restyles nothing.
			switch (currentType) {
				case TYPE_BEAN:
					goldTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_wallet_indicator_underline);
					goldTitle.setTextColor(Color.parseColor("#E63B53"));
					moneyTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_wallet_indicator_underline_trans);
					moneyTitle.setTextColor(getResources().getColor(R.color.text_color_main_black));
					break;
				case TYPE_MONEY:
					goldTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_wallet_indicator_underline_trans);
					goldTitle.setTextColor(getResources().getColor(R.color.text_color_main_black));
					moneyTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_wallet_indicator_underline);
					moneyTitle.setTextColor(Color.parseColor("#E63B53"));
					break;
			}
			// The listener is called only after a real change of tab.
			if (switchPagerListener != null) {
				switchPagerListener.onTypeSwitched(currentType);
			}
		}
	}

	/**
	 * Receives the new type after each change, normally TYPE_BEAN or TYPE_MONEY.
	 */
	public interface SwitchPagerListener {
		void onTypeSwitched(String type);
	}

}
