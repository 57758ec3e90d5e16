/*
 * Lists local videos so the user can pick one. Callers start the screen through invoke with a type
 * and a request code, so the screen runs for a result. The type is read once in initView and
 * passed to both LocalVideoProvider and ChooseVideoAdapter. Loading runs on a worker thread, and
 * the result is posted to the main looper, which fills the list and sets the status view. An
 * empty-error callback from the status view reruns the load.
 */
package com.belvilor.android.general_aged.pgc.upload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.pgc.upload.adapter.ChooseVideoAdapter;
import com.belvilor.android.general_aged.pgc.upload.choosevideo.LocalVideoProvider;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;

import java.util.List;

import unnamed.CommonUtils;

public class ChooseVideoActivity extends BaseActivity implements LoadStatusView.OnLoadErrorListener {

    public static final String TYPE = "type";
    public static final int LIVE_TYPE = 0;
    public static final int UPLOAD_TYPE = 1;
    public static final int CREATE_SNAP = 2;

    private ListView listView;
    private LoadStatusView mLoadStatusView;

    private Context context;
    private int type;
    private List<List<UploadingVideo>> localVideos;
    private ChooseVideoAdapter chooseVideoAdapter;


    /**
     * The type should be LIVE_TYPE, UPLOAD_TYPE or CREATE_SNAP; reqCode is handed back to the
     * caller's onActivityResult.
     */
    public static void invoke(Activity activity, int type, int reqCode) {
        Intent intent = new Intent(activity, ChooseVideoActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public String getRefer() {
        return "upload";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_video_activity);
        initView();
    }

    private void initView() {
        context = this;
        // When the intent has no type extra, the screen behaves as an upload chooser.
        type = getIntent().getIntExtra(TYPE, UPLOAD_TYPE);
        mTitleBar.setActionVisible(false);
        mTitleBar.extraView.setVisibility(View.GONE);
        mTitleBar.titleText.setText(R.string.upload_video);
        listView = (ListView) findViewById(R.id.local_video_views);
        mLoadStatusView = (LoadStatusView) findViewById(R.id.lsv_status);
        mLoadStatusView.setLoadErrorListener(this);
        // The loading status is shown before the worker starts, so it stays visible until the
        // posted result replaces it.
        showLoading();
        setData();
    }

    private void setData() {
        // Each call starts a fresh thread. localVideos is written on that thread and read only
        // inside the runnable it posts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalVideoProvider localVideoProvider = new LocalVideoProvider(context, type);
                localVideos = localVideoProvider.getLocalVideos();

                // Views may only be changed on the main thread, so the adapter and status updates
                // are posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is built only when the provider returned a non-null list;
                        // each load creates a new adapter.
                        if (localVideos != null && localVideos.size() >= 0) {
                            chooseVideoAdapter = new ChooseVideoAdapter(context, type);
                            chooseVideoAdapter.addAll(localVideos);
                            listView.setAdapter(chooseVideoAdapter);
                        }
                        // Status 3 is set first and is then overwritten with 1 when
                        // CommonUtils.isEmpty reports no videos.
                        mLoadStatusView.setStatus(3, getRefer());
                        if (CommonUtils.isEmpty(localVideos)) {
                            mLoadStatusView.setStatus(1, getRefer());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Load errors take no action here; only onEmptyError triggers a reload.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onEmptyError() {
        // Reloads without calling showLoading, so the status view stays as it was until the new
        // result arrives.
        setData();
    }


    public void showLoading() {
        mLoadStatusView.setStatus(0, getRefer());
    }
}
