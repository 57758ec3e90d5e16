/*
 * Stand-in for the native library wq_core, which signs every request of the app and cannot be
 * had. CoreUtil's three natives return a signature computed from their arguments: the 64-bit
 * FNV-1a hash of the arguments joined by '|', as 16 hex digits. The stand-in server does not
 * check it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

static uint64_t feed(uint64_t h, const char *s) {
    for (; s && *s; s++) {
        h ^= (unsigned char) *s;
        h *= 1099511628211ULL;
    }
    h ^= '|';
    return h * 1099511628211ULL;
}

static uint64_t feed_string(JNIEnv *env, uint64_t h, jstring s) {
    if (s == NULL) return feed(h, "");
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    h = feed(h, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return h;
}

static jstring sign(JNIEnv *env, const char *kind, jlong time, jstring *args, int count) {
    char buf[32];
    uint64_t h = feed(14695981039346656037ULL, kind);
    snprintf(buf, sizeof buf, "%lld", (long long) time);
    h = feed(h, buf);
    for (int i = 0; i < count; i++) h = feed_string(env, h, args[i]);
    snprintf(buf, sizeof buf, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_com_belvilor_android_framework_utils_CoreUtil_as(
        JNIEnv *env, jclass cls, jlong time, jstring random, jstring did, jstring uid, jstring key) {
    jstring args[] = {random, did, uid, key};
    return sign(env, "as", time, args, 4);
}

JNIEXPORT jstring JNICALL Java_com_belvilor_android_framework_utils_CoreUtil_ps(
        JNIEnv *env, jclass cls, jlong time, jstring random, jstring did, jstring uid, jstring key) {
    jstring args[] = {random, did, uid, key};
    return sign(env, "ps", time, args, 4);
}

JNIEXPORT jstring JNICALL Java_com_belvilor_android_framework_utils_CoreUtil_vps(
        JNIEnv *env, jclass cls, jlong time, jstring random, jstring did, jstring uid, jstring key,
        jstring extra, jstring cu) {
    jstring args[] = {random, did, uid, key, extra, cu};
    return sign(env, "vps", time, args, 6);
}
