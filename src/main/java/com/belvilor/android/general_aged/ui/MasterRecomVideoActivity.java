/*
 * Shows a pull-to-refresh list of recommended video cards, loaded page by page from the
 * master-recommendation API. loadPage(1) restarts from position 0 and replaces the list;
 * loadPage(2) continues from the previous response's last_pos and appends. The latest CardContent
 * is kept in a field and sets both the next start offset and whether more can load, with last_pos
 * -1 treated as the end. Errors and empty results appear in a LoadStatusView, whose retry
 * callbacks reload the first page.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.ScrollOverListView;

import unnamed.RequestParams;
import unnamed.ApiUrls;
import unnamed.TopicSaver;
import unnamed.CardListAdapter;
import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.CommonUtils;
import unnamed.NetworkUtil;

/**
 *  师傅推荐视频页面
 */
public class MasterRecomVideoActivity extends BaseActivity implements LoadStatusView.OnLoadErrorListener, ScrollOverListView.OnPullDownListener {

    private ScrollOverListView listView;

    private LoadStatusView loadStatusView;

    /**
     * Replaced by each successful response, including a null or empty one.
     */
    private CardContent cardContent;

    private CardListAdapter adapter;


    public static void startMasterRecom(Activity activity, String referInfo) {
        Intent intent = new Intent(activity, MasterRecomVideoActivity.class);
        intent.putExtra("source_refer", referInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_master_recom_video);
        initViews();
        // 1: 首次加载, 2: 加载更多
        loadPage(1);
    }

    private void initViews() {
        mTitleBar.rightView.setVisibility(View.GONE);
        mTitleBar.titleView.setText("师傅推荐");
        loadStatusView = (LoadStatusView) findViewById(R.id.lsv_context);
        listView = (ScrollOverListView) findViewById(R.id.home_list);
        adapter = new CardListAdapter(this, getRefer());
        adapter.setAbsView(listView);
        listView.setAdapter(adapter);
        listView.setShowHeader();
        listView.setOnPullDownListener(this);
        loadStatusView.setLoadErrorListener(this);
    }

    public void loadPage(int type) {
        CardListTask cardListTask = new CardListTask(type);
        cardListTask.start(CardContent.class);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onMore() {
        // Loads more only when the list has items and the last response did not end with last_pos
        // -1, so scrolling before the first page arrives does nothing.
        if (adapter != null && adapter.getCount() > 0 && cardContent != null && cardContent.last_pos != -1) {
            listView.setShowFooter();
            loadPage(2);
        }
    }

    @Override
    public void onError() {
        loadPage(1);
    }

    @Override
    public void onEmptyError() {
        loadPage(1);
    }

    class CardListTask extends ApiRequest {

        private int loadType = 2;

        public CardListTask(int loadType) {
            this.loadType = loadType;
        }

        @Override
        protected String generalUrl() {
            RequestParams params = new RequestParams();
            params.addParam("size", 20);
            // Example: the first page returns last_pos 20, so the next load asks for size 20 from
            // start 20; a refresh always asks from 0.
            if (cardContent == null || loadType == 1) {
                params.addParam("start", 0);
            } else {
                params.addParam("start", cardContent.last_pos);
            }
            return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().masterRecVideosUrl);
        }

        @Override
        protected void onPreExecute() {
            // Status 0 is set only on a first load with an empty list, so a refresh keeps the
            // current cards visible.
            if (loadType == 1) {
                if (adapter.getCount() == 0) {
                    loadStatusView.setStatus(0, getRefer());
                }
                listView.setHideFooter();
            }
        }

        @Override
        protected void onAuthFailure(int errorCode) {
        }

        @Override
        protected void onSuccess(Object obj) {
            handleContent((CardContent) obj);
        }

        /**
         * The status is first reset to 3. Only a failed first load with no cards then switches it
         * to 2 when the network is down, or to 1 otherwise.
         */
        @Override
        protected void onError(int errorCode, ApiError error) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            loadStatusView.setStatus(3, getRefer());
            listView.setHideFooter();
            if (loadType == 1 && adapter.getCount() == 0) {
                loadStatusView.setStatus(!NetworkUtil.isNetworkAvailable(MasterRecomVideoActivity.this) ?
                        2 : 1, getRefer());
            }
        }

        protected void handleContent(CardContent cc) {
            cardContent = cc;
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            if (loadType == 1) {
                loadStatusView.setStatus(3, getRefer());
            }
            // Empty only when the content is null or both cards and op are empty; a response with
            // op but no cards still goes to the adapter.
            if ((cardContent == null || CommonUtils.isEmpty(cardContent.cards))
                    && (cardContent == null || CommonUtils.isEmpty(cardContent.op))) {
                showEmpty();
            } else {
                if (!CommonUtils.isEmpty(cardContent.topics)) {
                    TopicSaver.saveTopics(cardContent.topics, true);
                }
                if (loadType == 1) {
                    adapter.setList(cardContent.cards);
                } else {
                    adapter.addAll(cardContent.cards);
                }
                adapter.notifyDataSetChanged();
                updateFooter();
            }
        }

        /**
         * An empty next page only hides the footer and keeps the cards already shown.
         */
        private void showEmpty() {
            listView.setHideFooter();
            if (loadType == 1 && adapter.getCount() == 0) {
                loadStatusView.setStatus(1, getRefer());
            }
        }

        private void updateFooter() {
            if (cardContent.last_pos == -1) {
                listView.setHideFooter();
            } else {
                listView.setShowFooter();
            }
        }
    }

    @Override
    public String getRefer() {
        return "p_master_recom";
    }
}
