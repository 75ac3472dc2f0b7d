/*
 * Stand-in for the native library "security" that cn.sinata.util.DES loads: the real library,
 * which holds the DES key and IV, can't be had. These return the 8-byte key and IV given in the
 * environment variables ZBDRIVER_DES_KEY and ZBDRIVER_DES_IV, and throw IllegalStateException when
 * one is unset.
 * prepare-android.sh builds it into target/native/libsecurity.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jbyteArray env_bytes(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    if (value == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), name);
        return NULL;
    }
    jsize len = (jsize) strlen(value);
    jbyteArray bytes = (*env)->NewByteArray(env, len);
    if (bytes != NULL) {
        (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) value);
    }
    return bytes;
}

JNIEXPORT jbyteArray JNICALL Java_cn_sinata_util_DES_getKeyValue(JNIEnv *env, jclass cls) {
    return env_bytes(env, "ZBDRIVER_DES_KEY");
}

JNIEXPORT jbyteArray JNICALL Java_cn_sinata_util_DES_getIv(JNIEnv *env, jclass cls) {
    return env_bytes(env, "ZBDRIVER_DES_IV");
}
