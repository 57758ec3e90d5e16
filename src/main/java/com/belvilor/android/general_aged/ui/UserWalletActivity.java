/*
 * Shows a wallet screen for one of two wallet types, "bean" or any other value, which is handled
 * as gold. The screen has a header, a paged list of income details, and footers for the empty and
 * end-of-list states. Each load is a WalletContentTask fetching 30 rows. Page 1 starts at 0, and
 * later pages start at the cached last_pos of the current type. Results are cached per type in
 * beanContent and goldContent, so switching back to a type with cached details redraws it without
 * a request. A last_pos of -1 marks the end of a type's list and stops onMore from loading.
 */
package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.WalletContent;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.extendviews.UserWalletHeaderView;
import com.belvilor.android.general_aged.ui.widget.ScrollOverListView;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.EventTracker;
import unnamed.NetworkUtil;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.WalletDetailAdapter;

public class UserWalletActivity extends BaseActivity implements View.OnClickListener ,
		LoadStatusView.OnLoadErrorListener, UserWalletHeaderView.SwitchPagerListener,ScrollOverListView.OnPullDownListener{

	private LoadStatusView loadStatusView;
    private ScrollOverListView listView;
    private WalletDetailAdapter walletAdapter;
    private UserWalletHeaderView headerView;
    private TextView emptyFooterView;
    private TextView tipFooterView;
    private TextView bottomTipView;
    /**
     * Per-type caches that hold the accumulated details and the next start offset.
     * getCurrentContent picks one of them by walletType.
     */
    private WalletContent beanContent;
    private WalletContent goldContent;

    //wallet type
    private String walletType;

    /**
     * The type extra selects the first wallet shown. A missing or empty value falls back to "bean"
     * in onCreate.
     */
    public static void invoke(Context context,String sourceRefer,String walletType) {
        Intent intent = new Intent(context,UserWalletActivity.class);
        intent.putExtra("source_refer", sourceRefer);
        intent.putExtra("type", walletType);
        context.startActivity(intent);
    }

	@Override
	public String getRefer() {
		return "mywallet";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_user_wallet);
		enableAnalytics(false);
        walletType = getIntent().getStringExtra("type");
        if(StringUtils.isEmpty(walletType)) {
            walletType = "bean";
        }
		initViews();
		initListeners();
		// With no network, no request is made, and the status view's retry callbacks start the
		// first load later.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			loadStatusView.setStatus(2, getRefer());
        } else {
			requestFirstPage();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.getInstance().trackPageView(new String[] {
			"refer:" + getRefer(),
			"source:" + mSourceRefer,
			"rseq:" + getReferSeq()
		});
	}
	
	private void initViews() {
		mTitleBar.titleView.setText("我的钱包");
		mTitleBar.rightView.setVisibility(View.GONE);
		bottomTipView = (TextView) findViewById(R.id.tv_wallet_bottom_tip);
		loadStatusView = (LoadStatusView) findViewById(R.id.lsv_context);
		loadStatusView.setLoadingBgResource(R.color.white);
		loadStatusView.setStatus(0, getRefer());
		listView = (ScrollOverListView) findViewById(R.id.lsv_wallet);
		walletAdapter = new WalletDetailAdapter(this,getRefer());
        walletAdapter.setWalletType(walletType);
        headerView = new UserWalletHeaderView(this);
        headerView.setRefer(getRefer(),walletType);
        headerView.setSwitchPagerListener(this);
        initFooterViews();
        // Both footers start attached. handleResult removes them when a result arrives, and
        // showEmptyFooter or showTipFooter then re-adds one of them.
        listView.addHeaderView(headerView);
        listView.addFooterView(emptyFooterView);
        listView.addFooterView(tipFooterView);
		listView.setAdapter(walletAdapter);
	}

    /**
     * Each footer is built once. The empty text is chosen from walletType when the footer is first
     * built and is not changed by later type switches.
     */
    private void initFooterViews() {
        if(emptyFooterView == null) {
            emptyFooterView = new TextView(mContext);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 200);
            if("bean".equals(walletType)) {
                emptyFooterView.setText("暂无收入明细\n看视频收徒弟,马上赚金豆!");
            } else {
                emptyFooterView.setText("暂无收入明细\n看视频收徒弟,马上赚零钱!");
            }
            emptyFooterView.setTextColor(mContext.getResources().getColor(R.color.text_color_main_light_black));
            emptyFooterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            emptyFooterView.setGravity(Gravity.CENTER);
            emptyFooterView.setLayoutParams(params);
        }
        if(tipFooterView == null) {
            tipFooterView = new TextView(mContext);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 100);
            tipFooterView.setText("仅保留最近3天的收入明细");
            tipFooterView.setTextColor(mContext.getResources().getColor(R.color.text_color_main_light_black));
            tipFooterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tipFooterView.setGravity(Gravity.CENTER);
            tipFooterView.setLayoutParams(params);
        }
    }

	private void initListeners() {
		bottomTipView.setOnClickListener(this);
		loadStatusView.setLoadErrorListener(this);
		listView.setOnPullDownListener(this);
	}

	
	/**
	 * Binds the header and the share text and shows the bottom bar. With null content these are
	 * left as they were, and the status is set to 4 straight after 3.
	 */
	public void showContent(WalletContent content) {
		loadStatusView.setStatus(3, getRefer());
		if (content != null) {
			headerView.bindContent(content);
			findViewById(R.id.llayout_wallet_bottom).setVisibility(View.VISIBLE);
			bottomTipView.setText(content.shareDocument);
		} else {
			loadStatusView.setStatus(4, getRefer());
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v == bottomTipView) {
			EventTracker.getInstance().trackEvent("btncli", new String[]{
					"type:share_income",
					"refer:" + getRefer()
			});
			//分享获得收入
            BlutoothShareActivity.invoke(this, getRefer(), "", 12,"",null);
		}
	}

	@Override
	public void onRefresh() {
        // A pull-down reloads page 1 of the current type.
        new WalletContentTask(1,walletType).execute();
	}

	@Override
	public void onMore() {
		WalletContent content = getCurrentContent();
		// Loads the next page only when rows are listed, a cache exists for the current type, and
		// that cache has not reached its end at -1.
		if (walletAdapter != null && walletAdapter.getCount() > 0 && content != null && content.last_pos != -1) {
			listView.setShowFooter();
            new WalletContentTask(2, walletType).execute();
		}
	}

	@Override
	public void onError() {
		requestFirstPage();
	}

	@Override
	public void onEmptyError() {
		requestFirstPage();
	}

    class WalletContentTask extends ApiRequest {

        /**
         * Page 1 is a first-page load that replaces the list. Any other value appends rows
         * starting at the cached last_pos.
         */
        private int page = 2;
        /**
         * The wallet type at the moment the request was made. handleResult compares it with
         * walletType to drop results for a type no longer shown.
         */
        private String requestType;

        public WalletContentTask(int page, String requestType) {
            this.page = page;
            this.requestType = requestType;
        }

        public void execute() {
            start(WalletContent.class);
        }

        @Override
        protected void onPreExecute() {
            // The loading status appears only when nothing is listed yet, so a pull-down over
            // existing rows keeps them visible. The load-more footer is hidden while page 1 loads.
            if (page == 1) {
                if (walletAdapter.getCount() == 0) {
                    loadStatusView.setStatus(0, "phome");
                }
                listView.setHideFooter();
            }
        }

        @Override
        protected String generalUrl() {
            RequestParams params = new RequestParams();
            params.addParam("size", 30);
            // For a later page with a cached last_pos of 30, the request asks for start 30 and
            // size 30. Page 1, or a type with no cache, asks for start 0. The type parameter is
            // read from walletType at the time the URL is built.
            WalletContent content = getCurrentContent();
            if (content != null && page != 1) {
                params.addParam("start", content.last_pos);
            } else {
                params.addParam("start", 0);
            }
            params.addParam("type", walletType);

            return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().myPocketUrl);
        }

        @Override
        protected void onSuccess(Object obj) {
            handleResult((WalletContent) obj);
        }

        @Override
        protected void onAuthFailure(int errorCode) {
            // An auth failure only completes the pull-down. The empty footer is shown only when a
            // first-page load leaves the list empty.
            listView.refreshComplete();
            showContent(null);
            if (page == 1 && walletAdapter.getCount() == 0) {
                showEmptyFooter();
            }
        }

        @Override
        protected void onError(int errorCode, ApiError error) {
            listView.refreshComplete();
            listView.loadMoreComplete();
            listView.setHideFooter();
            showContent(null);
            if (page == 1 && walletAdapter.getCount() == 0) {
                showEmptyFooter();
            }
        }

        protected void handleResult(WalletContent result) {
            // Refresh and load-more are completed and both footers are detached before the type
            // check, so a dropped result also leaves the list without footers.
            loadStatusView.setStatus(3, getRefer());
            listView.refreshComplete();
            listView.loadMoreComplete();
            listView.removeFooterView(emptyFooterView);
            listView.removeFooterView(tipFooterView);
            // results for a type that is no longer shown are dropped
            if(TextUtils.isEmpty(requestType) || !requestType.equals(walletType)) {
                return;
            }
            // A non-null first page clears the type's cache, so saveContent stores it as a new
            // cache instead of appending it to old pages. With a null first page the cache is kept
            // and only marked as ended.
            if (page == 1 && result != null) {
                if ("bean".equals(requestType)) {
                    beanContent = null;
                } else {
                    goldContent = null;
                }
            }
            // By this point walletType equals requestType, which is the type saveContent writes
            // to.
            saveContent(requestType,result);
            if (page == 1) {
                showContent(result);
            }
            // When the result has no details, an empty footer appears only if page 1 leaves the
            // adapter empty. A later empty page changes no footer here, and saveContent has
            // already set last_pos to -1.
            if (result == null || CommonUtils.isEmpty(result.details)) {
                if (page == 1 && walletAdapter.getCount() == 0) {
                    listView.setHideFooter();
                    showEmptyFooter();
                }
            } else {
                if (page == 1) {
                    // Page 1 gives the adapter a new list rather than result.details, which the
                    // cache now holds as its own list. Later pages add the same rows to both, to
                    // the cache in saveContent and to the adapter below.
                    ArrayList details = new ArrayList<>();
                    details.addAll(result.details);
                    walletAdapter.setList(details);
                } else {
                    walletAdapter.addAll(result.details);
                }
                walletAdapter.notifyDataSetChanged();
                updateFooter();
            }
        }

        private void updateFooter() {
            // Reads the cache that saveContent has just updated. A last_pos of -1 swaps the
            // load-more footer for the tip footer.
            if (getCurrentContent().last_pos == -1) {
                listView.setHideFooter();
                showTipFooter();
            } else {
                listView.setShowFooter();
            }
        }
	}

    private WalletContent getCurrentContent(){
        // Any type other than "bean" maps to goldContent.
        return "bean".equals(walletType)? beanContent : goldContent;
    }

    @Override
    public void onTypeSwitched(String requestType) {
        this.walletType = requestType;
        walletAdapter.setWalletType(this.walletType);
        if("bean".equals(requestType)) {
            if(beanContent != null && !CommonUtils.isEmpty(beanContent.details)) {
                walletAdapter.clean();
                walletAdapter.addAll(beanContent.details);
                walletAdapter.notifyDataSetChanged();
            } else {
                if (!CommonUtils.isEmpty(walletAdapter.getList())) {
                    walletAdapter.clean();
                    walletAdapter.notifyDataSetChanged();
                }
                requestFirstPage();
            }
        } else {
            if(goldContent != null && !CommonUtils.isEmpty(goldContent.details)) {
                walletAdapter.clean();
                walletAdapter.addAll(goldContent.details);
                walletAdapter.notifyDataSetChanged();
            } else {
                if (!CommonUtils.isEmpty(walletAdapter.getList())) {
                    walletAdapter.clean();
                    walletAdapter.notifyDataSetChanged();
                }
                requestFirstPage();
            }
        }
    }

    private void requestFirstPage() {
        new WalletContentTask(1, walletType).execute();
    }

    /**
     * Writes to the cache of walletType. An empty cache takes the result object as it is, with
     * null details replaced by an empty list. A filled cache appends: a cache with 30 rows and
     * last_pos 30, plus a page of 30 rows with last_pos 60, gives 60 rows and last_pos 60. A null
     * or empty page sets last_pos to -1 and keeps the existing rows.
     */
    private void saveContent(String requestType,WalletContent result) {
        if("bean".equals(walletType)) {
            if(this.beanContent == null) {
                this.beanContent = result;
                if(this.beanContent.details == null) {
                    this.beanContent.details = new ArrayList<>();
                }
            } else {
                if(result == null || CommonUtils.isEmpty(result.details)) {
                    this.beanContent.last_pos = -1;
                    return;
                }
                this.beanContent.last_pos = result.last_pos;
                this.beanContent.details.addAll(result.details);
            }
        } else {
            if(this.goldContent == null) {
                this.goldContent = result;
                if(this.goldContent.details == null) {
                    this.goldContent.details = new ArrayList<>();
                }
            } else {
                if(result == null || CommonUtils.isEmpty(result.details)) {
                    this.goldContent.last_pos = -1;
                    return;
                }
                this.goldContent.last_pos = result.last_pos;
                this.goldContent.details.addAll(result.details);
            }
        }
    }

    private void showEmptyFooter() {
        // Both footers are removed first, so only the empty footer remains and it is attached
        // exactly once, at the end.
        listView.removeFooterView(tipFooterView);
        listView.removeFooterView(emptyFooterView);
        listView.addFooterView(emptyFooterView);
    }

    private void showTipFooter() {
        // Same pattern, leaving only the tip footer attached.
        listView.removeFooterView(emptyFooterView);
        listView.removeFooterView(tipFooterView);
        listView.addFooterView(tipFooterView);
    }
}
