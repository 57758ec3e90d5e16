package com.belvilor.android.general_aged.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import unnamed.StringUtils;

/**
 * A web page screen that hears when a share went through and then calls the page's share callback
 * (from its share-callback meta). Subclasses learn when a page starts (onUrlChanged) and when its
 * share data has been read from the loaded page (onWebLoaded).
 */
public abstract class BaseReceiverWebviewActivity extends BaseWebviewActivity {

    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (webView != null && shareData != null && StringUtils.isNotEmpty(shareData.shareCallback)) {
                webView.invokeJsFunction(shareData.shareCallback);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("action_share_success");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shareReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(shareReceiver);
        super.onDestroy();
    }

    @Override
    protected void onUrlStarted(String url) {
        onUrlChanged(url);
    }

    @Override
    protected void onShareDataChanged() {
        onWebLoaded();
    }

    @Override
    public void onShareCallback(String shareChannel) {
    }

    protected abstract void onWebLoaded();

    public abstract void onUrlChanged(String url);
}
