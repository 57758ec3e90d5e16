package com.belvilor.android.general_aged.ad;

/**
 * A native ad placed in a list. No ad service is connected in this build, so no ad exists.
 */
public interface IBaseAd {
}
