/*
 * Shows a paged list of income notices and lets the user clear them all. Pages are fetched through
 * the inner CardLoader request, 20 at a time. A reload starts from position 0, and a load-more
 * continues from the last_pos of the previous response kept in cardContent. Pull-down,
 * scroll-to-end and the status view's retry callbacks all route into loadMessages, which starts no
 * request while the shared loading flag is set. The title-bar action clears every notice on the
 * server after a confirm dialog, then empties the adapter and hides itself.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.CommonContent;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.ScrollOverListView;

import unnamed.ApiRequest;
import unnamed.ApiError;
import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.CommonUtils;
import unnamed.ConfirmDialog;
import unnamed.MessageCardAdapter;
import unnamed.NetworkUtil;
import unnamed.RequestParams;
import unnamed.StringUtils;

public class MessageListActivity extends BaseActivity implements LoadStatusView.OnLoadErrorListener, ScrollOverListView.OnPullDownListener {

    private ScrollOverListView listView;
    private LoadStatusView loadStatusView;
    private MessageCardAdapter adapter;
    /**
     * Last page response. Its last_pos is the start offset for the next load-more, and a last_pos
     * of -1 hides the list footer.
     */
    private CardContent cardContent;
    /**
     * Set in CardLoader.onPreExecute and cleared on both the result and failure paths; while it is
     * true, loadMessages starts no new request.
     */
    private boolean loading = false;

    /**
     * Holds the last dialog opened by showProgress; dismissProgress closes it only while it is
     * showing and the activity is not finishing.
     */
    private ProgressDialog progressDialog;

    @Override
    public String getRefer() {
        return "income_notice";
    }

    public static void start(Activity activity, String refer) {
        Intent intent = new Intent(activity, MessageListActivity.class);
        intent.putExtra("source_refer", refer);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initViews();
        loadMessages(1);
    }

    private void initViews() {
        mTitleBar.titleView.setText("收入通知");
        mTitleBar.actionImageView.setVisibility(View.GONE);
        // The action text starts visible; setClearButtonVisible hides it once a load finds no
        // cards or a clear succeeds.
        mTitleBar.actionTextView.setText("清空");

        listView = (ScrollOverListView) findViewById(R.id.message_list_view);
        loadStatusView = (LoadStatusView) findViewById(R.id.load_status_view);

        adapter = new MessageCardAdapter(this, getRefer());
        listView.setAdapter(adapter);
        listView.setShowHeader();

        mTitleBar.actionTextView.setOnClickListener(view -> showClearConfirmDialog());
        listView.setOnPullDownListener(this);
        loadStatusView.setLoadErrorListener(this);
    }

    /**
     * 设置清空按钮的显示状态
     */
    private void setClearButtonVisible(boolean visible) {
        mTitleBar.actionTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showClearConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setMessage("是否清空全部消息？");
        // Clearing starts even when the dialog is not dismissed because the activity is finishing.
        confirmDialog.setPositiveButton(R.string.app_clear, view -> {
            if (!isFinishing()) {
                confirmDialog.dismiss();
            }
            clearMessages();
        });
        confirmDialog.setNegativeButton(R.string.app_cancel, view -> {
            if (!isFinishing()) {
                confirmDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            confirmDialog.showDialog();
        }
    }

    private void showProgress(String msg) {
        // An empty message shows nothing and leaves progressDialog as it was.
        if (!isFinishing() && StringUtils.isNotEmpty(msg)) {
            progressDialog = ProgressDialog.show(this, null, msg, false, false);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 清空消息
     */
    private void clearMessages() {
        // The action stays disabled until the request ends, so another tap cannot send a second
        // clear; both the result and failure paths enable it again.
        mTitleBar.actionTextView.setEnabled(false);
        showProgress("正在清空消息...");
        new ApiRequest() {

            @Override
            protected void onSuccess(Object resultObj) {
                handleResult((CommonContent) resultObj);
            }

            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().clearNoticeUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> postParams = CommonParams.buildCommonParams();
                return postParams;
            }

            @Override
            protected void onAuthFailure(int category) {
                handleFailure();
            }

            @Override
            protected void onError(int error, ApiError apiError) {
                handleFailure();
            }

            protected void handleResult(CommonContent result) {
                dismissProgress();
                mTitleBar.actionTextView.setEnabled(true);
                // A response with success false gets the same failure toast as a network error,
                // and the list is left as it is.
                if (result != null && result.success) {
                    CommonUtils.showToast("消息已清空");
                    if (adapter != null) {
                        adapter.clean();
                        adapter.notifyDataSetChanged();
                        setClearButtonVisible(false);
                    }
                } else {
                    CommonUtils.showToast("操作失败，请重试");
                }
            }

            private void handleFailure() {
                dismissProgress();
                mTitleBar.actionTextView.setEnabled(true);
                CommonUtils.showToast("操作失败，请重试");
            }

        }.start(1, CommonContent.class);
    }

    @Override
    public void onRefresh() {
        // Refresh, error retry and empty retry all reload from the start (type 1); only onMore
        // continues paging (type 2).
        loadMessages(1);
    }

    @Override
    public void onMore() {
        loadMessages(2);
    }

    @Override
    public void onError() {
        loadMessages(1);
    }

    @Override
    public void onEmptyError() {
        loadMessages(1);
    }

    private void setLoadStatus(int status) {
        loadStatusView.setStatus(status, getRefer());
    }

    /**
     * loadType 为 1 时重新加载，为 2 时加载更多
     */
    private void loadMessages(int loadType) {
        // A call made while a load is running is dropped, not queued, so a load-more asked for
        // during a refresh is lost.
        if (!loading) {
            new CardLoader(loadType).start(CardContent.class);
        }
    }

    /**
     * One request per load; loadType decides whether the page replaces the list or extends it.
     */
    class CardLoader extends ApiRequest {

        private int loadType;

        public CardLoader(int loadType) {
            this.loadType = loadType;
        }

        @Override
        protected void onPreExecute() {
            loading = true;
            // Status 0 is set only for a reload into an empty list, so refreshing a filled list
            // keeps its rows on screen.
            if (loadType == 1 && adapter.getCount() == 0) {
                setLoadStatus(0);
            }
        }

        @Override
        protected String generalUrl() {
            RequestParams params = new RequestParams();
            params.addParam("size", 20);
            // With no earlier response, even a load-more starts at 0. Example: after a page whose
            // last_pos is 40, onMore asks for size 20 and start 40.
            if (cardContent != null && loadType == 2) {
                params.addParam("start", cardContent.last_pos);
            } else {
                params.addParam("start", 0);
            }
            return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().notificesUrl);
        }

        @Override
        protected void onSuccess(Object resultObj) {
            handleResult((CardContent) resultObj);
        }

        @Override
        protected void onAuthFailure(int category) {
            handleFailure();
        }

        @Override
        protected void onError(int error, ApiError apiError) {
            handleFailure();
        }

        protected void handleResult(CardContent result) {
            loading = false;
            // The response replaces cardContent even when it is null, so after a null result the
            // next load-more starts at 0.
            cardContent = result;
            listView.refreshComplete();
            listView.loadMoreComplete();
            setLoadStatus(3);
            // On reload the old rows are dropped before the new page is appended; on load-more the
            // page is added after them.
            if (loadType == 1) {
                adapter.clean();
                adapter.notifyDataSetChanged();
            }
            if (cardContent != null && !CommonUtils.isEmpty(cardContent.cards)) {
                adapter.addAll(cardContent.cards);
                adapter.notifyDataSetChanged();
            } else {
                // Status 1 only when a reload leaves the list empty; an empty load-more keeps the
                // rows already shown.
                if (loadType == 1 && adapter.getCount() == 0) {
                    setLoadStatus(1);
                } else {
                    setLoadStatus(3);
                }
            }
            // A null response takes the else branch and shows the footer.
            if (cardContent != null && cardContent.last_pos == -1) {
                listView.setHideFooter();
            } else {
                listView.setShowFooter();
            }
            setClearButtonVisible(adapter.getCount() > 0);
        }

        private void handleFailure() {
            loading = false;
            listView.refreshComplete();
            listView.loadMoreComplete();
            // A list that already has rows stays visible after a failed load; only an empty reload
            // shows status 2 when there is no network, and 1 otherwise.
            if (loadType == 1 && adapter.getCount() == 0) {
                setLoadStatus(!NetworkUtil.isNetworkAvailable(mContext) ? 2 : 1);
            } else {
                setLoadStatus(3);
            }
        }
    }

}
