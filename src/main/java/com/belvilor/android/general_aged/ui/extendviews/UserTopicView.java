/*
 * A profile section listing up to the first ten topics stored through TopicDao, with an
 * empty-state layout when there are none. loadTopics must be called to fill it; on each call it
 * switches between the list container and the empty layout and rebuilds the rows. Each row opens
 * TopicDetailActivity with refer "plike_qu", source "2" and its index. Both "all topics" buttons
 * open UserTopicActivity with the same refer.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.TopicDetailActivity;
import com.belvilor.android.general_aged.ui.UserTopicActivity;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;

import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.ImageLoader2;

public class UserTopicView extends LinearLayout implements
		View.OnClickListener {
	
	private LinearLayout topicContainer;
	private LinearLayout noTopicLayout;
	private LinearLayout topicListLayout;
	private TextView scanAllTopicButton;
	private TextView allTopicButton;
	
    public UserTopicView(Context context)
    {
        super(context);

        initView();
    }

    public UserTopicView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserTopicView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * All three constructors funnel here; the layout is attached to this view, so the lookups
     * below search it.
     */
    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.layer_user_topic_view, this);

        topicContainer = (LinearLayout) findViewById(R.id.ll_topic_view);
        noTopicLayout = (LinearLayout) findViewById(R.id.ll_no_topic);
        topicListLayout = (LinearLayout) findViewById(R.id.ll_topic_list_view);
        allTopicButton = (TextView) findViewById(R.id.tv_all_topic);
        scanAllTopicButton = (TextView) findViewById(R.id.tv_scan_all_topic);
        
        allTopicButton.setOnClickListener(this);
        scanAllTopicButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Both buttons lead to the same screen; clicks from any other view are ignored.
		if(v == allTopicButton || v == scanAllTopicButton){
			UserTopicActivity.start(getContext(), "plike_qu");
		}
	}
	
	/**
	 * 加载主题
	 */
	public void loadTopics(){
		// The whole table is read on each call with no caching, so calling loadTopics again
		// reflects follows changed elsewhere.
		List<Topic> topics =  DaoManager.getDao(TopicDao.class).getAll();
		if(CommonUtils.isEmpty(topics)){
			topicContainer.setVisibility(View.GONE);
			noTopicLayout.setVisibility(View.VISIBLE);
		}else{
			topicContainer.setVisibility(View.VISIBLE);
			noTopicLayout.setVisibility(View.GONE);
			showTopics(topics);
		}
	}
	
	//展示前10条个人兴趣主题
	private void showTopics(List<Topic> topics){
		if(!CommonUtils.isEmpty(topics)){
			// Caps the rows at ten: 25 stored topics show indices 0 to 9, while 4 stored topics
			// show all 4.
			int count = topics.size() > 10 ? 10 : topics.size();
			// Clearing first keeps rows from piling up across repeated loadTopics calls.
			topicListLayout.removeAllViews();
			for(int i = 0 ; i < count; i ++){
				topicListLayout.addView(createTopicItem(topics.get(i), i));
			}
		}
	}
	
	private View createTopicItem(final Topic topic, final int index){
		// Inflated with a null parent, so the item's root layout params from XML are ignored and
		// addView supplies the container's defaults.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layer_singlt_topic_view, null);
		// A null topic yields a row left as inflated, but the click listener is still attached.
		if(topic != null){
			CircleImageView topicImageView = (CircleImageView) view.findViewById(R.id.iv_topic_pic);
			TextView descView = (TextView) view.findViewById(R.id.tv_topic_name);
			descView.setText(topic.name);
			
			ImageLoader2.display(String.format(ApiUrls.getInstance().topicIconUrl, topic.cid), topicImageView, R.drawable.topic_default);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is the row's position in the list, from 0 to 9.
				TopicDetailActivity.start(getContext(), topic, "plike_qu", "2", index);
			}
		});
		return view;
	}
}
