/*
 * effectLib: the native blends behind Effects.Effects_2. Each call takes a colour (r, g, b) and
 * ARGB pixels, and returns a new array in which every pixel's red, green and blue are blended
 * with the colour; alpha is kept.
 */
#include <jni.h>

typedef int (*blend_fn)(int c, int x);

static int multiply(int c, int x) { return c * x / 255; }

static int overlay(int c, int x) {
    return x < 128 ? 2 * c * x / 255 : 255 - 2 * (255 - c) * (255 - x) / 255;
}

/* Soft light with the colour as the blend layer over the pixel (Pegtop's formula). */
static int soft_light(int c, int x) {
    return ((255 - 2 * c) * x / 255 * x + 2 * c * x) / 255;
}

static jintArray blend(JNIEnv *env, jint r, jint g, jint b, jintArray pixels, blend_fn fn) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jintArray result = (*env)->NewIntArray(env, n);
    jint *in = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint *out = (*env)->GetIntArrayElements(env, result, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int p = (unsigned int) in[i];
        unsigned int a = p >> 24;
        int pr = fn(r, (p >> 16) & 0xff), pg = fn(g, (p >> 8) & 0xff), pb = fn(b, p & 0xff);
        out[i] = (jint) ((a << 24) | ((unsigned int) pr << 16) | ((unsigned int) pg << 8) | (unsigned int) pb);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, result, out, 0);
    return result;
}

JNIEXPORT jintArray JNICALL Java_Effects_Effects_12_applyMultiply(JNIEnv *env, jclass cls, jint r, jint g, jint b, jintArray pixels) {
    return blend(env, r, g, b, pixels, multiply);
}

JNIEXPORT jintArray JNICALL Java_Effects_Effects_12_applyOverlay(JNIEnv *env, jclass cls, jint r, jint g, jint b, jintArray pixels) {
    return blend(env, r, g, b, pixels, overlay);
}

JNIEXPORT jintArray JNICALL Java_Effects_Effects_12_applySoftLight(JNIEnv *env, jclass cls, jint r, jint g, jint b, jintArray pixels) {
    return blend(env, r, g, b, pixels, soft_light);
}
