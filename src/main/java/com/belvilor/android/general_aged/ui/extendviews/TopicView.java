/*
 * A list-row widget that shows one Topic's icon and name with a follow button, letting the user
 * open the topic or toggle following it. setTopic stores the topic and binds it, and the follow
 * state shown is read from TopicDao.isLiked for the topic's cid. Clicking the row opens
 * TopicDetailActivity with a refer, a source taken from the hosting activity and sourcePos.
 * Clicking the button calls TopicAttendHelper.attend and flips the button's look at once. The
 * refer, sourceRefer, sourcePos and listener setters take effect only for clicks made after they
 * are called.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.search.ui.SearchResultActivity;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.TopicDetailActivity;
import com.belvilor.android.general_aged.ui.UserRecommendActivity;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;

import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.TimeFormatUtil;
import unnamed.TopicAttendHelper;
import unnamed.TopicLikedListener;

public class TopicView extends LinearLayout {

	public CircleImageView topicImage;
	public TextView topicName;
	public TextView likeCount;
	public TextView likeButton;
	public Topic topic;
	/**
	 * Set to true on every click of the follow button, whether it follows or unfollows; it is
	 * never reset here, so callers can read it to learn that the user touched this row.
	 */
	public boolean attendChanged;
	/**
	 * Passed through to TopicAttendHelper; whether it is null also changes the second argument of
	 * the follow call.
	 */
	private TopicLikedListener feedbackListener;
	/**
	 * refer is used for follow and unfollow, sourceRefer for opening details; when either is null
	 * the hosting BaseActivity's getRefer is used instead, so the context must then be a
	 * BaseActivity or the cast throws.
	 */
	private String refer;
	private String sourceRefer;
	/**
	 * Position handed to the detail screen; reset to 0 after each row click, so a later click
	 * without a new setSourcePos reports 0.
	 */
	private int sourcePos;


	public void setOnTopicLikedFeedbackRecomTopics(TopicLikedListener listener) {
		feedbackListener = listener;
	}

	public TopicView(Context context) {
		super(context);
		initView();
	}

	public TopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setSourcePos(int sourcePos) {
		this.sourcePos = sourcePos;
	}

	public void setSourceRefer(String sourceRefer) {
		this.sourceRefer = sourceRefer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	/**
	 * Inflates include_topic_view into this view and wires both click listeners; the looked-up
	 * views are non-null only because that layout holds these ids.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.include_topic_view, this);

		topicImage = (CircleImageView) findViewById(R.id.img_topic);
		topicName = (TextView) findViewById(R.id.tv_topic_name);
		likeCount = (TextView) findViewById(R.id.tv_like);
		likeButton = (TextView) findViewById(R.id.tv_like_btn);

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topic != null) {
					// The source stays empty unless the host is a UserRecommendActivity or a
					// SearchResultActivity.
					String source = "";

					if (getContext() instanceof UserRecommendActivity) {
						source = ((UserRecommendActivity) getContext())
								.getSource();
					} else if (getContext() instanceof UserRecommendActivity) {
						source = ((UserRecommendActivity) getContext())
								.getSource();
					} else if (getContext() instanceof SearchResultActivity) {
						source = ((SearchResultActivity) getContext()).getSource();
					}

					// Example: with sourceRefer null in a BaseActivity whose getRefer returns "x",
					// the detail screen receives "x" as refer.
					TopicDetailActivity.start(getContext(), topic,
							sourceRefer == null ? ((BaseActivity) getContext()).getRefer() : sourceRefer,
							source, sourcePos);
					sourcePos = 0;
				}
			}
		});

		likeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception, such as a ClassCastException when refer is null and the context
				// is not a BaseActivity, is logged, and the button's look is left unchanged.
				try {
					if (topic != null) {
						attendChanged = true;
						// The follow state is read before attend is called, so the display below
						// can show the toggled state without reading the DAO again.
						boolean liked = DaoManager.getDao(TopicDao.class).isLiked(
								topic.cid);

						// Unlike the row click, only a UserRecommendActivity host supplies a
						// source here.
						String source = "";

						if (getContext() instanceof UserRecommendActivity) {
							source = ((UserRecommendActivity) getContext()).getSource();
						} else if (getContext() instanceof UserRecommendActivity) {
							source = ((UserRecommendActivity) getContext()).getSource();
						}

						// Unfollow passes true as the second argument; follow passes false when a
						// feedback listener is set and true otherwise, and adds a trailing true.
						if (liked) {
							//取消关注
							TopicAttendHelper.attend(topic, true, true, feedbackListener, refer == null ? ((BaseActivity)getContext()).getRefer() :
									refer, source);
						} else {
							// 关注
							TopicAttendHelper.attend(topic, feedbackListener != null ? false: true , true, feedbackListener, refer == null ?
									((BaseActivity) getContext()).getRefer() : refer, source, true);
						}

						// The button is redrawn from !liked, assuming the toggle succeeded; it
						// does not wait on TopicAttendHelper or re-check TopicDao.
						likeButton.setText(!liked ? R.string.app_btn_attended
								: R.string.app_btn_attend);
						likeButton
								.setBackgroundResource(!liked ? R.drawable.bg_attention_btn_sel
										: R.drawable.bg_attention_btn);
						likeButton.setTextColor(getContext().getResources()
								.getColor(
										!liked ? R.color.text_color_main_dark_black
												: R.color.normal_red));
					}
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		});

	}

	/**
	 * A null topic is stored but nothing is rebound, so the views keep their previous content,
	 * while both click handlers ignore clicks.
	 */
	public void setTopic(Topic topic) {
		this.topic = topic;
		if (this.topic != null) {
			bindTopic();
		}
	}

	private void bindTopic() {

		topicName.setText(topic.name);
		// The icon URL is built by formatting the topic's cid into topicIconUrl, with
		// topic_default as the placeholder.
		ImageLoader2.display(
				String.format(ApiUrls.getInstance().topicIconUrl, topic.cid),
				topicImage, R.drawable.topic_default);
		updateAttendState();
	}

	/**
	 * A followed topic shows its formatted lastUpdate time followed by an "updated" suffix. An
	 * unfollowed one shows its formatted likeCount followed by a followers suffix. The button
	 * text, background and colour follow the same state.
	 */
	private void updateAttendState() {
		boolean liked = DaoManager.getDao(TopicDao.class).isLiked(
				topic.cid);

		String litter = liked ? TimeFormatUtil.formatTimestamp(String
				.valueOf(topic.lastUpdate))
				+ "更新"
				: CommonUtils.formatCount((long) topic.likeCount)
						+ "人关注";
		likeCount.setText(litter);
		likeButton.setText(liked ? R.string.app_btn_attended
				: R.string.app_btn_attend);
		likeButton.setBackgroundResource(liked ? R.drawable.bg_attention_btn_sel
				: R.drawable.bg_attention_btn);
		likeButton.setTextColor(getContext().getResources().getColor(
				liked ? R.color.text_color_main_dark_black
						: R.color.normal_red));
	}
}
