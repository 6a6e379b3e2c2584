/*
 * Stand-in for the native OCR and image comparison library that com.sollelin.android.activities.ConfirmTicketActivity
 * binds to, which cannot be had here. Built into libocr.so and loaded by the application at start; it recognises
 * nothing: the OCR calls return no text, the comparison image is the ticket's picture as it came (a JPEG, made by
 * the bitmap's own compress), and every other call reports 0.
 */
#include <jni.h>

/* The size of the last comparison image. */
static jint cmpSize;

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
    return cmpSize;
}

JNIEXPORT jbyteArray JNICALL FN(getCMPImagesForOCR)(JNIEnv *env, jclass cls, jobject bitmap, jstring raw, jint num,
                                                    jint dpiX, jstring dpiY) {
    cmpSize = 0;
    if (bitmap == NULL) {
        return (*env)->NewByteArray(env, 0);
    }
    jclass formats = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jobject jpeg = (*env)->GetStaticObjectField(env, formats,
            (*env)->GetStaticFieldID(env, formats, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;"));
    jclass streams = (*env)->FindClass(env, "java/io/ByteArrayOutputStream");
    jobject out = (*env)->NewObject(env, streams, (*env)->GetMethodID(env, streams, "<init>", "()V"));
    (*env)->CallBooleanMethod(env, bitmap, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), jpeg, 90, out);
    jbyteArray image = (jbyteArray) (*env)->CallObjectMethod(env, out,
            (*env)->GetMethodID(env, streams, "toByteArray", "()[B"));
    cmpSize = (*env)->GetArrayLength(env, image);
    return image;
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
