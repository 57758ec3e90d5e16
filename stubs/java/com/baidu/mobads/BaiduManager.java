/*
 * Stand-in for the Baidu Mobads SDK's BaiduManager (com.baidu.mobads), which is not served.
 * An ad service that serves no ads: init does nothing.
 */
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {

    public static void init(Context context) {
    }
}
