/* Native side of com.oblaro.wififpv.utils.YUVUtils: NV21 to ARGB, and a 90 degree rotation. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int clamp(int v)
{
    return v < 0 ? 0 : (v > 262143 ? 262143 : v);
}

/* NV21: width x height Y bytes, then one V/U pair for each 2 x 2 block (BT.601, video range). */
JNIEXPORT void JNICALL Java_com_oblaro_wififpv_utils_YUVUtils_decodeYUV420SP(JNIEnv *env, jclass cls,
        jbyteArray yuv, jintArray argb, jint width, jint height)
{
    unsigned char *in = (*env)->GetPrimitiveArrayCritical(env, yuv, NULL);
    jint *out = (*env)->GetPrimitiveArrayCritical(env, argb, NULL);
    int i, j;

    for (j = 0; j < height; j++) {
        const unsigned char *vu = in + width * height + (j >> 1) * width;
        for (i = 0; i < width; i++) {
            int y = in[j * width + i] - 16;
            int v = vu[i & ~1] - 128;
            int u = vu[(i & ~1) + 1] - 128;
            int r, g, b;

            y = 1192 * (y < 0 ? 0 : y);
            r = clamp(y + 1634 * v);
            g = clamp(y - 833 * v - 400 * u);
            b = clamp(y + 2066 * u);
            out[j * width + i] = (jint) (0xff000000u | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, argb, out, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, yuv, in, JNI_ABORT);
}

/* Rotates the w x h image clockwise in place; its rows are then h pixels long. */
JNIEXPORT void JNICALL Java_com_oblaro_wififpv_utils_YUVUtils_rotateARGB90(JNIEnv *env, jclass cls,
        jintArray argb, jint w, jint h)
{
    jint *px = (*env)->GetIntArrayElements(env, argb, NULL);
    jint *src = malloc(sizeof(jint) * w * h);
    int x, y;

    memcpy(src, px, sizeof(jint) * w * h);
    for (y = 0; y < h; y++)
        for (x = 0; x < w; x++)
            px[x * h + (h - 1 - y)] = src[y * w + x];
    free(src);
    (*env)->ReleaseIntArrayElements(env, argb, px, 0);
}
