/*
 * Shows the liked topics stored in the local database in a draggable grid and lets the user switch
 * between browsing and an edit mode. onCreate reads the launch extras, builds the views and binds
 * the listeners, and every onResume logs the page and reloads the grid from the store. When edit
 * mode ends, and on every onPause, the grid order is written back as each topic's seq with ver
 * bumped by one, provided likeChanged is set, and a sync is then started on a new thread. finish
 * is intercepted: while editing it only leaves edit mode, and otherwise it returns likeChanged to
 * the caller.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.search.ui.SearchActivity;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.grid.DraggableGridView;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.DbManager;
import unnamed.EventTracker;
import unnamed.NetworkUtil;
import unnamed.Prefs;
import unnamed.StringUtils;
import unnamed.TopicEditAdapter;
import unnamed.TopicSyncHelper;

/**
 * 编辑喜欢的专题
 */
public class TopicsEditActivity extends BaseActivity implements View.OnClickListener, LoadStatusView.OnLoadErrorListener{	
	/**
	 * When true, saveTopicOrder writes the grid order to the store, and finish passes the value
	 * back to the caller; it is public so code outside this class can set it.
	 */
	public boolean likeChanged;
	
	/**
	 * True while in edit mode; it blocks the item-click navigation and makes finish leave edit
	 * mode instead of closing the screen.
	 */
	public boolean editing;
	
	private LoadStatusView loadStatusView;
	
	private TextView addTopicText; 
	private RelativeLayout addTopicLayout; 
	private TopicEditAdapter topicAdapter;

	private String source;
	
	/**
	 * Stays -1 when the screen was opened through start, which puts no "pos" extra.
	 */
	private int sourcePosition;

    public static void start(Activity activity, String source) {
    	Intent intent = new Intent(activity, TopicsEditActivity.class);
    	intent.putExtra("source", source);
    	// Both launchers use request code 105, so the caller receives the likeChanged result set
    	// in finish.
    	activity.startActivityForResult(intent, 105);
    }

	public static void startAtPosition(Activity activity, String source, int pos) {
		Intent intent = new Intent(activity, TopicsEditActivity.class);
		intent.putExtra("pos", pos);
		intent.putExtra("source", source);
    	activity.startActivityForResult(intent, 105);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	enableAnalytics(false);
    	setContentView(R.layout.layer_topics_edit);

    	readArguments();

		initViews();
		bindListeners();
    }

	private void readArguments() {
		Intent intent = getIntent();
		sourcePosition = intent.getIntExtra("pos", -1);
		source = intent.getStringExtra("source");
	}

	@Override
    protected void onResume() {
		super.onResume();
		EventTracker.getInstance().trackPage(new String[]{"refer:" + getRefer(), "rseq:" + getReferSeq(),
				"source:" + source, "spos:" +sourcePosition
		});
		WaquApplication.getInstance().appFlavor = null;
		// Reloading on every resume rather than only in onCreate keeps the grid in step with the
		// store after returning from search or topic detail.
		loadTopics();
	}

    private void initViews() {
		mTitleBar.logoView.setVisibility(View.GONE);
		mTitleBar.setActionVisible(true);
		mTitleBar.titleText.setText(R.string.menu_liked_topic);
		mTitleBar.actionText.setText("编辑");
		
		loadStatusView = (LoadStatusView) findViewById(R.id.lsv_status);
		addTopicText = (TextView) findViewById(R.id.tv_add_topic);
		addTopicLayout = (RelativeLayout) findViewById(R.id.rlayout_add_topic);
		
		DraggableGridView topicsGridView = (DraggableGridView) findViewById(R.id.dgv_topics);
		topicAdapter = new TopicEditAdapter(this);
		topicsGridView.setAdapter(topicAdapter);
		topicsGridView.setLongPress(false);
		topicsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored in edit mode, so dragging items cannot also open a topic.
				if(!editing) {
					Topic topic = (Topic) topicAdapter.getList().get(position);
					if (topic != null) {
                        TopicDetailActivity.start(TopicsEditActivity.this, topic, getRefer(), "", -1);
                    }
				}
			}
		});
	}
	
    private void bindListeners() {
    	addTopicText.setOnClickListener(this);
    	mTitleBar.actionText.setOnClickListener(this);
    	loadStatusView.setLoadErrorListener(this);
    }
    
    private void loadTopics() {
    	final List<Topic> topics = DbManager.getDao(TopicDao.class).getAll();
		// The login prompt needs all five checks to pass, and the preference flag is cleared right
		// after it opens, so it appears at most once per install.
		if(!WaquApplication.isServiceRunning(this, KeepDownloadService.class.getName())
				&& NetworkUtil.isNetworkAvailable(this)
				&& !Session.getInstance().isLogined() && !CommonUtils.isEmpty(topics) && Prefs.getBoolean("flag_first_enter_topic", true)) {
			LoginControllerActivity.startLogin(this, 1, getRefer(), getString(R.string.login_tip_commmon), "etopic");
			Prefs.putBoolean("flag_first_enter_topic", false);
		}
    	// With no topics there is nothing to edit, so the edit action is hidden.
    	mTitleBar.actionText.setVisibility(CommonUtils.isEmpty(topics) ? View.GONE : View.VISIBLE);
    	topicAdapter.setList(topics);
    	topicAdapter.notifyDataSetChanged();
    	// Status 3 is set first and then replaced by status 1 for an empty list, so the later call
    	// wins.
    	loadStatusView.setStatus(3, getRefer());
    	if (CommonUtils.isEmpty(topics)) {
			loadStatusView.setStatus(1, getRefer());
		}

		// 专题列表展现
		if (!CommonUtils.isEmpty(topics)) {
			// Builds a "~"-terminated id list that skips null topics and empty cids; topics with
			// cids a, (empty), b give "a~b~".
			StringBuilder sbCids = new StringBuilder();
			for (Topic topic:topics
			) {
				if (topic != null && StringUtils.isNotEmpty(topic.cid)) {
					sbCids.append(topic.cid).append("~");
				}
			}
			EventTracker.getInstance().trackEvent("ldc",new String[]{"cids:"+ sbCids.toString(),"refer:" + getRefer(), "rseq:" + getReferSeq()});
		}
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		saveTopicOrder();
	}
    
    private void saveTopicOrder() {
    	// Skipped unless a like changed and the grid holds at least one item, so an untouched list
    	// causes no writes and no sync.
    	if(likeChanged && topicAdapter.getCount() > 0) {
			for(int i = 0, l = topicAdapter.getList().size(); i < l; i++) {
				Topic t = (Topic)topicAdapter.getList().get(i);
				// seq becomes the grid index and ver goes up by one on each save; a topic dragged
				// to index 2 with ver 4 is stored as seq 2, ver 5.
				t.seq = i;
				t.ver = t.ver + 1;
				DbManager.getDao(TopicDao.class).update(t);
			}
			// The sync runs on a new thread so that onPause and leaving edit mode are not held up
			// by it.
			new Thread(new Runnable() {
			    @Override
			    public void run() {
			    	TopicSyncHelper.syncTopics(false);
			    }
			}).start();
    	}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result from request 119 closes this screen too, taking the same finish path as a back
		// press.
		if(resultCode == RESULT_OK && requestCode == 119){
			finish();
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		// A back press that reaches finish while editing only switches edit mode off, which also
		// saves the order.
		if (editing) {
			toggleEditMode();
		} else {
			Intent data = new Intent();
			// Tells the caller of start or startAtPosition whether likes changed.
			data.putExtra("extra_topic_change_like", likeChanged);
			setResult(RESULT_OK, data);
			super.finish();
		}
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getRefer() {
		return "etopic";
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleBar.actionText) { //编辑
			toggleEditMode();
		} else if (v == addTopicText) {
			SearchActivity.start(this, getString(R.string.search_hint), getRefer());
		}
	}
	
	/**
	 * Turning edit mode off saves first and then reloads from the store, so the grid shows the
	 * order that was written.
	 */
	private void toggleEditMode() {
		editing = !editing;
		if (editing) {
			mTitleBar.actionText.setText("完成");
			addTopicLayout.setVisibility(View.GONE);
			topicAdapter.notifyDataSetChanged();
		} else {
			saveTopicOrder();
			mTitleBar.actionText.setText("编辑");
			addTopicLayout.setVisibility(View.VISIBLE);
			loadTopics();
		}
	}
    
	@Override
	public void onError() {
	}

	@Override
	public void onEmptyError() {
	}
}
