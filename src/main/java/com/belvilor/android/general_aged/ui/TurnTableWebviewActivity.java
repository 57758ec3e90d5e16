/*
 * Shows a Message's URL in a web view with a transparent background over a full-screen layout, and
 * tapping that layout closes the screen. The message arrives as a serializable extra; if it is
 * missing or its url is empty, the screen finishes at once. onResume logs the page using the
 * message's refer, source and info, with fallbacks when they are empty, and closing uses no
 * transition animation.
 */
package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.extendviews.CommonWebView;

import unnamed.EventTracker;
import unnamed.StringUtils;

public class TurnTableWebviewActivity extends BaseReceiverWebviewActivity implements View.OnClickListener {

    private RelativeLayout contentLayout;

    public static void start(Context context, Message msg) {
        Intent intent = new Intent(context, TurnTableWebviewActivity.class);
        intent.putExtra("extra_message", msg);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableAnalytics(false);
        initTitleBar = false;
        setContentView(R.layout.layer_turntable_webview);
        contentLayout = (RelativeLayout) findViewById(R.id.layer_content);
        webView = (CommonWebView) findViewById(R.id.common_webview);
        // A color of 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0);
        message = (Message) getIntent().getSerializableExtra("extra_message");
        contentLayout.setOnClickListener(this);
        // Nothing can be shown without a url, so the screen closes before loading.
        if (message == null || StringUtils.isEmpty(message.url)) {
            finish();
        } else {
            loadUrl(message.url);
        }
    }

    @Override
    protected void onResume() {
        // Empty or missing fields fall back: refer to "pcwv", source and info to "".
        String refer = message != null && !StringUtils.isEmpty(message.refer) ? message.refer : getRefer();
        String source = message != null && !StringUtils.isEmpty(message.source) ? message.source : "";
        String info = message != null && !StringUtils.isEmpty(message.info) ? message.info : "";

        EventTracker.getInstance().trackPage(new String[]{"refer:" + refer, "source:" + source, "info:" + info,
                "rseq:" + getReferSeq()});
        super.onResume();
    }

    @Override
    public String getRefer() {
        return "pcwv";
    }

    @Override
    protected void onWebLoaded() {

    }

    @Override
    public void onUrlChanged(String url) {

    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; only a tap on the content layout outside the
        // page closes the screen.
        super.onClick(v);
        if (v == contentLayout) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the screen vanish without an exit transition.
        overridePendingTransition(0, 0);
    }
}
