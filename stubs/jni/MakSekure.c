/*
 * Stand-in for the native library MakSekure, which is not served anywhere.
 * LoadMakSekure.MitAdsService() returns the ad server's base URL. Here it is read from the
 * environment variable MIT_ADS_BASE_URL (for example http://127.0.0.1:8765/), and is empty when
 * that is unset. It hides and decodes nothing.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_bc_gn_volume_booster_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
  (void) self;
  const char *url = getenv("MIT_ADS_BASE_URL");
  return (*env)->NewStringUTF(env, url ? url : "");
}
