/* MainActivity.getLicense. The ArcGIS licence key is kept out of this build, so this returns an
 * empty string: setLicense refuses it and the map runs in developer mode. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_org_bralaren_dmpc_view_activity_MainActivity_getLicense(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}
