package com.belvilor.android.general_aged.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.account.AccountAction;
import com.belvilor.android.general_aged.account.BindSnsListener;
import com.belvilor.android.general_aged.account.auth.AuthHandler;
import com.belvilor.android.general_aged.account.auth.AuthUserInfo;
import com.belvilor.android.general_aged.account.auth.OnAuthListener;
import com.belvilor.android.general_aged.ad.SystemUtil;
import com.belvilor.android.general_aged.ad.listener.MDownloadListener;
import com.belvilor.android.general_aged.ad.manager.DownloadApkManager;
import com.belvilor.android.general_aged.ad.model.WaquAdvertisement;
import com.belvilor.android.general_aged.content.BindSnsContent;
import com.belvilor.android.general_aged.live.liveinterface.WaquBridge;
import com.belvilor.android.general_aged.ui.extendviews.CommonWebView;

import unnamed.AppUtils;
import unnamed.BaseWebViewClient;
import unnamed.CommonUtils;
import unnamed.ConfigSyncManager;
import unnamed.ConfirmDialog;
import unnamed.ContactUploader;
import unnamed.Logger;
import unnamed.NotNullArg;
import unnamed.PrefUtil;
import unnamed.ProgressDialogUtils;
import unnamed.SdkVersionUtil;
import unnamed.SessionException;
import unnamed.ShareData;
import unnamed.StringUtils;
import unnamed.UserHelper;

/**
 * 抽象的通用webview页面，
 * 子类需要实现自己特有的处理逻辑
 */
public abstract class BaseWebviewActivity extends BaseActivity implements ContactUploader.ContactUploadCallback, View.OnClickListener {
    protected ProgressBar progressBar;
    protected CommonWebView webView;
    private CommonBridge bridge;
    protected ImageView backButton;
    protected ImageView forwardButton;
    protected ImageView refreshButton;
    private ProgressDialog progressDialog;
    protected boolean reloadAfterLogin;
    protected Message message;
    protected ShareData shareData;
    protected boolean resultPending;

    /** Shows layer_common_webview and binds its web view, progress bar and navigation buttons. */
    protected void setWebContentView() {
        setContentView(R.layout.layer_common_webview);
        webView = (CommonWebView) findViewById(R.id.common_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        backButton = (ImageView) findViewById(R.id.backward);
        forwardButton = (ImageView) findViewById(R.id.forward);
        refreshButton = (ImageView) findViewById(R.id.refresh);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    protected void loadUrl(String url) {
        if (bridge == null) {
            bridge = new CommonBridge();
            webView.addJavascriptInterface(bridge, "waqubridge");
            webView.setWebViewClient(new PageClient());
            webView.setWebChromeClient(new ProgressChromeClient());
            setupDownloadListener();
        }
        webView.loadWapUrl(url);
    }

    @Override
    protected void onDestroy() {
        //App退出页面后要清掉Webview的资源
        if (webView != null) {
            webView.cancelLongPress();
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (resultPending) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * 设置文件下载相关监听
     */
    protected void setupDownloadListener() {
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                Logger.log(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backward:  // 返回按钮
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.forward://下一页
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.refresh://刷新按钮
                webView.reload();
                break;

        }

    }

    private void openCommonPage(String url, String title) {
        Message message = new Message();
        message.title = title;
        message.source = getRefer();
        message.url = url;
        CommonWebviewActivity.start(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (Session.getInstance().getUserInfo() != null) {
                    if (webView != null) {
                        reloadAfterLogin = true;
                        loadUrl(webView.getLoadUrl());
                    }
                }
            } catch (SessionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理share事件之后的状态改变
     */
    protected void onShareDataChanged() {
        //do nothing
    }

    protected void onUrlStarted(String url) {
        //do nothing
    }

    /**
     * 处理分享事件逻辑
     *
     * @param shareChannel 获取分享相关数据成功之后的回调
     */
    public abstract void onShareCallback(String shareChannel);


    private AuthHandler authHandler;

    /**
     * 授权并绑定第三方账号（微信/支付宝）
     *
     * @param snsType 第三方账号类型
     */
    private void bindSns(String snsType) {
        if (authHandler == null) {
            authHandler = new AuthHandler();
        }
        authHandler.auth(this, snsType, new OnAuthListener() {
            @Override
            public void authSuccess(AuthUserInfo authUserInfo) {
                ProgressDialog dialog = ProgressDialog.show(BaseWebviewActivity.this, null, "正在进行绑定...", false, false);
                AccountAction.getInstance().didBindSNS(snsType, authUserInfo, new BindSnsListener() {

                    @Override
                    public void onBindSuccess(String snsType, BindSnsContent content) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        if (content != null && content.success) {
                            CommonUtils.showToast("绑定成功");
                            if (webView != null) {
                                webView.reload();
                            }
                        } else {
                            onBindFail(snsType);
                        }
                    }

                    @Override
                    public void onBindFail(String snsType) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        if ("02".equals(snsType)) {
                            CommonUtils.showToast("微信绑定失败，请重新绑定");
                        } else {
                            CommonUtils.showToast("支付宝绑定失败，请重新绑定");
                        }
                    }
                });
            }

            @Override
            public void authFail(int errCode) {
                CommonUtils.showToast(getString(R.string.auth_fail));
            }
        });
    }

    /**
     * 开始匹配通讯录的联系方式
     */
    private void startContactMatch() {
        if (PrefUtil.getBoolean("sp_verify_open", false)) {
            if (SdkVersionUtil.isAtLeastM()) {
                if (ContextCompat.checkSelfPermission(BaseWebviewActivity.this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        showContactsRationale(this);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 100);
                    }
                } else {
                    //获取通讯录
                    showLoading("正在识别徒弟...");
                    ContactUploader uploader = new ContactUploader();
                    uploader.uploadContactsInBackground(BaseWebviewActivity.this, BaseWebviewActivity.this);

                }
            } else {
                if (hasContacts(this)) {
                    showLoading("正在识别徒弟...");
                    ContactUploader uploader = new ContactUploader();
                    uploader.uploadContactsInBackground(BaseWebviewActivity.this, BaseWebviewActivity.this);

                } else {
                    AppUtils.openAppSettings(this);
                    CommonUtils.showToast("请打开权限管理->读取联系人信息,点击允许读取联系人!");
                }

            }
        }
    }

    /**
     * 通讯录中是否能读到联系人（低版本系统上借此判断是否有读取权限）
     */
    private boolean hasContacts(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"display_name"}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 弹出联系人权限获取提示对话框
     */
    private void showContactsRationale(final Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("允许读取通讯录后,更方便您查看您的徒弟,我们不做其它任何用途!");
        dialog.setPositiveButton("允许", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNullArg String[] permissions, @NotNullArg int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showLoading("正在识别徒弟...");
                    ContactUploader uploader = new ContactUploader();
                    uploader.uploadContacts(this);
                } else {
                    AppUtils.openAppSettings(this);
                    CommonUtils.showToast("通讯录权限获取失败,请到权限管理中允许读取联系人!");

                }
            }
        }
    }

    @Override
    public void onUploadSuccess() {
        if (null != webView) {
            webView.invokeJsFunction("refresh");
        }
        hideLoading();
        runOnUiThread(() -> CommonUtils.showToast("识别徒弟成功!"));

    }

    @Override
    public void onNothingToUpload() {
        hideLoading();
        runOnUiThread(() -> CommonUtils.showToast("您已经识别过徒弟了!"));
    }

    @Override
    public void onUploadFailure() {
        hideLoading();
        runOnUiThread(() -> CommonUtils.showToast("识别徒弟失败,请重试"));

    }

    @Override
    public void onContactsRead(boolean hasConatcts) {
        hideLoading();
        runOnUiThread(() -> CommonUtils.showToast("您的通讯录没有联系人!"));

    }

    private void showLoading(String msg) {
        runOnUiThread(() -> {
            if (progressDialog == null) {
                progressDialog = ProgressDialogUtils.showProgress(mContext, msg);
            } else {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            if (!isFinishing()) {
                progressDialog.show();
            }
        });
    }

    private void hideLoading() {
        runOnUiThread(() -> {
                    if (!isFinishing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

        );

    }

    /**
     * 注入到JS的bridge对象
     */
    public class CommonBridge extends WaquBridge {

        private WaquAdvertisement advertisement;

        public CommonBridge() {
            Logger.log("构造函数");
        }

        @JavascriptInterface
        @Override
        public void login() {
            UserInfo userInfo = null;
            try {
                userInfo = Session.getInstance().getUserInfo();
            } catch (SessionException e) {
                Logger.log(e);
            }
            if (userInfo != null && !userInfo.isSidUser() && webView != null) {
                loadUrl(webView.getLoadUrl());
            } else {
                LoginControllerActivity.startLogin(mContext, 0, getRefer(),
                        mContext.getString(R.string.login_tip_attention_anchor), "lp");
            }
        }

        /**
         * webview调用原生分享时，使用的方法
         *
         * @param channelType            渠道类型
         * @param h5share_url            分享路径
         * @param h5share_pic_url        分享图片
         * @param h5share_pic_title      分享图片标题
         * @param h5share_pic_desc       分享图片描述
         * @param h5share_callback_param 回调方法参数
         */
        @JavascriptInterface
        @Override
        public void onGetShareData(String channelType, String h5share_url, String h5share_pic_url,
                                   String h5share_pic_title, String h5share_pic_desc, String h5share_callback_param) {
            if (StringUtils.isNotEmpty(channelType)) {
                runOnUiThread(() -> onShareCallback(channelType));
            }
            if (StringUtils.isEmpty(h5share_url)) {
                return;
            }
            shareData = new ShareData();
            if (StringUtils.isNotEmpty(h5share_url)) {
                shareData.shareUrl = h5share_url;
            }
            if (StringUtils.isNotEmpty(h5share_pic_url)) {
                shareData.shareIcon = h5share_pic_url;
            }
            if (StringUtils.isNotEmpty(h5share_pic_title)) {
                shareData.shareTitle = h5share_pic_title;
            }
            if (StringUtils.isNotEmpty(h5share_pic_desc)) {
                shareData.shareDesc = h5share_pic_desc;
            }
            if (StringUtils.isNotEmpty(h5share_callback_param)) {
                shareData.shareCallback = h5share_callback_param;
            }
            runOnUiThread(() -> onShareDataChanged());

        }

        /**
         * 传入广告内容，判断应用状态
         *
         * @param appadDataJson 广告信息串
         * @return 应用状态
         */
        @JavascriptInterface
        @Override
        public int getAppStatus(String appadDataJson) {
            int appStatus = 0;
            if (StringUtils.isEmpty(appadDataJson)) {
                return appStatus;
            }
            advertisement = ConfigSyncManager.parseAdvertisement(appadDataJson);
            if (advertisement == null) {
                return appStatus;
            }
            appStatus = SystemUtil.getAppStatus(mContext, advertisement);
            if (appStatus == 3) {
                trackAdDownload(advertisement);
            }
            return appStatus;
        }

        /**
         * 关闭widget页面
         */
        @JavascriptInterface
        @Override
        public void closeWebview() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && !mContext.isFinishing()) {
                        mContext.finish();
                    }

                }
            });


        }

        private void trackDownloadForUrl(String appadDataJson) {
            if (StringUtils.isEmpty(appadDataJson)) {
                return;
            }
            WaquAdvertisement advertisement = ConfigSyncManager.parseAdvertisement(appadDataJson);
            if (advertisement == null) {
                return;
            }
            // 获取安装包状态
            if (3 == SystemUtil.getAppStatus(mContext, advertisement)) {
                trackAdDownload(advertisement);
            }

        }

        private void trackAdDownload(WaquAdvertisement advertisement) {

            DownloadApkManager.getInstance().setDownloadListenerr(advertisement, new MDownloadListener() {

                @Override
                public void update(String id, String title, long fileSize, long downedSize) {
                    if (CommonBridge.this.advertisement != null && StringUtils.isNotEmpty(CommonBridge.this.advertisement.adid) &&
                            StringUtils.isNotEmpty(id) && id.equals(CommonBridge.this.advertisement.adid) && webView != null) {

                        webView.invokeJsFunction("initProgressBar", (100 * downedSize) / fileSize);
                    }

                }

                @Override
                public void start(String id, String title, long fileSize) {

                }

                @Override
                public void finish(String id, String title, String path) {
                    if (webView != null) {
                        webView.invokeJsFunction("initProgressBar", 100);
                    }

                }

                @Override
                public void error(String id, String error) {
                    if (webView != null) {
                        webView.invokeJsFunction("initGameButton");
                    }
                }
            });
        }

        /**
         * 下载应用程序
         *
         * @param appadDataJson 广告信息json串
         */
        @JavascriptInterface
        @Override
        public void downloadApp(String appadDataJson) {
            WaquAdvertisement advertisement = ConfigSyncManager.parseAdvertisement(appadDataJson);

            if (advertisement == null) {
                return;
            }
            DownloadApkManager.startApkDownLoadService();
            // 再开启这个应用的下载
            DownloadApkManager.getInstance().startApkDownLoad(advertisement);
            trackDownloadForUrl(appadDataJson);

        }

        /**
         * 复制内容到剪切板
         *
         * @param content 要复制的内容
         */
        @JavascriptInterface
        @Override
        public void copyContent(String content) {
            if (StringUtils.isEmpty(content)) {
                return;
            }
            AppUtils.copyToClipboard(content);
        }


        @JavascriptInterface
        @Override
        public void bindWeixin() {
            //绑定微信
            bindSns("02");
        }

        @JavascriptInterface
        @Override
        public void bindAliPay() {
            //绑定支付宝
            bindSns("04");
        }

        @JavascriptInterface
        @Override
        public void jumpHome() {
            MainTabActivity.startWithTab(BaseWebviewActivity.this, 0);
        }

        @Override
        @JavascriptInterface
        public void openPage(String url, String title) {
            openCommonPage(url, title);
        }

        @Override
        @JavascriptInterface
        public void recomVideoByMaster() {
            MasterRecomVideoActivity.startMasterRecom(BaseWebviewActivity.this, getRefer());

        }

        @Override
        @JavascriptInterface
        public void withdrawCash() {
            if (UserHelper.requireBindMobile(mContext, getRefer(), true)) {
                WithdrawMoneyActivity.start(BaseWebviewActivity.this, getRefer());
            }
        }

        /**
         * 前端调用app的 更新主页面 奖券数的方法
         *
         * @param num 奖券数
         */
        @Override
        @JavascriptInterface
        public void updateTicketNum(int num) {
            Intent intent = new Intent();
            intent.setAction("flag_update_ticket_number");
            intent.putExtra("action_update_ticket_number", num);
            LocalBroadcastManager.getInstance(BaseWebviewActivity.this).sendBroadcast(intent);
        }

        /**
         * 前端调用app的 更新主页面 VIP时长的方法
         *
         * @param num VIP时长
         */
        @Override
        @JavascriptInterface
        public void updateVipTime(int num) {
            Intent intent = new Intent();
            intent.setAction("flag_update_vip_time");
            intent.putExtra("action_update_vip_time", num);
            LocalBroadcastManager.getInstance(BaseWebviewActivity.this).sendBroadcast(intent);
        }


        @Override
        @JavascriptInterface
        public void jumpJingpin() {
            MainTabActivity.startWithTab(BaseWebviewActivity.this, 1);
        }

        @Override
        @JavascriptInterface
        public void matchContants() {
            startContactMatch();
        }

        @Override
        @JavascriptInterface
        public void openWallet() {
            UserWalletActivity.invoke(mContext, getRefer(), "bean");
        }

        @Override
        @JavascriptInterface
        public void refreshPrePage() {
            if (!resultPending) {
                resultPending = true;
            }
        }

        @JavascriptInterface
        @Override
        public void share(int[] fileDescriptors, int type, String title, String desc, String h5Url, String imgUrl) {
            ShareData data = null;
            if (3 == type) {
                //H5链接分享的形式
                data = new ShareData();
                data.shareTitle = title;
                data.shareDesc = desc;
                data.shareUrl = h5Url;
                data.shareIcon = imgUrl;
            }
            BlutoothShareActivity.start(BaseWebviewActivity.this,getRefer(),"",type,data,fileDescriptors);
        }


        @JavascriptInterface
        @Override
        public void bindPhone() {
            MobilePhoneBindActivity.invoke(BaseWebviewActivity.this, getRefer());
        }

        @Override
        @JavascriptInterface
        public String getAk(long time) {
            return super.getAk(time);
        }
    }

    /**
     * webview相关监听
     */
    class PageClient extends BaseWebViewClient {
        private PageClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onUrlStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("------loadUrl = " + url);
            webView.injectToken();
            if (reloadAfterLogin) {
                reloadAfterLogin = false;
                webView.clearHistory();
            }
            if (url.startsWith("http")) {
                if (null != forwardButton) {
                    if (webView.canGoForward()) {
                        forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.web_forward));

                    } else {
                        forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.web_forward_gray));

                    }
                }
                if (null != backButton) {
                    if (webView.canGoBack()) {
                        backButton.setImageDrawable(getResources().getDrawable(R.drawable.web_backward));

                    } else {
                        backButton.setImageDrawable(getResources().getDrawable(R.drawable.web_backward_gray));

                    }
                }
                Logger.log("---------onPageFinished: " + webView.getSettings().getUserAgentString());
                super.onPageFinished(view, url);
            } else {
                webView.stopLoading();
            }
        }

    }

    /**
     * webview对于进度变化的监听
     */
    class ProgressChromeClient extends WebChromeClient {
        private int progressStep = 1;

        private ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            if (newProgress / 10 > progressStep) {
                view.loadUrl(webView.getShareBridgeData());
                progressStep = newProgress / 10;
            }
            if (newProgress == 100) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                progressStep = 1;
            }
        }
    }
}
