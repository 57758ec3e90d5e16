/*
 * Stand-in for the native library emu_detect (emulator detection), which cannot be had.
 * EmulatorUtil.detect() answers false: the host is taken for a real device.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_belvilor_android_framework_utils_EmulatorUtil_detect(
        JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}
