/*
 * A WebView set up for the app's web pages, with JavaScript and DOM storage on and the app name
 * and version appended to the user agent. Pages load through loadWapUrl, which passes the address
 * through UserHelper.buildRequestUrl and remembers the result for getLoadUrl. The remaining
 * methods build javascript: URLs to read share data from the page's meta tags, inject the login
 * token and call page functions. evaluateJs posts its load to the UI thread of the Activity in
 * context.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;

import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.UserHelper;

public class CommonWebView extends WebView {
    public static final String BRIDGE_NAME = "waqubridge";

    private String currentUrl;
    /**
     * Used to start activities and by evaluateJs, which casts it to Activity and returns early
     * when it is null.
     */
    private Context context;

    public CommonWebView(Context context) {
        super(context);
        init(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        configureSettings();
    }

    /**
     * 初始化Webview
     */
    private void configureSettings() {
        // Any exception here is caught and ignored, so the settings after the failing call are
        // skipped and stay at their defaults.
        try {
            WebSettings webSettings = getSettings();
            if (webSettings != null) {
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setBlockNetworkImage(false);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setUserAgentString(new StringBuilder(webSettings.getUserAgentString()).append(" ").append("Waqu/android Version/").
                        append(Application.getInstance().getVersionName()).toString());
            }
        } catch (Exception e) {
            //设置失败时不作处理
        }
    }

    public void loadWapUrl(String wapUrl) {
        // An empty address is ignored, and the last loaded address stays in currentUrl.
        if (StringUtils.isEmpty(wapUrl)) {
            return;
        }
        currentUrl = UserHelper.buildRequestUrl(wapUrl);
        this.loadUrl(currentUrl);
        Logger.debug("request url ------> wap : " + currentUrl);
    }

    public String getLoadUrl() {
        // Returns an empty string before any page has been loaded.
        return StringUtils.isNotEmpty(currentUrl) ? currentUrl : "";
    }

    public void openInBrowser(String url) {
        // The intent carries only the parsed url as data; failures such as no activity handling it
        // are logged, not thrown.
        try {
            Intent intentNull = new Intent();
            intentNull.setData(Uri.parse(url));
            context.startActivity(intentNull);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /*
    * 获取分享信息
    * */
    public String getShareBridgeData() {
        // Loading the returned string calls onGetShareData on the window object named BRIDGE_NAME
        // with six strings, in this order: the contents of the webview-title, share-url,
        // share-icon, share-title, share-desc and share-callback meta tags, each '' when the tag
        // is missing. Nothing runs until the caller loads the string.
        return "javascript:window." +
                BRIDGE_NAME + ".onGetShareData(" +
                "document.querySelector('meta[name=\"webview-title\"]')?document.querySelector('meta[name=\"webview-title\"]').getAttribute('content'):\'\'," +
                "document.querySelector('meta[name=\"share-url\"]')?document.querySelector('meta[name=\"share-url\"]').getAttribute('content'):\'\'," +
                "document.querySelector('meta[name=\"share-icon\"]')?document.querySelector('meta[name=\"share-icon\"]').getAttribute('content'):\'\'," +
                "document.querySelector('meta[name=\"share-title\"]')?document.querySelector('meta[name=\"share-title\"]').getAttribute('content'):\'\'," +
                "document.querySelector('meta[name=\"share-desc\"]')?document.querySelector('meta[name=\"share-desc\"]').getAttribute('content'):\'\'," +
                "document.querySelector('meta[name=\"share-callback\"]')?document.querySelector('meta[name=\"share-callback\"]').getAttribute('content'):\'\');";
    }

    /**
     * 注入token
     */
    public void injectToken() {
        // When the user is not logged in, the string is empty, so nothing is loaded.
        String tokenStr = getTokenStr();
        if (StringUtils.isNotEmpty(tokenStr)) {
            loadUrl(tokenStr);
        }
    }

    public String getTokenStr() {
        // A logged-in user with token abc gives javascript:!function(){ window.token='abc'}(); and
        // missing user info gives an empty token.
        return Session.getInstance().isLogined() ? String.format("javascript:!function(){ window.token='%1$s'}();",
                Session.getInstance().getCurUserInfo() == null ? "" : Session.getInstance().getCurUserInfo().token) : "";
    }

    /**
     * 调用Js方法，参数以逗号连接
     */
    public void invokeJsFunction(String functionName, Object... args) {
        if (StringUtils.isEmpty(functionName)) {
            return;
        }
        StringBuilder sb = new StringBuilder("");
        // Arguments are joined with commas into one string, so evaluateJs passes them as a single
        // quoted argument; arguments 1 and x become fn('1,x'). With no arguments, the string is
        // empty and the call becomes fn().
        for (int i = 0; i <= args.length - 1; i++) {
            sb.append(args[i].toString());
            if (i != args.length - 1) {
                sb.append(",");
            }
        }
        evaluateJs(functionName, sb.toString());
    }

    //调用通用的js方法
    public void evaluateJs(String functionName, String arg) {
        if (StringUtils.isEmpty(functionName) || context == null) {
            return;
        }
        // The argument is placed between single quotes as it is.
        String url = StringUtils.isNotEmpty(arg) ? "javascript: " + functionName + "('" + arg + "')" : "javascript: " + functionName + "()";
        Logger.debug("-------url= " + url);
        final String jsCode = url;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(jsCode);
            }
        });
    }
}
