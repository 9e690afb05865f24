/*
 * Stand-in for gpuimage-library's GPUImage, which renders through OpenGL ES; the host here
 * (Robolectric) has none. It hands the bitmap back unfiltered. The filters are the served
 * library's own.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    public GPUImage(Context context) {
    }

    /** Nothing renders the filter here. */
    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Returns it unfiltered; GPUImage renders a new bitmap.
        return bitmap;
    }
}
