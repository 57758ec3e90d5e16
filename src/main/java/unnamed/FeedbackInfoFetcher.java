/*
 * Asks the server for a feedback-page count and, at most once per date value, for preset content,
 * then passes the raw JSON reply to a listener. onPreExecute builds query parameters from the
 * network type, OS release and device brand and model, and compares the stored sync date with the
 * current date string. generalUrl turns those parameters into the request URL, and onSuccess hands
 * the reply to handleResponse. handleResponse caches any reply that contains presets, records the
 * sync date and calls the listener, so setListener must be called before the reply arrives.
 */
package unnamed;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈视频，页面预设获取器.
 */
public class FeedbackInfoFetcher extends ApiRequestTask {

    private String syncTime;
    private RequestParams params;

    private FetchListener listener;

    public interface FetchListener {
        /**
         * 节点数量后调用
         */
        void onCountFetched(int count);

        /**
         * 节点内容获取后调用
         */
        void onContentFetched(String content);
    }

    public void setListener(FetchListener fetchListener) {
        this.listener = fetchListener;
    }

    @Override
    protected void onPreExecute() {
        params = new RequestParams();
        params.addParam("net", NetworkUtil.getNetworkType());
        params.addParam("sysInfo", Build.VERSION.RELEASE);
        params.addParam("mobileInfo", Build.BRAND + "_" + Build.MODEL);
        // Kept in a field so that handleResponse stores the same date that was compared here, even
        // if the date changes while the request is in flight.
        syncTime = DateUtil.getCurrentDate();
        String timeSynced = PrefUtil.getString("fb_info_synch_time", null);
        // Presets are requested only when no date is stored or the stored date differs from
        // today's, so once a reply has been cached, later runs on the same date leave out
        // fetchPreset.
        if (StringUtils.isEmpty(timeSynced) || !timeSynced.equals(syncTime)) {
            params.addParam("fetchPreset", "1");
        }
    }

    @Override
    protected String generalUrl() {

        return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().fetchNewCountUrl);
    }

    @Override
    protected void onSuccess(Object data) {
        handleResponse((String) data);
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    protected void handleResponse(String response) {
        if (StringUtils.isEmpty(response)) {
            return;
        }
        // Only a reply that carries preset data is cached and marks the date as synced; any other
        // reply leaves the old date, so the next run asks for presets again.
        if (response.contains("appPreset") || response.contains("videoPreset")) {
            PrefUtil.putString("flag_fetch_feedback_info", response);
            PrefUtil.putString("fb_info_synch_time", syncTime);
        }
        try {
            JSONObject jo = new JSONObject(response);
            int count = jo.optInt("count");
            // optInt returns 0 when "count" is missing, which skips onCountFetched.
            // onContentFetched still gets the raw reply whenever it parses as a JSON object.
            if (count > 0 && listener != null) {
                listener.onCountFetched(count);
            }
            if (listener != null) {
                listener.onContentFetched(response);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
    }
}
