/*
 * Picks one of the camera's supported preview sizes by comparing width-to-height ratios with the
 * surface's, so the preview is stretched as little as possible.
 */
package com.jalriria.smoothcameraplus;

import android.hardware.Camera;

/**
 * Preview size choice for CameraSurfaceView.
 */
public class CameraUtils {

	/**
	 * The supported preview size whose aspect ratio is nearest to the surface's; width and height
	 * are swapped for a display turned by 90 or 270 degrees. The search stops early once a size
	 * is within closeEnough of that ratio.
	 */
	public static Camera.Size getBestAspectPreviewSize(int displayOrientation, int width, int height,
			Camera.Parameters parameters, double closeEnough) {
		double targetRatio = (double) width / height;
		// For a 480x800 surface turned by 90 degrees, the target becomes 800/480, about 1.667.
		if (displayOrientation == 90 || displayOrientation == 270) {
			targetRatio = (double) height / width;
		}
		Camera.Size best = null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			double diff = Math.abs((double) size.width / size.height - targetRatio);
			if (diff < minDiff) {
				best = size;
				minDiff = diff;
			}
			// With closeEnough at zero, the loop never stops early.
			if (minDiff < closeEnough) {
				break;
			}
		}
		// Null when the camera lists no preview sizes.
		return best;
	}
}
