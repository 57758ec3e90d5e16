/*
 * Shows a promotional entry image for a card and opens its target when the card is tapped.
 * setCardContent stores the card and position, loads the picture and saves a banner display event
 * each time it binds. A tap records a click event, then opens the main tab screen when the entry's
 * refer is "make_money", or a web page when the entry has a WAP URL. All three steps do nothing
 * when the card or its wapEntrance is null.
 */
package com.belvilor.android.general_aged.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilor.android.framework.store.dao.LBanEventDao;
import com.belvilor.android.framework.store.model.LBannerEvent;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;
import com.belvilor.android.general_aged.ui.MainTabActivity;

import unnamed.DaoManager;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.ImageLoader2;
import unnamed.StringUtils;

/**
 * WAP入口卡片
 */
public class CardWapEnterView extends AbstractCard<CardContent.Card> implements View.OnClickListener {

	private ImageView enterPic;

	public CardWapEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	@TargetApi(11)
	public CardWapEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	public CardWapEnterView(Context context, String refer) {
		super(context, refer);

		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_enter_view, this);

		enterPic = (ImageView) findViewById(R.id.iv_enter_pic);

		// The image height is one fifth of the screen width, e.g. 1080 px wide gives 216 px, so
		// the banner keeps a 5:1 shape across devices.
		enterPic.getLayoutParams().height = DisplayUtils.getScreenWidth(mContext) / 5;

		// The whole card is the click target, so onClick does not check which view was tapped.
		setOnClickListener(this);
	}

	@Override
	public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
		// A null card leaves the previous card, position and image in place rather than clearing
		// them.
		if (card == null) {
			return;
		}
		this.mPosition = position;
		mCard = card;

		loadPic();

		reportBannerEvent();
	}

	/**
	 * 设置图片
	 */
	private void loadPic() {
		if (mCard == null || mCard.wapEntrance == null) {
			return;
		}

		// With an empty picture URL no load is started, so a recycled view keeps whatever image it
		// showed before.
		if (StringUtils.isNotEmpty(mCard.wapEntrance.picurl)) {
			ImageLoader2.loadImage(mCard.wapEntrance.picurl, enterPic);
		}
	}

	@Override
	public void onClick(View v) {
		if (mCard == null || mCard.wapEntrance == null) {
			return;
		}
		//事件埋点
		EventTracker.getInstance().onEvent("opcli", new String[]{"opid:" + mCard.wapEntrance.id, "refer:" + getCardRefer(), "pos:" + mPosition});

		// The "make_money" refer wins over any wapurl; tab index 2 is opened even when a URL is
		// also set.
		if ("make_money".equals(mCard.wapEntrance.refer)) {
			MainTabActivity.startWithTab(mContext, 2);
		} else if (StringUtils.isNotEmpty(mCard.wapEntrance.wapurl)) {
			Message m = new Message();
			m.url = mCard.wapEntrance.wapurl;
			// An empty refer is sent to the web page as "" so the message never carries the
			// entry's empty value.
			m.refer = StringUtils.isEmpty(mCard.wapEntrance.refer) ? "" : mCard.wapEntrance.refer;
			m.source = getCardRefer();
			CommonWebviewActivity.start(mContext, m);
		}
	}

	/**
	 * Saves a display record for the entry on every bind, so binding the same card again saves
	 * another record.
	 */
	protected void reportBannerEvent() {
		if (mCard == null || mCard.wapEntrance == null) {
			return;
		}
		// The card's hash code identifies this display, and the context must be a BaseActivity or
		// the cast throws.
		LBannerEvent event = new LBannerEvent(String.valueOf(mCard.hashCode()), mCard.wapEntrance.id, getCardRefer(), ((BaseActivity) getContext()).getReferSeq());

		// The entry id is copied into opid, qdid and type alike.
		event.opid = mCard.wapEntrance.id;
		event.qdid = mCard.wapEntrance.id;
		event.type = mCard.wapEntrance.id;
		event.position = mPosition;

		DaoManager.getDao(LBanEventDao.class).save(event);
	}
}
