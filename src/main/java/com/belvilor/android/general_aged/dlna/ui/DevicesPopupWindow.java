/*
 * Dialog listing DLNA devices from the list held by the DlnaHelper singleton. Building it binds
 * the UPnP service through a connection that calls back into deviceAdd and deviceRem, and both
 * update the list on the UI thread. Picking a row makes that device the helper's target and
 * notifies the chooser listener. If the list is still empty after a 10 second wait, an error view
 * with a retry button appears, and retry starts a fresh search and a new wait.
 */
package com.belvilor.android.general_aged.dlna.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.dlna.adapter.DeviceAdapter;
import com.belvilor.android.general_aged.dlna.cling.android.AndroidUpnpServiceImpl;
import com.belvilor.android.general_aged.dlna.content.DeviceItem;
import com.belvilor.android.general_aged.dlna.helper.DlnaHelper;
import com.belvilor.android.general_aged.dlna.helper.MySerceConnection;
import com.belvilor.android.general_aged.dlna.listener.DeviceAdOrRemLis;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.widget.ScrollOverListView;

import java.util.List;

import unnamed.CommonUtils;

public class DevicesPopupWindow extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener,DeviceAdOrRemLis,ScrollOverListView.OnPullDownListener{

    private BaseActivity mContext;

    private DeviceAdapter mAdapter;

    private ScrollOverListView mListView;

    private TextView mReSearch;

    private RelativeLayout mStatusView;

    /**
     * The same list object the helper holds, shared with the adapter rather than copied, so edits
     * here are visible to both.
     */
    private List<DeviceItem> mDeviceItems;

    private DlnaHelper.DlnaChooseDeviceListener mDlnaControlListener;

    private MySerceConnection mMySerceConnection;

    public DevicesPopupWindow(Context context, DlnaHelper.DlnaChooseDeviceListener controlListener) {
        super(context,R.style.dialog_style);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.mContext = (BaseActivity) context;
        setOwnerActivity(mContext);
        this.mDlnaControlListener = controlListener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.cling_device_activity);
        findViewById(R.id.v_root_container).setOnClickListener(this);
        mReSearch = (TextView) findViewById(R.id.tv_retry);
        mListView = (ScrollOverListView) findViewById(R.id.device_listview);
        mStatusView = (RelativeLayout) findViewById(R.id.error);
        mListView.setOnPullDownListener(this);
        mReSearch.setOnClickListener(this);

        mDeviceItems = DlnaHelper.getInstance().mDeviceItems;
        mAdapter = new DeviceAdapter(mContext, 0, mDeviceItems);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setHeaderState(2);

        // Initial 10 second (10 * 1000 ms) timeout: the error view appears only if nothing was
        // found, but the refresh indicator is always stopped.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isEmpty(mDeviceItems)) {
                    mStatusView.setVisibility(View.VISIBLE);
                }
                mListView.onRefreshComplete();
            }
        }, 10 * 1000);

        mMySerceConnection = DlnaHelper.getInstance().getServiceConnection(this);
        // Binds through the application context with BIND_AUTO_CREATE, so the service is created
        // if it is not already running, and the connection's onServiceConnected does the rest.
        WaquApplication.getInstance().bindService(new Intent(WaquApplication.getInstance(), AndroidUpnpServiceImpl.class),mMySerceConnection, Context.BIND_AUTO_CREATE);
    }

    public void showDialog() {
        // Shows only while the owning activity is alive and the dialog is not already visible,
        // because showing over a finishing activity can fail.
        if (mContext != null && !mContext.isFinishing() && !isShowing()) {
            show();
        }
    }

    public void disMiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Rows are offset by one, so tapping position 1 selects index 0.
        if (CommonUtils.isEmpty(mDeviceItems) || mDeviceItems.get(position - 1) == null) {
            return;
        }
        // When nothing is being cast, choosing the current target again still calls chooseDevice.
        if (DlnaHelper.isShooting && DlnaHelper.getInstance().mTargetDeviceItem != null && DlnaHelper.getInstance().mTargetDeviceItem.equals(mDeviceItems.get(position - 1))) {
            // 投放中的设备重复点击不处理事件
            return;
        }

        DlnaHelper.getInstance().mTargetDeviceItem = mDeviceItems.get(position - 1);
        if (mDlnaControlListener != null) {
            mDlnaControlListener.chooseDevice();
        }
        // Redraws the rows after the target has changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Any other click, including the root container around the list, closes the dialog.
        if (v == mReSearch) {
            mListView.setHeaderState(2);
            mStatusView.setVisibility(View.GONE);
            onRefresh();
        } else {
            dismiss();
        }
    }

    /**
     * Unlike the first timeout, this one stops the indicator only when the list is still empty; if
     * a device arrived, deviceAdd has already stopped it.
     */
    @Override
    public void onRefresh() {
        DlnaHelper.getInstance().refreshDevices();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isEmpty(mDeviceItems)) {
                    mStatusView.setVisibility(View.VISIBLE);
                    mListView.onRefreshComplete();
                }
            }
        }, 10 * 1000);
    }

    @Override
    public void onMore() {

    }

    /**
     * This can run off the UI thread, so the list and views are changed on it. Duplicates, judged
     * by equals through contains, are skipped, but the error view is still hidden and the refresh
     * still ends.
     */
    @Override
    public void deviceAdd(final DeviceItem di) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!mDeviceItems.contains(di)) {
                    mDeviceItems.add(di);
                    mAdapter.notifyDataSetChanged();
                }
                if (!CommonUtils.isEmpty(mDeviceItems)) {
                    mStatusView.setVisibility(View.GONE);
                }
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Removes by equals; once the last device is gone, the error view returns.
     */
    @Override
    public void deviceRem(final DeviceItem di) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mDeviceItems.remove(di);
                mAdapter.notifyDataSetChanged();
                if (CommonUtils.isEmpty(mDeviceItems)) {
                    mStatusView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
