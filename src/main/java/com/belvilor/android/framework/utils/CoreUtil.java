/*
 * Static native bindings to the wq_core library, which is loaded when the class is first
 * initialized; each method takes a time, a random string, did, uid and key and returns a string
 * computed natively.
 */
package com.belvilor.android.framework.utils;

/**
 * Core 工具类，用于获取各种Key，由 native 库 wq_core 实现.
 */
public class CoreUtil {

	static {
		System.loadLibrary("wq_core");
	}
	
	public native static String as(long time, String random, String did, String uid, String key);

	public native static String ps(long time, String random, String did, String uid, String key);

	public native static String vps(long time, String random, String did, String uid, String key, String extra, String cu);
}
