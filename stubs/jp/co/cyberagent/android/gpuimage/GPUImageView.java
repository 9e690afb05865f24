/*
 * Stand-in for gpuimage-library's GPUImageView, which renders through OpenGL ES; the host here
 * (Robolectric) has none. It is a plain view that shows the image it is given, unfiltered.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        // Shown as is; GPUImageView draws it through its filter in OpenGL.
        setImageBitmap(bitmap);
    }

    /** Nothing renders the filter here; the image stays as given. */
    public void setFilter(GPUImageFilter filter) {
    }
}
