package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.AdvertContent;
import com.belvilor.android.general_aged.content.BaseAdConfigContent;
import com.belvilor.android.general_aged.ui.LaunchActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Drives the launch splash through LaunchActivity's handler. start() asks for the splash ad
 * (MSG_LOAD_AD) and gives it LOAD_TIMEOUT ms. An ad from the server is shown for the set-up
 * duration (SPLASH_DURATION when none) and then the splash jumps (MSG_JUMP). Without an ad (none
 * set up, a source whose SDK serves none, no reply in time, a picture that does not load) the
 * manager sends MSG_AD_READY, where LaunchActivity shows its own splash or jumps.
 */
public class SplashAdManager {

    public static final int LOAD_TIMEOUT = 3000;

    /** False while the splash is paused: a jump then waits for onResume. */
    public boolean canJump;

    /** True once the ad phase is over (an ad shown or given up); later replies are dropped. */
    public boolean adLoaded;

    private final LaunchActivity activity;

    public SplashAdManager(LaunchActivity activity) {
        this.activity = activity;
    }

    public void start() {
        adLoaded = false;
        Handler handler = activity.getHandler();
        handler.sendEmptyMessage(LaunchActivity.MSG_LOAD_AD);
        handler.sendEmptyMessageDelayed(LaunchActivity.MSG_AD_READY, LOAD_TIMEOUT);
    }

    public void loadAd() {
        final BaseAdConfigContent.Splash splash = ConfigSyncManager.getInstance().getSplash();
        if (splash == null || !BaseAdConfigContent.TYPE_WAQU_SOURCE.equals(splash.source)) {
            noAd();
            return;
        }
        new ApiRequest<AdvertContent>() {
            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                params.addParam("adId", splash.adId);
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().waquBootAdUrl);
            }

            @Override
            protected void onSuccess(AdvertContent ad) {
                if (ad == null || !ad.success || StringUtils.isEmpty(ad.imgUrl)) {
                    noAd();
                } else if (!adLoaded) {
                    loadPicture(ad.imgUrl, splash);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                noAd();
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                noAd();
            }
        }.start(AdvertContent.class);
    }

    private void loadPicture(String url, final BaseAdConfigContent.Splash splash) {
        ImageLoader2.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap picture) {
                if (picture == null) {
                    noAd();
                } else if (!adLoaded && !activity.isFinishing()) {
                    showAd(picture, splash);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                noAd();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                noAd();
            }
        });
    }

    private void showAd(Bitmap picture, BaseAdConfigContent.Splash splash) {
        adLoaded = true;
        Handler handler = activity.getHandler();
        handler.removeMessages(LaunchActivity.MSG_AD_READY);

        View adView = LayoutInflater.from(activity).inflate(R.layout.layer_splash_ad_view, activity.baiduAdLayout, false);
        ((ImageView) adView.findViewById(R.id.iv_splash)).setImageBitmap(picture);
        activity.baiduAdLayout.removeAllViews();
        activity.baiduAdLayout.addView(adView);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.adLayout.setVisibility(View.VISIBLE);
        activity.jumpAdView.setVisibility(View.VISIBLE);
        activity.jumpAdView.setText(splash.skip ? R.string.ad_jump_des : R.string.ad_no_jump_des);
        if (splash.skip) {
            activity.jumpAdView.setOnClickListener(v -> activity.checkAndJump());
        }
        handler.sendEmptyMessageDelayed(LaunchActivity.MSG_JUMP,
                splash.duration > 0 ? splash.duration * 1000L : LaunchActivity.SPLASH_DURATION);
    }

    /** Ends the ad phase without an ad, once. */
    private void noAd() {
        if (adLoaded) {
            return;
        }
        Handler handler = activity.getHandler();
        handler.removeMessages(LaunchActivity.MSG_AD_READY);
        handler.sendEmptyMessage(LaunchActivity.MSG_AD_READY);
    }
}
