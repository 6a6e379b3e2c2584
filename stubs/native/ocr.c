/*
 * Stand-in for the native OCR and image comparison library that com.sollelin.android.activities.ConfirmTicketActivity
 * binds to, which cannot be had here. Built into libocr.so and loaded by the application at start; it recognises
 * nothing: the OCR calls return no text, the comparison image is empty, and every other call reports 0.
 */
#include <jni.h>

#define FN(name) Java_com_sollelin_android_activities_ConfirmTicketActivity_##name

JNIEXPORT jstring JNICALL FN(OCRFromByteArray)(JNIEnv *env, jclass cls, jbyteArray data, jint width,
                                               jstring altFilePath, jint height, jint stride) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL FN(OCRFromBitmap)(JNIEnv *env, jclass cls, jobject bitmap, jint threshold,
                                            jstring altFilePath, jint filter) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL FN(generateSlices)(JNIEnv *env, jclass cls, jstring configInfo) {
    return 0;
}

JNIEXPORT jint JNICALL FN(getSizeImage)(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jbyteArray JNICALL FN(getCMPImagesForOCR)(JNIEnv *env, jclass cls, jobject bitmap, jstring raw, jint num,
                                                    jint dpiX, jstring dpiY) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jint JNICALL FN(generateCmpImage)(JNIEnv *env, jclass cls, jstring path, jstring data) {
    return 0;
}

JNIEXPORT jint JNICALL FN(freeOCR)(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL FN(freeCMP)(JNIEnv *env, jclass cls) {
    return 0;
}
