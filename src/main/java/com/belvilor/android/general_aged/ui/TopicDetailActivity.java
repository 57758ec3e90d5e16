package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.extendviews.HorizontalScrollTopicsView;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;

import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.CardListAdapter;
import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.RequestParams;
import unnamed.TopicAttendHelper;
import unnamed.TopicLikedListener;
import unnamed.TopicSaver;

/**
 * A topic's page: its videos from the server (topicVideoUrl, paged by last_pos) and a follow
 * button; after a follow the topics the server recommends next to it show above the list.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, TopicLikedListener,
        LoadStatusView.OnLoadErrorListener {

    private Topic topic;
    private String source;
    private int sourcePos;
    private HorizontalScrollTopicsView recomTopicsView;
    private LoadStatusView statusView;
    private CardListAdapter adapter;
    private CardContent content;
    private boolean loading;

    public static void start(Context context, Topic topic, String refer, String source, int pos) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(AppConstants.EXTRA_TOPIC, topic);
        intent.putExtra(AppConstants.SOURCE_REFER, refer);
        intent.putExtra("source", source);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_topic_detail);
        topic = (Topic) getIntent().getSerializableExtra(AppConstants.EXTRA_TOPIC);
        source = getIntent().getStringExtra("source");
        sourcePos = getIntent().getIntExtra("pos", -1);
        if (topic == null) {
            finish();
            return;
        }
        mTitleBar.titleText.setText(topic.name);
        mTitleBar.attendButton.setVisibility(View.VISIBLE);
        mTitleBar.attendButton.setOnClickListener(this);
        refreshAttendButton();
        recomTopicsView = (HorizontalScrollTopicsView) findViewById(R.id.hsv_recom_topics);
        statusView = (LoadStatusView) findViewById(R.id.lsv_status);
        statusView.setLoadErrorListener(this);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new CardListAdapter(this, getRefer());
        adapter.setAbsView(listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && content != null && content.last_pos != -1) {
                    loadVideos(false);
                }
            }
        });
        loadVideos(true);
    }

    @Override
    public String getRefer() {
        return "ptopic_d";
    }

    private void loadVideos(final boolean first) {
        if (loading) {
            return;
        }
        loading = true;
        if (first) {
            statusView.setStatus(LoadStatusView.Status.LOADING, getRefer());
        }
        new ApiRequest<CardContent>() {
            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                params.addParam("cid", topic.cid);
                params.addParam("start", first || content == null ? 0 : content.last_pos);
                params.addParam("size", RequestParams.DEFAULT_PAGE_SIZE);
                params.addParam("pos", sourcePos);
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().topicVideoUrl);
            }

            @Override
            protected void onSuccess(CardContent result) {
                loading = false;
                content = result;
                if (result != null && !CommonUtils.isEmpty(result.topics)) {
                    TopicSaver.saveTopics(result.topics, false);
                }
                if (result != null && !CommonUtils.isEmpty(result.cards)) {
                    if (first) {
                        adapter.setList(result.cards);
                    } else {
                        adapter.addAll(result.cards);
                    }
                    adapter.notifyDataSetChanged();
                }
                statusView.setStatus(adapter.getCount() == 0 ? LoadStatusView.Status.EMPTY
                        : LoadStatusView.Status.HIDDEN, getRefer());
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                loading = false;
                if (adapter.getCount() == 0) {
                    statusView.setStatus(LoadStatusView.Status.NET_ERROR, getRefer());
                }
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                onError(errorCode, null);
            }
        }.start(CardContent.class);
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleBar.attendButton) {
            boolean liked = DaoManager.getDao(TopicDao.class).isLiked(topic.cid);
            TopicAttendHelper.attend(topic, true, true, this, getRefer(), source, !liked);
            refreshAttendButton();
        }
    }

    private void refreshAttendButton() {
        boolean liked = DaoManager.getDao(TopicDao.class).isLiked(topic.cid);
        mTitleBar.attendButton.setText(liked ? R.string.app_btn_attended : R.string.app_btn_attend);
        mTitleBar.attendButton.setTextColor(getResources().getColor(liked ? R.color.text_color_main_dark_black
                : R.color.normal_red));
        mTitleBar.attendButton.setBackgroundResource(liked ? R.drawable.bg_attention_btn_sel
                : R.drawable.bg_attention_btn);
    }

    @Override
    public void onTopicLiked(Topic liked, List<Topic> recommTopics) {
        if (!CommonUtils.isEmpty(recommTopics)) {
            recomTopicsView.setRefer(getRefer());
            recomTopicsView.setOtherInfo(liked.cid);
            recomTopicsView.setCurTopic(liked);
            recomTopicsView.setTopics(recommTopics);
            recomTopicsView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRecomTopics() {
        recomTopicsView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        loadVideos(true);
    }

    @Override
    public void onEmptyError() {
        loadVideos(true);
    }
}
