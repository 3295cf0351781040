/*
 * Stand-in for the game engine's native library cocos2djs: the game's side of the four
 * VegaSdkHelper natives. Each logs its name and arguments with android.util.Log under the tag
 * "cocos2djs".
 */
#include <jni.h>
#include <stdio.h>

static void log_call(JNIEnv *env, const char *name, jstring a, jstring b) {
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    char text[1024];
    if (sb)
        snprintf(text, sizeof text, "%s(%s, %s)", name, sa ? sa : "null", sb);
    else
        snprintf(text, sizeof text, "%s(%s)", name, sa ? sa : "");
    if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
    if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2djs"),
                                (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_mimenix_one_VegaSdkHelper_nativeOnSaveArgs(JNIEnv *env, jclass cls, jstring args) {
    log_call(env, "nativeOnSaveArgs", args, NULL);
}

JNIEXPORT void JNICALL Java_com_mimenix_one_VegaSdkHelper_nativePlatformLogout(JNIEnv *env, jclass cls) {
    log_call(env, "nativePlatformLogout", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_mimenix_one_VegaSdkHelper_nativeOnPaySuccess(JNIEnv *env, jclass cls, jstring orderNo) {
    log_call(env, "nativeOnPaySuccess", orderNo, NULL);
}

JNIEXPORT void JNICALL Java_com_mimenix_one_VegaSdkHelper_nativeOnLoginSuccess(JNIEnv *env, jclass cls, jstring userId,
                                                                                jstring args) {
    log_call(env, "nativeOnLoginSuccess", userId, args);
}
