/*
 * Runs continuous location updates through a lazily created singleton client and ends the session
 * after the first successful fix or the third failed callback, reporting whatever city and
 * coordinates are stored. startLocation builds the client on demand and registers this object as
 * its listener. Successful fixes go to Prefs as one semicolon-joined string, which
 * reportCachedLocation splits to start a LocationReporter. Stop and destroy clear the client,
 * option and failure counter, so the next startLocation begins a fresh session.
 */
package unnamed;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvilor.android.general_aged.WaquApplication;

/**
 * 高德定位帮助类，用于获取定位
 */
public class AmapLocationHelper implements AMapLocationListener {
    private static final String TAG = "AmapHelper";

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Failed callbacks in the current session; destroyLocation resets it to zero, so each session
     * gets three tries.
     */
    private int failureCount = 0;

    private AmapLocationHelper() {
    }

    /**
     * The holder class is initialized on first access to INSTANCE, so the singleton is built
     * lazily and JVM class initialization makes that creation happen once.
     */
    static class SingletonHolder {
        private static AmapLocationHelper INSTANCE = new AmapLocationHelper();

        private SingletonHolder() {
        }
    }

    public static AmapLocationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 定位前需要进行初始化
     */
    public void initLocationClient() {
        locationClient = new AMapLocationClient(WaquApplication.getInstance());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
    }

    /**
     * 开始定位，如果初始化了，则不会进行再次初始化
     */
    public void startLocation() {
        // Either reference being null triggers a full rebuild, which is the state destroyLocation
        // leaves behind.
        if (locationClient == null || locationOption == null) {
            initLocationClient();
        }
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位客户端,调用该方法后如果还需要重新定位，需要重新初始化
     */
    public void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        failureCount = 0;
    }

    /**
     * 停止并销毁定位
     */
    public void release() {
        stopLocation();
        destroyLocation();
    }

    /**
     * 创建定位选项
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // Network-first positioning in high accuracy mode with a 30 second HTTP timeout; the 3000
        // ms interval below sets the pace of continuous callbacks.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30 * 1000);
        //定位间隔，单位毫秒
        locationOption.setInterval(3 * 1000);
        //返回逆地理地址信息
        locationOption.setNeedAddress(true);
        //持续定位
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        //使用HTTP协议请求定位
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //不使用传感器
        locationOption.setSensorEnable(false);
        //开启wifi扫描
        locationOption.setWifiScan(true);
        //使用缓存定位
        locationOption.setLocationCacheEnable(true);
        return locationOption;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is success; the fix is stored as city;longitude;latitude, and a null
            // city becomes the text null through string concatenation.
            if (aMapLocation.getErrorCode() == 0) {
                //缓存城市和经纬度
                Prefs.putString("amap_location_info",
                        new StringBuffer().append(aMapLocation.getCity() + ";")
                                .append(String.valueOf(aMapLocation.getLongitude()) + ";")
                                .append(String.valueOf(aMapLocation.getLatitude())).toString());
                Logger.debug(TAG + "定位成功：City=" + aMapLocation.getCity() + ",Longitude=" + aMapLocation.getLongitude()
                        + ",Latitude=" + aMapLocation.getLatitude());
                //上报缓存中经纬度
                reportCachedLocation();
                //停止并销毁定位
                stopLocation();
                // Destroying resets failureCount, and the return skips the failure counting below.
                destroyLocation();
                return;
            } else {
                //定位失败
                Logger.debug(TAG + "定位失败，ErrorCode = " + aMapLocation.getErrorCode());
            }
        } else {
            Logger.debug(TAG + "定位失败，AMapLocation is null");
        }
        // A null location and a nonzero error code both count. Example: three failed callbacks in
        // one session reach 3, report whatever fix an earlier session stored, and end the session,
        // which resets the count.
        failureCount++;
        if (failureCount >= 3) {
            //上报缓存中经纬度
            reportCachedLocation();
            //多次定位失败后停止定位
            stopLocation();
            destroyLocation();
        }
    }

    /**
     * Nothing is reported when no fix was ever stored or the stored string splits into fewer than
     * three fields.
     */
    private void reportCachedLocation() {
        String locationInfo = Prefs.getString("amap_location_info", null);
        if (!StringUtils.isEmpty(locationInfo)) {
            String[] datas = locationInfo.split(";");
            if (datas.length >= 3) {
                LocationReporter reporter = new LocationReporter(datas[0], datas[1], datas[2]);
                reporter.start();
            }
        }
    }
}
