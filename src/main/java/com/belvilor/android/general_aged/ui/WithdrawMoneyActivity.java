/*
 * Shows the user's balance and up to three withdrawal amounts, lets the user pick WeChat or Alipay
 * as the payout account, binds that account on demand, and submits the withdrawal. onCreate wires
 * the views and calls loadData, whose response goes through showContent into the shared fields
 * products, alipayBound and wechatBound. Clicks change selectedProductIndex, payType and snsType,
 * and withdraw, bindAccount and updatePayTypeView read those fields. A successful submit
 * re-renders the page with the returned content and sets withdrawSubmitted, which finish turns
 * into RESULT_OK for the caller.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.account.AccountAction;
import com.belvilor.android.general_aged.account.BindSnsListener;
import com.belvilor.android.general_aged.account.auth.AuthHandler;
import com.belvilor.android.general_aged.account.auth.AuthUserInfo;
import com.belvilor.android.general_aged.account.auth.OnAuthListener;
import com.belvilor.android.general_aged.content.BindSnsContent;
import com.belvilor.android.general_aged.content.WithdrawMoneyContent;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;

import java.util.List;

import unnamed.ApiUrls;
import unnamed.ConfirmDialog;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.NetworkUtil;
import unnamed.ProgressDialogUtils;
import unnamed.StringUtils;
import unnamed.WithdrawRequest;

/**
 * 提现页面
 */
public class WithdrawMoneyActivity extends BaseActivity implements View.OnClickListener, LoadStatusView.OnLoadErrorListener {

    private static final String PAY_TYPE_WECHAT = "wechat";
    private static final String PAY_TYPE_ALIPAY = "alipay";
    private LoadStatusView loadStatusView;
    private RelativeLayout firstTipLayout;
    private TextView balanceText;
    private TextView firstProductText;
    private TextView secondProductText;
    private TextView thirdProductText;
    private RelativeLayout wechatLayout;
    private TextView bindWechatTipText;
    private TextView bindWechatButton;
    private ImageView wechatCheckIcon;
    private RelativeLayout alipayLayout;
    private TextView bindAlipayTipText;
    private TextView bindAlipayButton;
    private ImageView alipayCheckIcon;
    private TextView withdrawFailTipText;
    private TextView withdrawButton;
    private ProgressDialog progressDialog;
    private AuthHandler authHandler;

    /**
     * Selected payout method; it decides which check icon and bind prompt updatePayTypeView shows
     * and which bound flag withdraw checks.
     */
    private String payType = PAY_TYPE_WECHAT;
    /**
     * Account type code passed to AuthHandler.auth and didBindSNS by bindAccount; the two layout
     * clicks set it together with payType, and the two bind buttons set it on their own.
     */
    private String snsType = "02";//02 微信(默认),04 支付宝
    /**
     * Index into products of the chosen amount; it starts at 0, and withdraw checks it against the
     * list size before use.
     */
    private int selectedProductIndex;
    /**
     * Null until the first successful load, so withdraw rejects a tap made before data arrives.
     */
    private List<WithdrawMoneyContent.Product> products;
    private boolean alipayBound;//是否已经绑定支付宝
    private boolean wechatBound;//是否已经绑定微信
    /**
     * Set only by a successful submit and cleared by a failed one; finish reads it to decide the
     * activity result.
     */
    private boolean withdrawSubmitted;

    public static void start(Activity context, String refer) {
        Intent intent = new Intent(context, WithdrawMoneyActivity.class);
        intent.putExtra("source_refer", refer);
        // The caller receives this screen's result under request code 152.
        context.startActivityForResult(intent, 152);
    }

    @Override
    public String getRefer() {
        return "withdraw";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_withdraw_money);
        initViews();
        loadData();
    }

    private void initViews() {
        mTitleBar.titleView.setText("零钱提现");
        mTitleBar.extraActionView.setVisibility(View.GONE);
        loadStatusView = (LoadStatusView) findViewById(R.id.lsv_context);
        firstTipLayout = (RelativeLayout) findViewById(R.id.rlayout_first_tip);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        firstProductText = (TextView) findViewById(R.id.tv_first_product);
        secondProductText = (TextView) findViewById(R.id.tv_second_product);
        thirdProductText = (TextView) findViewById(R.id.tv_third_product);
        wechatLayout = (RelativeLayout) findViewById(R.id.rlayout_withdraw_wx);
        bindWechatTipText = (TextView) findViewById(R.id.tv_bind_wx_tip);
        bindWechatButton = (TextView) findViewById(R.id.btn_bind_wechat);
        wechatCheckIcon = (ImageView) findViewById(R.id.check_bind_wechat);
        alipayLayout = (RelativeLayout) findViewById(R.id.rlayout_withdraw_alipay);
        bindAlipayTipText = (TextView) findViewById(R.id.tv_bind_alipay_tip);
        bindAlipayButton = (TextView) findViewById(R.id.btn_bind_alipay);
        alipayCheckIcon = (ImageView) findViewById(R.id.check_bind_alipay);
        withdrawFailTipText = (TextView) findViewById(R.id.tv_withdraw_fail_tip);
        withdrawButton = (TextView) findViewById(R.id.tv_withdraw_money_btn);

        firstTipLayout.setOnClickListener(this);
        firstProductText.setOnClickListener(this);
        secondProductText.setOnClickListener(this);
        thirdProductText.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        bindWechatButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        bindAlipayButton.setOnClickListener(this);
        withdrawFailTipText.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        loadStatusView.setLoadErrorListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a network the view gets status 2 and no request is made; otherwise status 0 is
        // set first and the callback replaces it with 3 on success or 4 on failure.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            loadStatusView.setStatus(2, getRefer());
        } else {
            loadStatusView.setStatus(0, getRefer());
            new WithdrawRequest().load(new WithdrawRequest.Callback() {

                @Override
                public void onSuccess(WithdrawMoneyContent content) {
                    loadStatusView.setStatus(3, getRefer());
                    showContent(content);
                }

                @Override
                public void onFail() {
                    loadStatusView.setStatus(4, getRefer());
                }
            });
        }
    }

    /**
     * 显示内容
     */
    private void showContent(WithdrawMoneyContent content) {
        // Stores the binding flags and product list so later clicks and withdraw work from the
        // latest server data, including the content returned after a submit.
        balanceText.setText(content.balance);
        this.alipayBound = content.bindAlipay;
        this.wechatBound = content.bindWechat;
        this.products = content.products;

        // The tip row shows only when the server sends non-empty tips text, and tapping it opens
        // the invite page from onClick.
        if (StringUtils.isNotEmpty(content.tips)) {
            firstTipLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_first_withdraw_tip)).setText(content.tips);
        } else {
            firstTipLayout.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(content.products)) {
            // A list longer than three matches no case, so the three views keep their earlier
            // visibility and text and only the first three entries can be picked.
            switch (content.products.size()) {
                case 1:
                    firstProductText.setVisibility(View.VISIBLE);
                    secondProductText.setVisibility(View.GONE);
                    thirdProductText.setVisibility(View.GONE);
                    firstProductText.setText(content.products.get(0).show);
                    break;
                case 2:
                    firstProductText.setVisibility(View.VISIBLE);
                    secondProductText.setVisibility(View.VISIBLE);
                    thirdProductText.setVisibility(View.GONE);
                    firstProductText.setText(content.products.get(0).show);
                    secondProductText.setText(content.products.get(1).show);
                    break;
                case 3:
                    firstProductText.setVisibility(View.VISIBLE);
                    secondProductText.setVisibility(View.VISIBLE);
                    thirdProductText.setVisibility(View.VISIBLE);
                    firstProductText.setText(content.products.get(0).show);
                    secondProductText.setText(content.products.get(1).show);
                    thirdProductText.setText(content.products.get(2).show);
                    break;
            }
            // 绘制产品布局
            layoutProductViews(content.products.size());
        } else {
            firstProductText.setVisibility(View.GONE);
            secondProductText.setVisibility(View.GONE);
            thirdProductText.setVisibility(View.GONE);
        }
        // Refreshes bind prompts for the current payType using the bound flags just loaded.
        updatePayTypeView();
    }

    @Override
    public void onError() {
        // Both load-error callbacks retry the whole load, which checks the network again first.
        loadData();
    }

    @Override
    public void onEmptyError() {
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Product views map to list indexes 0 to 2 in screen order; only the highlight changes
        // here, and the amount is read at submit time.
        if (view == firstProductText) {
            selectedProductIndex = 0;
            updateProductStyle();
        } else if (view == secondProductText) {
            selectedProductIndex = 1;
            updateProductStyle();
        } else if (view == thirdProductText) {
            selectedProductIndex = 2;
            updateProductStyle();
        } else if (view == wechatLayout) {
            // Switching the method also resets snsType so a later bind from withdraw targets the
            // same account type.
            payType = PAY_TYPE_WECHAT;
            this.snsType = "02";
            updatePayTypeView();
        } else if (view == alipayLayout) {
            payType = PAY_TYPE_ALIPAY;
            this.snsType = "04";
            updatePayTypeView();
        } else if (view == bindWechatButton) {
            this.snsType = "02";
            bindAccount();
        } else if (view == bindAlipayButton) {
            this.snsType = "04";
            bindAccount();
        } else if (view == withdrawFailTipText) {  // 查看实名认证教程
            Message message = new Message();
            message.url = ApiUrls.getInstance().guideCertUrl;
            message.title = "实名认证教程";
            message.source = getRefer();
            CommonWebviewActivity.start(this, message);
        } else if (view == withdrawButton) {
            withdraw();
        } else if (view == firstTipLayout) {
            // Opens the invite page with its own refer value, while openWebPage sets this screen's
            // refer as the source.
            openWebPage(ApiUrls.getInstance().pupilsPageUrl, "邀请徒弟赚零钱", "invite_apprentice");
        }
    }

    private void openWebPage(String url, String title, String refer) {
        Message message = new Message();
        message.title = title;
        message.refer = refer;
        message.source = getRefer();
        message.url = url;
        CommonWebviewActivity.start(this, message);
    }

    /**
     * 更新产品样式
     */
    private void updateProductStyle() {
        // Exactly one view gets the red background and red text, and the other two get gray and
        // black; an index outside 0 to 2 changes nothing.
        switch (selectedProductIndex) {
            case 0:
                firstProductText.setBackgroundResource(R.drawable.bg_corner_red_tran_5);
                secondProductText.setBackgroundResource(R.drawable.bg_corner_gray_tran_5);
                thirdProductText.setBackgroundResource(R.drawable.bg_corner_gray_tran_5);

                firstProductText.setTextColor(getResources().getColor(R.color.normal_red));
                secondProductText.setTextColor(getResources().getColor(R.color.text_color_main_black));
                thirdProductText.setTextColor(getResources().getColor(R.color.text_color_main_black));
                break;
            case 1:
                firstProductText.setBackgroundResource(R.drawable.bg_corner_gray_tran_5);
                secondProductText.setBackgroundResource(R.drawable.bg_corner_red_tran_5);
                thirdProductText.setBackgroundResource(R.drawable.bg_corner_gray_tran_5);

                firstProductText.setTextColor(getResources().getColor(R.color.text_color_main_black));
                secondProductText.setTextColor(getResources().getColor(R.color.normal_red));
                thirdProductText.setTextColor(getResources().getColor(R.color.text_color_main_black));
                break;
            case 2:
                firstProductText.setBackgroundResource(R.drawable.bg_corner_gray_tran_5);
                secondProductText.setBackgroundResource(R.drawable.bg_corner_gray_tran_5);
                thirdProductText.setBackgroundResource(R.drawable.bg_corner_red_tran_5);

                firstProductText.setTextColor(getResources().getColor(R.color.text_color_main_black));
                secondProductText.setTextColor(getResources().getColor(R.color.text_color_main_black));
                thirdProductText.setTextColor(getResources().getColor(R.color.normal_red));
                break;
        }
    }

    /**
     * 排版产品布局
     */
    private void layoutProductViews(int count) {
        // Four 12dp gaps are taken from the screen width and the rest is split into three square
        // cells, e.g. a 1080px screen at density 3 gives 36px gaps, 1080 - 144 = 936 and 312px
        // cells; two products keep the same cell size and do not stretch.
        int spaceWidth = DisplayUtils.dipToPx(this, 12.0F);
        int avliableWidth = DisplayUtils.getScreenWidth(this) - 4 * spaceWidth;
        int itemWidth = avliableWidth / 3;
        int itemHeight = avliableWidth / 3;

        // Sizes are written straight into the existing layout params.
        firstProductText.getLayoutParams().width = itemWidth;
        firstProductText.getLayoutParams().height = itemHeight;

        secondProductText.getLayoutParams().width = itemWidth;
        secondProductText.getLayoutParams().height = itemHeight;

        if (count < 3) {
            thirdProductText.setVisibility(View.GONE);
        } else {
            thirdProductText.setVisibility(View.VISIBLE);
            thirdProductText.getLayoutParams().width = itemWidth;
            thirdProductText.getLayoutParams().height = itemHeight;
        }
    }

    /**
     * 更新支付方式
     */
    private void updatePayTypeView() {
        // Only the selected method can show its bind button and tip, and only while it is unbound;
        // the other method's prompts are always hidden, whatever its bound state.
        switch (payType) {
            case PAY_TYPE_ALIPAY:
                alipayCheckIcon.setImageResource(R.drawable.ic_selected_sel);
                if (alipayBound) {
                    bindAlipayButton.setVisibility(View.GONE);
                    bindAlipayTipText.setVisibility(View.GONE);
                } else {
                    bindAlipayButton.setVisibility(View.VISIBLE);
                    bindAlipayTipText.setVisibility(View.VISIBLE);
                }
                wechatCheckIcon.setImageResource(R.drawable.ic_selected_nor);
                bindWechatButton.setVisibility(View.GONE);
                bindWechatTipText.setVisibility(View.GONE);
                break;
            case PAY_TYPE_WECHAT:
                wechatCheckIcon.setImageResource(R.drawable.ic_selected_sel);
                if (wechatBound) {
                    bindWechatButton.setVisibility(View.GONE);
                    bindWechatTipText.setVisibility(View.GONE);
                } else {
                    bindWechatButton.setVisibility(View.VISIBLE);
                    bindWechatTipText.setVisibility(View.VISIBLE);
                }
                alipayCheckIcon.setImageResource(R.drawable.ic_selected_nor);
                bindAlipayButton.setVisibility(View.GONE);
                bindAlipayTipText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 发起提现申请
     */
    private void withdraw() {
        // Guards against a tap before loading or an index past the list, e.g. index 2 with a
        // two-product list.
        if (products == null || selectedProductIndex < 0 || selectedProductIndex >= products.size()) {
            CommonUtils.showToast("请点击返回键,重新提现!");
            return;
        }
        // An unbound account starts authorization with the current snsType instead of submitting,
        // and the user must tap withdraw again after binding.
        if (PAY_TYPE_ALIPAY.equals(payType)) {
            if (!alipayBound) {
                CommonUtils.showToast("请先绑定支付宝");
                bindAccount();
                return;
            }
        } else {
            if (!wechatBound) {
                CommonUtils.showToast("请先绑定微信");
                bindAccount();
                return;
            }
        }
        // The button stays disabled until either callback fires, so repeated taps cannot send a
        // second request for the same withdrawal.
        withdrawButton.setEnabled(false);
        // The amount sent is the selected product's yuan value, not its display text.
        String money = products.get(selectedProductIndex).yuan;
        new WithdrawRequest().submit(WithdrawMoneyActivity.this,
                WithdrawMoneyActivity.this.payType, money, new WithdrawRequest.Callback() {
                    @Override
                    public void onSuccess(WithdrawMoneyContent content) {
                        withdrawButton.setEnabled(true);
                        withdrawSubmitted = true;
                        // The returned content fills both the success dialog amount and the
                        // refreshed page, so the shown balance follows the submit.
                        showWithdrawSuccessDialog(content.amount);
                        showContent(content);
                    }

                    @Override
                    public void onFail() {
                        // A later failure clears the flag, so finish reports RESULT_OK only if the
                        // last submit succeeded.
                        withdrawSubmitted = false;
                        withdrawButton.setEnabled(true);
                    }
                });
    }

    /**
     * 显示提现申请提交成功dialog
     */
    private void showWithdrawSuccessDialog(String amount) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提现申请提交成功");
        // The amount string is inserted as is after the label and before the yuan unit.
        dialog.setMessage(String.format("提现金额：%1$s元", amount));
        dialog.setTip("请耐心等待结果，提现申请将在3个工作日内处理完成");
        dialog.setPositiveButton(R.string.app_sure, view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 绑定帐号
     */
    private void bindAccount() {
        // One AuthHandler is created on first bind and reused for later binds.
        if (authHandler == null) {
            authHandler = new AuthHandler();
        }
        authHandler.auth(this, snsType, new OnAuthListener() {

            @Override
            public void authSuccess(AuthUserInfo info) {
                // The progress dialog covers only the server binding step that follows a
                // successful authorization.
                showProgress("正在进行绑定...");
                // snsType is read again when authorization returns, so a click in between changes
                // which account type is sent to the server.
                AccountAction.getInstance().didBindSNS(WithdrawMoneyActivity.this.snsType, info, new BindSnsListener() {

                    @Override
                    public void onBindSuccess(String type, BindSnsContent content) {
                        dismissProgress();
                        // The type the server echoes back decides which flag is set: "02" marks
                        // WeChat and any other value marks Alipay.
                        if ("02".equals(type)) {
                            wechatBound = true;
                        } else {
                            alipayBound = true;
                        }
                        // Hides the bind prompt at once if the bound method is the selected one.
                        updatePayTypeView();
                        CommonUtils.showToast("绑定成功");
                    }

                    @Override
                    public void onBindFail(String type) {
                        dismissProgress();
                        if ("02".equals(type)) {
                            CommonUtils.showToast("绑定微信失败,请重试");
                        } else {
                            CommonUtils.showToast("绑定支付宝失败,请重试");
                        }
                    }
                });
            }

            @Override
            public void authFail(int errCode) {
                CommonUtils.showToast("授权失败");
            }
        });
    }

    private void showProgress(String message) {
        // An empty message or a finishing activity shows nothing, and any earlier dialog is
        // dismissed first so only one is held in progressDialog.
        if (!isFinishing() && StringUtils.isNotEmpty(message)) {
            dismissProgress();
            progressDialog = ProgressDialogUtils.showProgress(this, message);
        }
    }

    private void dismissProgress() {
        // Dismisses only a dialog that exists and is still showing while the activity is alive.
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // Without a successful submit no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (withdrawSubmitted) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }
}
