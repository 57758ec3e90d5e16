/*
 * Reports the boolean result of native detect from the emu_detect library, which is loaded when
 * the class initializes.
 */
package com.belvilor.android.framework.utils;

/**
 * 模拟器探测
 */
public class EmulatorUtil {

	static {
		System.loadLibrary("emu_detect");
	}

	public static boolean isEmulator() {
		return detect();
	}

	public native static boolean detect();
}
