/*
 * Callbacks a gallery uses to report item clicks by gallery id and chosen filters.
 */
package com.jalriria.smoothcameraplus.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface GalleryListener {


    public void onItemClicked(int galleryId, int itemId);

    public void switchFilterTo(GPUImageFilter filter);


}
