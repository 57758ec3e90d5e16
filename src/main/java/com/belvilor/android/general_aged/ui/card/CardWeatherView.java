/*
 * Shows a weather page inside an embedded web view, with a progress bar and a tap-to-retry error
 * panel. setCardContent loads the card's weather URL, then saves a display event. If the same URL
 * is already loaded without error, it asks the page to refresh itself instead of reloading it. Two
 * inner clients drive the load state. The progress client updates the bar and pushes bridge data
 * as progress passes each tenth. The page client sets pageFinished or hasError, and setLoadStatus
 * turns these into the error panel. A transparent click view opens the detail page, and the error
 * panel reloads.
 */
package com.belvilor.android.general_aged.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.LBanEventDao;
import com.belvilor.android.framework.store.model.LBannerEvent;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.WeatherContent;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;
import com.belvilor.android.general_aged.ui.extendviews.CommonWebView;

import unnamed.BaseWebViewClient;
import unnamed.DaoManager;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.StringUtils;

public class CardWeatherView extends AbstractCard<CardContent.Card> implements View.OnClickListener {

	/**
	 * Created on first refresh, so delayed runnables run on the looper of the thread that first
	 * called refreshWebView.
	 */
	private Handler handler;
	private BaseActivity activity;
	private CommonWebView webView;
	private WeatherChromeClient chromeClient;
	private WeatherWebViewClient webViewClient;
	private RelativeLayout rootLayout;
	private ProgressBar progressBar;
	private View clickView;
	private View errorView;
	private TextView errorTipView;

	private int position;
	private CardContent.Card card;

	/**
	 * URL last handed to the web view; compared with the bound URL to avoid reloading the same
	 * page.
	 */
	private String currentUrl;

	/**
	 * hasError is set by onReceivedError and pageFinished by onPageFinished; resetLoadState clears
	 * both before each load.
	 */
	private boolean hasError = false;
	private boolean pageFinished = false;

	public CardWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	@TargetApi(11)
	public CardWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	public CardWeatherView(Context context, String refer) {
		super(context, refer);

		initView();
	}

	private void initView() {
		// The context must be a BaseActivity; it is used for inflation, screen width and starting
		// the detail page.
		activity = (BaseActivity) mContext;
		LayoutInflater.from(activity).inflate(R.layout.list_item_weather, this);

		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		webView = (CommonWebView) findViewById(R.id.common_webview);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		clickView = findViewById(R.id.view_click);

		errorView = findViewById(R.id.ll_error_view);
		errorTipView = (TextView) findViewById(R.id.tv_error_tip);

		// The root height is 3/10 of the screen width, multiplied before dividing to keep
		// precision, e.g. 1080 * 3 / 10 = 324 px.
		rootLayout.getLayoutParams().height = DisplayUtils.getScreenWidth(activity) * 3 / 10;

		clickView.setOnClickListener(this);
		errorView.setOnClickListener(this);
	}

	@Override
	public void setCardContent(CardContent.Card card, int position, ViewGroup parent) {
		// Cards without weather or with an empty URL are skipped entirely, with no load and no
		// event.
		if (card == null || card.weather == null || StringUtils.isEmpty(card.weather.url)) {
			return;
		}

		this.position = position;
		this.card = card;

		loadWeatherUrl();

		reportWeatherEvent(card.weather, getCardRefer() + "_weather", this.position);
	}

	/**
	 * Clears both flags and hides the error panel (status 3) before a fresh load or reload.
	 */
	public void resetLoadState() {
		hasError = false;
		pageFinished = false;
		setLoadStatus(3);
	}
	
	/**
	 * 加载网页URL
	 */
	private void loadWeatherUrl() {
		// For the same URL: a clean finished page is refreshed in place; a page still loading, or
		// one that failed before finishing, is left alone. Only a page that both errored and
		// finished falls through to a full reload.
		if (StringUtils.isNotEmpty(currentUrl) && currentUrl.equals(card.weather.url)) {
			if (!hasError && pageFinished) {
				refreshWebView();
				return;
			} else if (!hasError || !pageFinished) {
				return;
			}
		}
		
		Logger.debug("---CardWeatherView loadWebUrl");

		// Each client is created and attached once, then reused for every later load of this view.
		if (chromeClient == null) {
			chromeClient = new WeatherChromeClient();
			webView.setWebChromeClient(chromeClient);
		}
		if (webViewClient == null) {
			webViewClient = new WeatherWebViewClient();
			webView.setWebViewClient(webViewClient);
		}
		resetLoadState();
		currentUrl = card.weather.url;
		webView.loadWapUrl(currentUrl);
	}

	public void refreshWebView() {
		if (webView != null) {
			if (handler == null) {
				handler = new Handler();
			}
			// The JavaScript refresh call is delayed by 200 ms; the runnable checks webView again
			// because it may run after the view changed.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (webView == null) {
						return;
					}
					Logger.debug("---CardWeatherView refreshWebView");
					webView.invokeJsFunction("refresh", new Object[0]);
				}
			}, 200L);
		}
	}

	@Override
	public void onClick(View v) {
		// The detail page opens only when detailUrl is not empty; the click is tracked only in
		// that case, and the method returns either way.
		if (v == clickView) {
			if (card != null && card.weather != null && !StringUtils.isEmpty(card.weather.detailUrl)) {
				//事件埋点
				EventTracker.getInstance().onEvent("opcli", new String[]{"refer:" + getCardRefer() + "_weather", "pos:" + position});
				Message m = new Message();
				m.url = card.weather.detailUrl;
				m.title = getResources().getString(R.string.weather);
				m.refer = getCardRefer();
				m.source = getCardRefer();
				CommonWebviewActivity.start(activity, m);
			}
			return;
		}
		if (v == errorView) {
			Logger.debug("------CardWeatherView onError reload");

			reloadWebView();

			return;
		}
	}
	
	/**
	 * 天气卡片展示事件上报
	 */
	private void reportWeatherEvent(WeatherContent content, String refer, int position){
		if (content == null) {
			return;
		}
		// The weather content's hash code and the current time in milliseconds identify this
		// display record.
		LBannerEvent event = new LBannerEvent(String.valueOf(content.hashCode()),
				String.valueOf(System.currentTimeMillis()),
				refer,
				((BaseActivity)getContext()).getReferSeq());

		event.position = position;

		DaoManager.getDao(LBanEventDao.class).save(event);
	}
	
	class WeatherChromeClient extends WebChromeClient {

		/**
		 * Last tens bucket of progress at which bridge data was pushed; it starts at 1 so nothing
		 * is pushed below 20%.
		 */
		private int progressStep = 1;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			// Pushes bridge data once per new tens bucket, e.g. 25 gives bucket 2 > 1 so it loads
			// and the step becomes 2, then 28 gives 2, not > 2, so nothing happens.
			if (newProgress / 10 > progressStep) {
				view.loadUrl(webView.getShareBridgeData());
				progressStep = newProgress / 10;
			}

			// At 100 the bar is hidden and the step goes back to 1 so the next load pushes bridge
			// data again; the push at 100 happens first.
			if (newProgress == 100) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				progressStep = 1;
			}
		}
	}

	class WeatherWebViewClient extends BaseWebViewClient {

		@Override
		public void onPageFinished(WebView view, String loadUrl) {
			// pageFinished is set even for non-http URLs, so loadWeatherUrl treats such a page as
			// finished.
			pageFinished = true;

			Logger.debug("------loadUrl = " + loadUrl);

			CardWeatherView.this.webView.injectToken();
			// Only http(s) pages reach the base client's handling; any other scheme stops loading
			// here.
			if (loadUrl.startsWith("http")) {
				if (CardWeatherView.this.webView.getSettings() != null) {
					Logger.debug("---------CardWeatherView onPageFinished: " + webView.getSettings().getUserAgentString());
				}
				super.onPageFinished(view, loadUrl);
			} else {
				CardWeatherView.this.webView.stopLoading();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			Logger.debug("------CardWeatherView onReceivedError");

			hasError = true;

			// A live network means the page itself failed (status 4); no context or no network
			// shows the no-connection tip (status 2).
			if (mContext != null && NetworkUtil.isNetworkAvailable(mContext)) {
				setLoadStatus(4);
			} else {
				setLoadStatus(2);
			}
		}
	}

	/**
	 * Status 3 hides the error panel, 4 shows it with a load-error tip, 2 shows it with a
	 * no-network tip; any other value changes nothing.
	 */
	private void setLoadStatus(int status) {
		if (status == 3) {
			errorView.setVisibility(View.GONE);
		} else if (status == 4) {
			errorView.setVisibility(View.VISIBLE);
			errorTipView.setText("数据加载出错,点击重试");
		} else if (status == 2) {
			errorView.setVisibility(View.VISIBLE);
			errorTipView.setText("无法连接网络,点击重试");
		}
	}

	/**
	 * Clears the error state first so the panel hides while the same page loads again.
	 */
	public void reloadWebView() {
		if (webView != null) {
			resetLoadState();
			webView.reload();
		}
	}

}
