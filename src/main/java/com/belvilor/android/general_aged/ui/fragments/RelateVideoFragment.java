/*
 * Hosts the current video's comment list inside PlayActivity, with a media-info header and a
 * playlist view added above the comments. The playlist view comes from a loader picked by
 * PlayListLoaderFactory from the video and the activity's source flag. When comments refresh, or
 * one is added or removed, loadRelateVideos fetches related cards, merges them and inserts them at
 * the top of the comment list, followed by a comment-entrance card. A broadcast receiver
 * registered in onAttach and unregistered in onDetach passes playlist attention changes to the
 * playlist view. getVideo and getRelatedCards read from the loader and from the last related-cards
 * result.
 */
package com.belvilor.android.general_aged.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.comment.view.CommentListView;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.CardContent.Card;
import com.belvilor.android.general_aged.snap.content.MediaInfoContent;
import com.belvilor.android.general_aged.snap.view.MediaInfoHeaderView;
import com.belvilor.android.general_aged.snap.view.RelateSnapHeaderView;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.BasePlayListLoader;
import unnamed.CommonUtils;
import unnamed.ConfigSyncManager;
import unnamed.EventTracker;
import unnamed.PlayListLoaderFactory;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.TopicSaver;

public class RelateVideoFragment extends BasePlayFragment implements CommentListView.OnCommentViewListener, RelateSnapHeaderView.OnRelateSnapHeaderListener {

	private PlayActivity activity;
	private CommentListView commentList;
	public long rankSeq;
	/**
	 * Created in initPlaySource during the first onCreateView; getPlayList, updateVideo, the
	 * comment callbacks and the receiver dereference it, so they need the view to exist.
	 */
	private BasePlayListLoader playListHelper;
	private AttentionReceiver attentionReceiver;
	private MediaInfoHeaderView headerView;
	/**
	 * Last related-cards result; set to null when that request fails.
	 */
	private CardContent content;
	/**
	 * Created once with ct "comment_entrance" and appended after the related cards on every load;
	 * setMediaInfo writes the comment count into its tempInt.
	 */
	private Card entranceCard;

	@Override
	public Video getVideo() {
		// The loader's resolved video comes first; if there is none, the first related card with
		// ct "v" and a video is used.
		Video video = null;
		if (playListHelper != null) {
			video = playListHelper.resolveVideo(activity.getVideo());
		}

		if(video == null && content != null && !CommonUtils.isEmpty(content.cards)) {
			for(Card card : content.cards) {
				if("v".equals(card.ct) && card.video!=null) {
					video = card.video;
					break;
				}
			}
		}
		return video;
	}

	@Override
	public List<Card> getRelatedCards() {
		// Keeps at most three cards with ct "v", in list order; with five such cards only the
		// first three are returned.
		ArrayList<Card> cards = new ArrayList<>();
		if(content != null && !CommonUtils.isEmpty(content.cards)) {
			for(Card card : content.cards) {
				if("v".equals(card.ct)) {
					if(cards.size() == 3) {
						break;
					}
					cards.add(card);
				}
			}
		}
		return cards;
	}

	@Override
	public List<Snap> getRelatedSnaps() {
		// Returns null, not an empty list.
		return null;
	}

	public PlayList getPlayList() {
		return playListHelper.getPlayList();
	}


	public void loadPlayListComments() {
		if(commentList != null) {
			commentList.loadComments(3, "pplays");
		}
	}

	public void refreshComments() {
		if(commentList != null) {
			commentList.refresh();
		}
	}

	public void releaseComments() {
		if(commentList != null) {
			commentList.release();
		}
	}

	@Override
	public void onFragmentResume() {
		// The page event is logged only for a positive rankSeq; the base class's onFragmentResume
		// is not called.
		if(rankSeq > 0l){
			EventTracker.getInstance().trackPage(new String[] { "refer:pplays", "rseq:"+rankSeq});
		}
	}

	@Override
	public boolean onBackPressed() {
		// When the comment list handles back itself, false is returned and the base class is
		// skipped.
		if(commentList != null && commentList.onBackPressed()) {
			return false;
		}
		return super.onBackPressed();
	}

	public static RelateVideoFragment newInstance(long rankSeq) {
		RelateVideoFragment fragment = new RelateVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("rseq", rankSeq);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires the host to be a PlayActivity.
		activity = (PlayActivity) context;
		// Registered here and unregistered in onDetach, so the receiver lives for as long as the
		// fragment is attached.
		registerAttentionReceiver();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(attentionReceiver != null){
			activity.unregisterReceiver(attentionReceiver);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rankSeq = getArguments().getLong("rseq");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and given the video only on the first call; later video changes go
		// through updateVideo.
		if(rootView == null) {
			createCommentView();
			commentList.setVideo(activity.getVideo());
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void createCommentView(){
		rootView = View.inflate(activity, R.layout.layer_relate_video, null);
		commentList = (CommentListView) rootView.findViewById(R.id.v_comment_list);
		// createHeader runs before initPlaySource, so the media header is added to the comment
		// list before the playlist view.
		createHeader();
		initPlaySource();
		commentList.setAddGetListener(this);
		commentList.setRefer(activity.getRefer(), "video");
		commentList.setOnCommentViewListener(this);

		entranceCard = new Card();
		entranceCard.ct = "comment_entrance";
	}

	private void createHeader(){
		headerView = new MediaInfoHeaderView(activity);
		headerView.setVideo(activity.getVideo());
		commentList.addHeader(headerView);
	}

	private void initPlaySource() {
		playListHelper = PlayListLoaderFactory.create(activity, activity.getVideo(), activity.getSourceFlag());
		commentList.addHeader(playListHelper.getPlayListView());
		// A search source also passes the activity's start position, cid filter and query; any
		// other source loads by video alone.
		if("flag_from_search_video".equals(activity.getSourceFlag())) {
			playListHelper.loadSearchPlayList(activity.getVideo(), activity.startPosition, activity.filterCid, activity.query);
		} else {
			playListHelper.loadPlayList(activity.getVideo());
		}
	}

	public void pauseComments() {
		if(rootView == null) return;
		if(commentList != null) {
			commentList.updateList();
		}
	}

	public void resumeComments() {
		if(commentList != null) {
			commentList.resume();
		}
	}

	/**
	 * Needs the view to exist; the playlist is cleared and reloaded only when the loader reports a
	 * source change, while the current video is set on every call.
	 */
	public void updateVideo(){
		Video video = activity.getVideo();
		headerView.setVideo(video);
		if(playListHelper.isSourceChanged(video, activity.getSourceFlag())) {
			playListHelper.getPlayListView().clear();
			if("flag_from_search_video".equals(activity.getSourceFlag())) {
				playListHelper.loadSearchPlayList(video, activity.startPosition, activity.filterCid, activity.query);
			} else {
				playListHelper.loadPlayList(video);
			}
		}
		playListHelper.setCurrentVideo(video);
		commentList.setVideo(video);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(commentList != null) {
			commentList.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCommentRefresh() {
		loadRelateVideos();
	}

	@Override
	public void onCommentAdded() {
		// Adding a comment reloads both the playlist and the related cards.
		if("flag_from_search_video".equals(activity.getSourceFlag())) {
			playListHelper.loadSearchPlayList(activity.getVideo(), activity.startPosition, activity.filterCid, activity.query);
		} else {
			playListHelper.loadPlayList(activity.getVideo());
		}
		loadRelateVideos();
	}

	@Override
	public void onCommentRemoved() {
		// Removing a comment triggers the same two reloads as adding one.
		if("flag_from_search_video".equals(activity.getSourceFlag())) {
			playListHelper.loadSearchPlayList(activity.getVideo(), activity.startPosition, activity.filterCid, activity.query);
		} else {
			playListHelper.loadPlayList(activity.getVideo());
		}
		loadRelateVideos();
	}

	private void registerAttentionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_pl_attention_change");
		attentionReceiver = new AttentionReceiver();
		activity.registerReceiver(attentionReceiver, filter);
	}

	class AttentionReceiver extends BroadcastReceiver {
		private AttentionReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("action_pl_attention_change".equals(action)) {
				PlayList playList = (PlayList) intent.getSerializableExtra("extra_playlist");
				// Only an intent with the attention-change action updates the view, and only when
				// the loader has a playlist view.
				if(playListHelper.getPlayListView()!=null){
					playListHelper.getPlayListView().updatePlayList(playList);
				}
			}
		}
	}

	@Override
	public void resetComments() {
		if(commentList != null) {
			commentList.reset();
		}
	}

	public void setMediaInfo(MediaInfoContent mediaInfo){
		if(entranceCard != null){
			// mediaInfo and its videoInfo are dereferenced without a check, so both must be
			// non-null.
			entranceCard.tempInt = mediaInfo.videoInfo.commentCount;
		}
		if(commentList != null){
			commentList.updateList();
			commentList.updateCommentCount("video");
		}
		if(headerView!=null){
			headerView.setMediaInfo(mediaInfo);
			headerView.refreshView();
		}
	}

	private void loadRelateVideos() {
		// Nothing is requested when there is no video or its sourceType is 2.
		if (activity.getVideo() == null || activity.getVideo().sourceType == 2) {
			return;
		}
		ApiRequest request = new ApiRequest() {

			@Override
			protected void onSuccess(Object obj) {
				handleResult((CardContent) obj);
			}

			@Override
			protected String generalUrl() {
				RequestParams params = new RequestParams();
				// The request asks for 30 cards near the video's wid and adds the topic's cid only
				// when the topic has one.
				params.addParam("wid", activity.getVideo() == null ? "" : activity.getVideo().wid);
				params.addParam("size", "30");
				if (activity.getVideo() != null) {
					Topic topic = activity.getVideo().getTopic();
					if (topic != null && StringUtils.isNotEmpty(topic.cid)) {
						params.addParam("cid", topic.cid);
					}
				}
				return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().vrvCardsUrl);
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				// A failure clears content, so getVideo then relies on the loader and
				// getRelatedCards returns an empty list; the comment list is left as it is.
				content = null;
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				content = null;
			}

			protected void handleResult(CardContent result) {
				content = result;
				if(result != null && !CommonUtils.isEmpty(result.topics)) {
					// Topics are saved with false here, where PSnapFragment passes true.
					TopicSaver.saveTopics(result.topics, false);
				}
				List<Card> cards;
				if(result != null && !CommonUtils.isEmpty(result.cards)) {
					// The base class's cardList is cleared before merging, and no adapter is
					// passed to the merge.
					cardList.clear();
					cards = ConfigSyncManager.getInstance().mergeCards(result.cards, true, (BaseAdapter) null, (cardList == null ? 0 : cardList.size()), result.flowPage);
				} else {
					cards = new ArrayList<>();
				}
				// The entrance card is added even when no related cards came back, and the whole
				// list is inserted at position 0 of the comment list.
				cards.add(entranceCard);
				commentList.addCards(0, cards);
			}
		};
		request.start(CardContent.class);
	}

}
