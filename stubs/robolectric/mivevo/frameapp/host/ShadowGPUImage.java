/*
 * GPU stand-in: there is no GPU (no OpenGL ES, no EGL) under Robolectric, so this shadow of
 * GPUImage, set for every run in robolectric.properties, reports OpenGL ES 2.0 and, instead of
 * rendering the filter, returns an unfiltered copy of the picture it is given.
 */
package mivevo.frameapp.host;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), false);
    }
}
