package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.TopicContent;
import com.belvilor.android.general_aged.ui.extendviews.TopicView;

import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.DaoManager;
import unnamed.RequestParams;
import unnamed.TopicLikedListener;

/**
 * The topics tab (tab 3 of MainTabActivity), also started on its own from a user's topic row: the
 * followed topics (TopicDao, in their order) and the topics the server recommends (topicHomeUrl).
 * "编辑" opens TopicsEditActivity to reorder or remove the followed ones.
 */
public class UserTopicActivity extends BaseTabActivity implements View.OnClickListener, TopicLikedListener {

	private LinearLayout likedLayout;
	private LinearLayout recomLayout;
	private View recomTitle;

	public static void start(Context context, String sourceRefer) {
		Intent intent = new Intent(context, UserTopicActivity.class);
		intent.putExtra("source_refer", sourceRefer);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_user_topic);
		mTitleBar.logoView.setVisibility(getParent() == null ? View.VISIBLE : View.GONE);
		mTitleBar.titleText.setText(R.string.main_tab_topic);
		mTitleBar.setActionVisible(true);
		mTitleBar.actionText.setText("编辑");
		mTitleBar.actionText.setOnClickListener(this);
		likedLayout = (LinearLayout) findViewById(R.id.ll_topic_list_view);
		recomLayout = (LinearLayout) findViewById(R.id.ll_recom_topics);
		recomTitle = findViewById(R.id.tv_like_topic_title);
		loadRecomTopics();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadLikedTopics();
	}

	@Override
	public String getRefer() {
		return "ptopic";
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleBar.actionText) {
			TopicsEditActivity.start(this, getRefer());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 105) {
			loadLikedTopics();
		}
	}

	private void loadLikedTopics() {
		showTopics(likedLayout, DaoManager.getDao(TopicDao.class).getAll());
	}

	private void showTopics(LinearLayout layout, List<Topic> topics) {
		layout.removeAllViews();
		for (int i = 0; topics != null && i < topics.size(); i++) {
			TopicView row = new TopicView(this);
			row.setRefer(getRefer());
			row.setSourcePos(i);
			if (layout == recomLayout) {
				row.setOnTopicLikedFeedbackRecomTopics(this);
			}
			row.setTopic(topics.get(i));
			layout.addView(row);
		}
	}

	private void loadRecomTopics() {
		new ApiRequest<TopicContent>() {
			@Override
			protected String generalUrl() {
				return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().topicHomeUrl);
			}

			@Override
			protected void onSuccess(TopicContent result) {
				List<Topic> topics = result == null ? null : result.topics;
				recomTitle.setVisibility(topics == null || topics.isEmpty() ? View.GONE : View.VISIBLE);
				showTopics(recomLayout, topics);
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				recomTitle.setVisibility(View.GONE);
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				onError(errorCode, null);
			}
		}.start(TopicContent.class);
	}

	/** A recommended topic was followed: it joins the followed ones at once. */
	@Override
	public void onTopicLiked(Topic topic, List<Topic> recommTopics) {
		loadLikedTopics();
	}
}
