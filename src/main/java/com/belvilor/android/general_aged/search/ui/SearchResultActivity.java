package com.belvilor.android.general_aged.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.PlaylistVideosContent;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.extendviews.HorizontalScrollTopicsView;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.extendviews.TopicView;

import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.CardListAdapter;
import unnamed.CommonUtils;
import unnamed.RequestParams;
import unnamed.TopicLikedListener;
import unnamed.TopicSaver;

/**
 * Results of a keyword search (searchVideoV2Url): the matching topics as topic rows above the
 * matching videos, which open the player. A topic followed here shows the server's recommended
 * topics next to it.
 */
public class SearchResultActivity extends BaseActivity implements TopicLikedListener,
        LoadStatusView.OnLoadErrorListener {

    private String keyword;
    private LinearLayout topicsLayout;
    private HorizontalScrollTopicsView recomTopicsView;
    private LoadStatusView statusView;
    private CardListAdapter adapter;

    public static void start(Context context, String keyword, String sourceRefer) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra(AppConstants.SOURCE_REFER, sourceRefer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_global_search_result);
        keyword = getIntent().getStringExtra("keyword");
        mTitleBar.titleText.setText(keyword);
        topicsLayout = (LinearLayout) findViewById(R.id.ll_search_content);
        recomTopicsView = (HorizontalScrollTopicsView) findViewById(R.id.hsv_recom_topics);
        statusView = (LoadStatusView) findViewById(R.id.lsv_status);
        statusView.setLoadErrorListener(this);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new CardListAdapter(this, getRefer());
        adapter.setAbsView(listView);
        listView.setAdapter(adapter);
        search();
    }

    @Override
    public String getRefer() {
        return "psresult_all";
    }

    public String getKeyword() {
        return keyword;
    }

    /** Where the search came from: the refer of the screen that opened it. */
    public String getSource() {
        return mSourceRefer;
    }

    private void search() {
        statusView.setStatus(LoadStatusView.Status.LOADING, getRefer());
        new ApiRequest<PlaylistVideosContent>() {
            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                params.addParam("q", keyword);
                params.addParam("start", 0);
                params.addParam("size", RequestParams.DEFAULT_PAGE_SIZE);
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().searchVideoV2Url);
            }

            @Override
            protected void onSuccess(PlaylistVideosContent result) {
                showResult(result);
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                statusView.setStatus(LoadStatusView.Status.NET_ERROR, getRefer());
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                onError(errorCode, null);
            }
        }.start(PlaylistVideosContent.class);
    }

    private void showResult(PlaylistVideosContent result) {
        topicsLayout.removeAllViews();
        if (result != null && !CommonUtils.isEmpty(result.topics)) {
            TopicSaver.saveTopics(result.topics, false);
            for (int i = 0; i < result.topics.size(); i++) {
                TopicView row = new TopicView(this);
                row.setRefer(getRefer());
                row.setSourcePos(i);
                row.setOnTopicLikedFeedbackRecomTopics(this);
                row.setTopic(result.topics.get(i));
                topicsLayout.addView(row);
            }
        }
        adapter.setList(result == null ? null : result.cards);
        adapter.notifyDataSetChanged();
        boolean empty = adapter.getCount() == 0 && topicsLayout.getChildCount() == 0;
        statusView.setStatus(empty ? LoadStatusView.Status.EMPTY : LoadStatusView.Status.HIDDEN, getRefer());
    }

    @Override
    public void onTopicLiked(Topic topic, List<Topic> recommTopics) {
        if (!CommonUtils.isEmpty(recommTopics)) {
            recomTopicsView.setRefer(getRefer());
            recomTopicsView.setOtherInfo(keyword);
            recomTopicsView.setCurTopic(topic);
            recomTopicsView.setTopics(recommTopics);
            recomTopicsView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRecomTopics() {
        recomTopicsView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        search();
    }

    @Override
    public void onEmptyError() {
        search();
    }
}
