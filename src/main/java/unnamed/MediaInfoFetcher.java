package unnamed;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.content.AddBeanContent;
import com.belvilor.android.general_aged.snap.content.MediaInfoContent;
import com.google.gson.annotations.Expose;

/**
 * The play-info requests of one video: its media info, the watch-task reward and unlocking a
 * paid video (VIP or film ticket).
 */
public class MediaInfoFetcher {

    public interface MediaInfoCallback {
        void onSuccess(MediaInfoContent mediaInfo);

        void onError();
    }

    /** Told the beans a valid watch earned (only when it earned some). */
    public interface BeanCallback {
        void onBean(int bean);
    }

    /** Reply of payForWatchUrl. */
    public static class PayContent extends BaseContent {
        @Expose
        public boolean success;
        @Expose
        public String msg;
        @Expose
        public int time;
    }

    /** Media info of wid; a reply without a video counts as an error. */
    public void fetch(final String wid, final MediaInfoCallback callback) {
        new ApiRequest<MediaInfoContent>() {
            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                params.addParam("wid", wid);
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().playInfoUrl);
            }

            @Override
            protected void onSuccess(MediaInfoContent result) {
                if (result != null && result.videoInfo != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError();
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                callback.onError();
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                callback.onError();
            }
        }.start(MediaInfoContent.class);
    }

    /** Records a valid watch of wid; the beans it earned go to the callback. */
    public void fetch(final String wid, final String refer, final BeanCallback callback) {
        new TypedApiRequest<AddBeanContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().recordValidWatchUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("wid", wid);
                params.put("refer", refer == null ? "" : refer);
                return params;
            }

            @Override
            protected void onSuccess(AddBeanContent result) {
                if (result != null && result.success && result.bean > 0 && callback != null) {
                    callback.onBean(result.bean);
                }
            }
        }.start(ApiRequest.METHOD_POST, AddBeanContent.class);
    }

    /** Unlocks a paid video with VIP (isVip) or a film ticket; a refusal shows the server's text. */
    public void fetch(final Activity activity, final boolean isVip, final String wid, final String juid,
                      final VipVideoPlayListener listener) {
        new TypedApiRequest<PayContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().payForWatchUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("wid", wid);
                params.put("juid", juid == null ? "" : juid);
                params.put("payType", isVip ? "vip" : "ticket");
                return params;
            }

            @Override
            protected void onSuccess(PayContent result) {
                if (activity.isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    if (listener != null) {
                        listener.onVideoUnlocked(result.time);
                    }
                } else {
                    CommonUtils.showToast(activity, result != null && StringUtils.isNotEmpty(result.msg) ? result.msg : "操作失败，请稍后再试", 0);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                if (!activity.isFinishing()) {
                    CommonUtils.showToast(activity, "操作失败，请稍后再试", 0);
                }
            }
        }.start(ApiRequest.METHOD_POST, PayContent.class);
    }
}
