/*
 * A header row with a title, a close button and a LinearListView that shows recommended topics
 * through a RecomTopicAdapter. Call setRefer and setOtherInfo before setTopics, because setTopics
 * builds both the adapter key and the tracking event from them. Call setCurTopic to set the header
 * text, and setColseable to show or hide the close button. The close button tells the hosting
 * search-result or topic-detail activity to hide the recommendations. Under any other host it does
 * nothing.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.search.ui.SearchResultActivity;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.TopicDetailActivity;

import java.util.List;

import unnamed.RecomTopicAdapter;
import unnamed.EventTracker;

/**
 * 水平滚动展示频道
 */
public class HorizontalScrollTopicsView extends RelativeLayout {

	private TextView titleText;
	private TextView closeButton;
	private LinearListView topicsList;
	private RecomTopicAdapter adapter;
	/**
	 * Read only inside setTopics. If it is still unset there, string concatenation yields
	 * "null_trc".
	 */
	private String refer;
	private String otherInfo;
	private List<Topic> topics;
	private Topic curTopic;

	@TargetApi(11)
	public HorizontalScrollTopicsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public HorizontalScrollTopicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HorizontalScrollTopicsView(Context context) {
		super(context);
		initView();
	}

	public void setRefer(String refer){
		this.refer = refer;
	}
	
	public void setOtherInfo(String otherInfo){
		this.otherInfo = otherInfo;
	}
	
	/**
	 * All three constructors call this, so the three view fields are bound before any setter can
	 * run.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.include_horizontalscroll_topics, this);
		titleText = (TextView) findViewById(R.id.tv_like_topic_title);
		closeButton = (TextView) findViewById(R.id.tv_like_topic_close);
		topicsList = (LinearListView) findViewById(R.id.ll_recom_topics);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding is left to the host activity, which is chosen by its runtime type. A tap
				// under any other context is ignored.
				if (getContext() instanceof SearchResultActivity) {
					((SearchResultActivity) getContext()).hideRecomTopics();
				} else if (getContext() instanceof TopicDetailActivity) {
					((TopicDetailActivity) getContext()).hideRecomTopics();
				}
			}
		});
	}
	
	public void setTopics(List<Topic> channels) {
		this.topics = channels;
		// A new adapter is built on every call, so a second setTopics replaces the shown topics
		// instead of appending to them.
		adapter = new RecomTopicAdapter(getContext(),refer + "_trc");
		adapter.addAll(topics);
		topicsList.setAdapter(adapter);
		adapter.setEditMode(false);
		// The context must be a BaseActivity, or this cast throws ClassCastException. The event
		// always reports position 0.
		EventTracker.getInstance().onEvent("chipps", new String[]{"refer:"+refer + "_trc","otherinfo:"+otherInfo,"pos:0","rseq:"+((BaseActivity)getContext()).getReferSeq()});
	}
	
	public void setCurTopic(Topic curTopic) {
		this.curTopic = curTopic;
		// With a null topic the header shows the app_recom string. Otherwise it shows topic_recomm
		// formatted with the topic's name.
		titleText.setText(this.curTopic == null ? getResources().getString(R.string.app_recom) :
			String.format(getContext().getString(R.string.topic_recomm),this.curTopic.name));
	}

	/**
	 * Expects one of the View visibility constants, such as GONE to remove the close button.
	 */
	public void setColseable(int visibility) {
		closeButton.setVisibility(visibility);
	}
}
