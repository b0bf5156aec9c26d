/*
 * Stand-in for the native library MakSekure, whose real one cannot be had here. MitAdsService()
 * returns the ad service's base address from the Java system property maksekure.base (it must end
 * in '/'), or an empty text when the property is not set. No address is compiled in.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_beauty_cam_mobile_number_locator_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "maksekure.base"), (*env)->NewStringUTF(env, ""));
}
