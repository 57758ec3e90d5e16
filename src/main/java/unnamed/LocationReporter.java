package unnamed;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.content.CommonContent;

/**
 * Tells the server where the device is (city, longitude, latitude).
 */
public class LocationReporter extends ApiRequest<CommonContent> {

    private final String city;
    private final String longitude;
    private final String latitude;

    public LocationReporter(String city, String longitude, String latitude) {
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void start() {
        start(METHOD_POST, CommonContent.class);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().updateLocationUrl;
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = CommonParams.buildCommonParams();
        params.put("city", city);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return params;
    }

    @Override
    protected void onSuccess(CommonContent result) {
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
