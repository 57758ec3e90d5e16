package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.content.WithdrawMoneyContent;

/**
 * The withdrawal page's data (transferBeforeUrl: balance, products, bound accounts) and the
 * withdrawal itself (transferApplyUrl). A reply the server marks unsuccessful is a failure, and
 * its message is shown.
 */
public class WithdrawRequest {

    public interface Callback {
        void onSuccess(WithdrawMoneyContent content);

        void onFail();
    }

    public void load(Callback callback) {
        send(null, ApiUrls.getInstance().transferBeforeUrl, null, callback);
    }

    /** Asks to withdraw money (yuan) to the account of payType. */
    public void submit(Activity activity, String payType, String money, Callback callback) {
        ArrayMap<String, String> params = CommonParams.buildCommonParams();
        params.put("payType", payType);
        params.put("money", money);
        send(ProgressDialogUtils.showProgress(activity, "正在提交..."), ApiUrls.getInstance().transferApplyUrl, params, callback);
    }

    private void send(final ProgressDialog progress, final String url, final ArrayMap<String, String> params,
                      final Callback callback) {
        new ApiRequest<WithdrawMoneyContent>() {
            @Override
            protected String generalUrl() {
                return params == null ? ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), url) : url;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                return params;
            }

            @Override
            protected void onSuccess(WithdrawMoneyContent result) {
                ProgressDialogUtils.dismissProgress(progress);
                if (result != null && result.success) {
                    callback.onSuccess(result);
                } else {
                    fail(result == null ? null : result.msg);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                fail("网络异常，请稍后重试");
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                fail(null);
            }

            private void fail(String msg) {
                ProgressDialogUtils.dismissProgress(progress);
                if (StringUtils.isNotEmpty(msg)) {
                    CommonUtils.showToast(msg);
                }
                callback.onFail();
            }
        }.start(params == null ? ApiRequest.METHOD_GET : ApiRequest.METHOD_POST, WithdrawMoneyContent.class);
    }
}
