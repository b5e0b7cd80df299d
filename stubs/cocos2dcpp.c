/* Stand-in for the game's native library (the cocos2d-x game is not rebuilt): each native method of
   paopaolong writes what it received to the Android log through JNI, tag "cocos2dcpp". */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *method, jstring productId, jstring error)
{
	const char *id = productId ? (*env)->GetStringUTFChars(env, productId, NULL) : NULL;
	const char *err = error ? (*env)->GetStringUTFChars(env, error, NULL) : NULL;
	char text[1024];
	snprintf(text, sizeof text, "%s %s%s%s", method, id ? id : "null", error ? " " : "", err ? err : "");
	if (id) (*env)->ReleaseStringUTFChars(env, productId, id);
	if (err) (*env)->ReleaseStringUTFChars(env, error, err);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_selrilio_apps_ppjl_paopaolong_setPurchaseCancel(JNIEnv *env, jclass cls, jstring productId)
{
	logCall(env, "setPurchaseCancel", productId, NULL);
}

JNIEXPORT void JNICALL Java_com_selrilio_apps_ppjl_paopaolong_setPurchaseSucceeded(JNIEnv *env, jclass cls, jstring productId)
{
	logCall(env, "setPurchaseSucceeded", productId, NULL);
}

JNIEXPORT void JNICALL Java_com_selrilio_apps_ppjl_paopaolong_setPurchaseFailed(JNIEnv *env, jclass cls, jstring productId, jstring error)
{
	logCall(env, "setPurchaseFailed", productId, error);
}
