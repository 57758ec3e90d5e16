/*
 * Contract to read and store an IBaseAd keyed by a real position.
 */
package unnamed;

import com.belvilor.android.general_aged.ad.IBaseAd;

/**
 * 管理原生广告
 */
public interface NativeAdProvider {
    IBaseAd getNativeAdAt(int realPosition);

    void setNativeResponseByPosition(int realPosition, IBaseAd baseAd);
}
