/*
 * Shows a talent-show screen with a two-column grid of popular videos and a horizontal row of the
 * user's own uploads, both filled by one network request. That request runs again on pull-down, or
 * when a launched screen returns RESULT_OK with request code 119. Two rule panels share one
 * overlay container, and an upload panel offers camera or local-file upload; opening that panel or
 * the user's uploads first requires login. Back presses close the overlay first, then the upload
 * panel, and only then the screen. Each returned video is wrapped as a card tagged "skill_video"
 * before it reaches the shared card adapter.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.SkillVideoContent;
import com.belvilor.android.general_aged.pgc.upload.activity.UploadControlActivity;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqVerRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardRecyclerAdapter;
import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.NetworkUtil;
import unnamed.OnPullListener;
import unnamed.RequestParams;
import unnamed.SpaceItemDecoration;
import unnamed.StringUtils;
import unnamed.UserHelper;

/**
 * 才艺主界面
 *
 */
public class SkillMainActivity extends BaseActivity implements OnPullListener{

    /**
     * 打开才艺主界面
     *
     * @param fromRefer 来源
     */
    public static void invoke(Context context, String fromRefer) {
        Intent intent = new Intent(context, SkillMainActivity.class);
        // The referrer is passed only as the "source_refer" extra; nothing in this class reads it,
        // and getRefer always answers "talent_show".
        intent.putExtra("source_refer", fromRefer);
        context.startActivity(intent);
    }

    private WqVerRefreshLayout refreshLayout;
    private WqRecyclerView hotListView, myListView;
    private TextView hotNoneText, myNoneText;
    /**
     * Both adapters take getRefer as their referrer, and loadData clears and refills them, so they
     * hold only the latest successful response.
     */
    private CardRecyclerAdapter hotAdapter, myAdapter;
    /**
     * Stays empty until the first successful show, when initUploadMethodView inflates the method
     * chooser into it.
     */
    private FrameLayout uploadLayout;
    /**
     * Full-screen overlay shared by both rule panels; its visibility decides whether back closes a
     * dialog.
     */
    private View dialogContainer;
    private RelativeLayout dialogParent;//dialog 父布局
    /**
     * Each is inflated on its first show and then kept, so it is added to dialogParent only once.
     */
    private View skillRuleView, matchRuleView;//才艺规则，赛事规则view

    @Override
    public String getRefer() {
        // Also used as the referrer for the adapters, login prompts and tracked events on this
        // screen.
        return "talent_show";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_main);
        initViews();
        // Views must exist before loadData, because its callbacks touch the adapters, the
        // empty-text views and the refresh layout.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open rule panel closes first, then the upload chooser, and back leaves
        // the screen only when both are hidden.
        if (dialogContainer != null && dialogContainer.getVisibility() == View.VISIBLE) {
            hideDialog();
        } else if (uploadLayout != null && uploadLayout.getVisibility() == View.VISIBLE) {
            showUploadLayout(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Any other request code, or any result other than RESULT_OK, leaves the lists as they
            // are.
            switch (requestCode) {
                case 119://刷新列表
                    loadData();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        mTitleBar.titleView.setText("全民大舞台");
        mTitleBar.actionView.setVisibility(View.GONE);
        hotListView = (WqRecyclerView) findViewById(R.id.hot_list_view);
        hotNoneText = (TextView) findViewById(R.id.tv_hot_none);
        myListView = (WqRecyclerView) findViewById(R.id.my_list_view);
        myNoneText = (TextView) findViewById(R.id.tv_my_none);
        uploadLayout = (FrameLayout) findViewById(R.id.layout_upload);

        hotAdapter = new CardRecyclerAdapter(mContext, getRefer());
        // Popular videos sit two per row in a vertical grid; nested scrolling is turned off for
        // this grid so the enclosing layout does the scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        hotListView.setLayoutManager(layoutManager);
        hotListView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(mContext, 12.0F), false, hotAdapter));
        hotListView.setNestedScrollingEnabled(false);
        hotListView.setAdapter(hotAdapter);
        // Pull handling belongs to refreshLayout alone, so both lists opt out with setNoRefresh.
        hotListView.setNoRefresh(true);

        myAdapter = new CardRecyclerAdapter(mContext, getRefer());
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        myListView.setLayoutManager(myLayoutManager);
        myListView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(mContext, 12.0F), myAdapter, true));
        myListView.setAdapter(myAdapter);
        myListView.setNoRefresh(true);

        refreshLayout = (WqVerRefreshLayout) findViewById(R.id.refresh_view);
        // Only pull-down is used: load-more is disabled and onPullUp does nothing.
        refreshLayout.setNoMoreLoad(true);
        refreshLayout.setOnPullDownListener(this);

        dialogContainer = findViewById(R.id.dialog_container);
        dialogParent = (RelativeLayout) findViewById(R.id.rl_dialog_parent);
        ViewGroup.LayoutParams params = dialogParent.getLayoutParams();
        // The rule box takes 90% of screen width and 70% of screen height; for example, 1080×1920
        // gives 972×1344. The params object is changed in place before the first layout.
        params.width = DisplayUtils.getScreenWidth(mContext) * 9 / 10;
        params.height = DisplayUtils.getScreenHeight(mContext) * 7 / 10;

        // Tapping the container outside a panel hides whichever rule panel is open.
        dialogContainer.setOnClickListener(v -> {
            hideDialog();
        });
        findViewById(R.id.ll_skill_rule).setOnClickListener(v -> showSkillRule(true));
        findViewById(R.id.iv_match).setOnClickListener(v -> showMatchRule(true));
        findViewById(R.id.tv_my_more).setOnClickListener(v -> openMyUpload());
        findViewById(R.id.tv_upload).setOnClickListener(v -> {
            // The upload button toggles: it opens the chooser when it is hidden and closes it when
            // it is shown.
            showUploadLayout(uploadLayout.getVisibility() != View.VISIBLE);
        });
    }

    @Override
    public void onPullDown() {
        loadData();
    }

    @Override
    public void onPullUp() {}

    private void hideDialog() {
        // Both panels are hidden because either one may be open; this also inflates any panel not
        // yet created.
        showSkillRule(false);
        showMatchRule(false);
    }

    private void showSkillRule(boolean show) {
        if (skillRuleView == null) {
            skillRuleView = LayoutInflater.from(mContext).inflate(R.layout.include_skill_rule_view, null);
            // An empty click handler consumes taps on the panel, so they do not reach the
            // container's hide listener.
            skillRuleView.setOnClickListener(v -> {
                //do nothing
            });
            dialogParent.addView(skillRuleView);
            // Inflating with a null parent leaves no layout params. They are therefore read after
            // addView, once the parent has supplied them, and then set to full width and wrapped
            // height.
            ViewGroup.LayoutParams params = skillRuleView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int visibility = show ? View.VISIBLE : View.GONE;
        // The container and the panel share one visibility, so hiding this panel also hides the
        // container even if the other panel were showing.
        dialogContainer.setVisibility(visibility);
        skillRuleView.setVisibility(visibility);
    }

    private void showMatchRule(boolean show) {
        if (matchRuleView == null) {
            matchRuleView = LayoutInflater.from(mContext).inflate(R.layout.include_skill_match_rule_view, null);
            // Unlike the skill rule panel, this one has its own confirm button that closes it.
            matchRuleView.findViewById(R.id.tv_match_sure).setOnClickListener(v -> showMatchRule(false));
            matchRuleView.setOnClickListener(v -> {
                //do nothing
            });
            dialogParent.addView(matchRuleView);
            ViewGroup.LayoutParams params = matchRuleView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int visibility = show ? View.VISIBLE : View.GONE;
        dialogContainer.setVisibility(visibility);
        matchRuleView.setVisibility(visibility);

        // Only showing the panel is tracked, not hiding it; the refer value is written out here
        // rather than taken from getRefer.
        if (show) {
            EventTracker.getInstance().trackEvent("btncli", new String[]{"type:show_slogan", "refer:talent_show"});
        }
    }

    /**
     * 上传方式
     */
    private void initUploadMethodView() {
        // A child count above zero means the chooser is already inflated, so repeated shows reuse
        // it.
        if (uploadLayout != null && uploadLayout.getChildCount() <= 0) {
            View methodView = LayoutInflater.from(mContext).inflate(R.layout.include_skill_upload_method_view, null);
            methodView.findViewById(R.id.view_hide_upload).setOnClickListener(v -> showUploadLayout(false));
            methodView.findViewById(R.id.tv_camera).setOnClickListener(v -> openCameraUpload());
            methodView.findViewById(R.id.tv_local).setOnClickListener(v -> openLocalUpload());
            uploadLayout.addView(methodView);
        }
    }

    /**
     * 显示上传布局
     * @param show 是否显示
     */
    private void showUploadLayout(boolean show) {
        if (show) {
            //先登录
            if (!UserHelper.requireLogin(mContext, getRefer(), true)) {
                // If login is still needed, the call returns false and the panel keeps its current
                // visibility.
                return;
            }
            initUploadMethodView();
        }
        uploadLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 打开我的上传
     */
    private void openMyUpload() {
        // Opens the user's upload screen only when requireLogin reports that the user is logged
        // in.
        if (UserHelper.requireLogin(mContext, getRefer(), true)) {
            UploadControlActivity.invoke(mContext, getRefer());
        }
    }

    /**
     * 拍摄
     */
    private void openCameraUpload() {
        // The upload mode goes in as a string argument, and the chooser is closed after launching
        // so it is gone when the user returns.
        UploadControlActivity.invoke(mContext, "upload_camera_video", getRefer());
        EventTracker.getInstance().trackEvent("btncli", new String[] {"type:shoot", "refer:" + getRefer()});
        showUploadLayout(false);
    }

    /**
     * 选择本地
     */
    private void openLocalUpload() {
        UploadControlActivity.invoke(mContext, "upload_photo_video", getRefer());
        EventTracker.getInstance().trackEvent("btncli", new String[] {"type:photo", "refer:" + getRefer()});
        showUploadLayout(false);
    }

    private void loadData() {
        ApiRequest request = new ApiRequest() {
            @Override
            protected void onSuccess(Object obj) {
                // The response is cast to SkillVideoContent, the class passed to start below.
                onContentLoaded((SkillVideoContent) obj);
            }

            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                // No query parameters are added beyond what a fresh RequestParams supplies.
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().talentShowUrl);
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                onLoadFailed();
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                onLoadFailed();
            }

            protected void onContentLoaded(SkillVideoContent content) {
                // Ends the pull-down animation on the success path as well as the error paths.
                refreshLayout.finishAll();
                if (content == null || !content.success) {
                    // Uses the server message first. Otherwise it picks a message by network
                    // state: connected means a service fault, disconnected means the user should
                    // check the network.
                    String errMsg = (content != null && StringUtils.isNotEmpty(content.msg))
                            ? content.msg : (NetworkUtil.isConnected(mContext) ? "服务异常，请稍后重试！" : "加载数据失败，请检查网络后重试！");
                    CommonUtils.showToast(errMsg);
                } else {
                    // Clearing before adding keeps a reload from duplicating cards; a failed
                    // response skips this branch, so the old lists stay.
                    hotAdapter.clearData();
                    myAdapter.clearData();
                    // toCards returns null for empty input, hence the isEmpty checks before
                    // adding.
                    content.hotCards = toCards(content.hotVideos);
                    content.uploadCards = toCards(content.uploadVideos);

                    if (!CommonUtils.isEmpty(content.hotCards)) {
                        hotAdapter.addData(content.hotCards);
                    }
                    if (!CommonUtils.isEmpty(content.uploadCards)) {
                        myAdapter.addData(content.uploadCards);
                    }

                    hotAdapter.notifyDataChanged();
                    myAdapter.notifyDataChanged();
                }
                // Runs after every response, so a list left with zero cards shows its empty-state
                // text.
                refreshEmptyViews();
            }

            private void onLoadFailed() {
                refreshLayout.finishAll();
                refreshEmptyViews();
                // No server message exists on this path, so only the network-based text is shown.
                CommonUtils.showToast(NetworkUtil.isConnected(mContext) ? "服务异常，请稍后重试！" : "加载数据失败，请检查网络后重试！");
            }

            private void refreshEmptyViews() {
                // Each empty text is shown exactly when its adapter has zero items; for example, 0
                // uploads and 6 hot cards shows only myNoneText.
                hotNoneText.setVisibility(hotAdapter.getDataCount() > 0 ? View.GONE : View.VISIBLE);
                myNoneText.setVisibility(myAdapter.getDataCount() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        // Asynchronous: the callbacks above run later, and only they update the views.
        request.start(SkillVideoContent.class);
    }

    private List<CardContent.Card> toCards(List<Video> videos) {
        // Returns null, not an empty list, when videos is null or empty; three videos give three
        // cards in the same order, each with ct "skill_video".
        List<CardContent.Card> cards = null;
        if (!CommonUtils.isEmpty(videos)) {
            cards = new ArrayList<>();
            for (Video video: videos) {
                CardContent.Card card = new CardContent.Card();
                card.ct = "skill_video";
                card.video = video;
                cards.add(card);
            }
        }
        return cards;
    }
}
