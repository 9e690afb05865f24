/*
 * Shows a live camera preview on a SurfaceView and wraps picture taking and a timed torch. The
 * surface callbacks drive the camera life cycle. Creation opens the camera through cameraOpen. A
 * size change picks a preview size and starts the preview, but only once cameraOpen has succeeded.
 * Destruction stops the preview and releases the camera. The camera and its parameters are shared
 * fields, so takePicture, getCamera and torch need a successful open that has not yet been
 * followed by surface destruction.
 */
package com.jalriria.smoothcameraplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Camera surface preview class
 * 
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public Camera camera;
	/**
	 * Read once in cameraOpen and reused by surfaceChanged, so the picture size and rotation set
	 * there carry into the preview setup.
	 */
	Camera.Parameters cameraParams;

	SurfaceHolder holder;
	Context ctx;
	/**
	 * Set only by cameraOpen; surfaceChanged configures and starts the preview only while this is
	 * true.
	 */
	boolean isConnected = false;
	public boolean flash = false;
	public int height, width;
	/**
	 * Orientation handed to the preview-size helper; nothing in this class changes it from 90.
	 */
	int rotation = 90;
	/**
	 * Index passed to Camera.open; a new value takes effect on the next cameraOpen.
	 */
	public byte cameraID = 0;

	public CameraSurfaceView(Context context) {
		super(context);
		ctx = context;
		holder = getHolder();
		// Registering this view as the callback lets the surface life cycle open and close the
		// camera.
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (isConnected) {
			camera.setDisplayOrientation(90);
			// The helper gets rotation 90 and the new surface size, with the tolerance of 0.0 that
			// getBestAspectPreviewSize supplies.
			Camera.Size bsize = getBestAspectPreviewSize(rotation, w, h, cameraParams);
			cameraParams.setPreviewSize(bsize.width, bsize.height);
			camera.setParameters(cameraParams);
			camera.startPreview();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		cameraOpen();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The preview is stopped before the camera is released.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public void takePicture(Camera.PictureCallback imageCallback) {
		// Null shutter and raw callbacks, so only the JPEG data reaches imageCallback; needs an
		// open camera.
		this.camera.takePicture(null, null, imageCallback);
	}

	public Camera getCamera() {
		return this.camera;
	}

	@SuppressLint("NewApi")
	public boolean cameraOpen() {
		// Uses the same lock as cameraRelease, which it calls; Java locks are reentrant, so the
		// nested call does not block.
		synchronized (this) {
			// Releasing first means a camera this view still holds is let go before the next open.
			cameraRelease();
			try {
				camera = Camera.open(cameraID);
				camera.setPreviewDisplay(holder);
				cameraParams = camera.getParameters();
				//picture orientation
				cameraParams.set("orientation", "portrait");
				cameraParams.setRotation(90);

				List<Camera.Size> sizes = cameraParams.getSupportedPictureSizes();
				// Takes the middle entry of the supported list: with 7 sizes, index 3. An empty
				// list makes get(0) throw, which lands in the catch below.
				int mid = sizes.size() / 2;
				Camera.Size size = sizes.get(mid);
				cameraParams.setPictureSize(size.width, size.height);
				Log.e("size", cameraParams.getPictureSize().width + "           " + cameraParams.getPictureSize().height);
				camera.setDisplayOrientation(90);
				camera.setParameters(cameraParams);
				isConnected = true;
			} catch (Exception e1) {

				// Any failure in the block shows this dialog, whether from opening the camera or
				// setting parameters. The OK handler casts ctx to Activity, so the view must be
				// built with an Activity context.
				AlertDialog ad = new AlertDialog.Builder(ctx).create();
				ad.setCancelable(false);
				ad.setTitle("Camera Failed!");
				ad.setMessage("Sorry could not connect to camera service."
						+ "Camera is in use by another application please restart your phone!");
				// Tapping OK leaves the activity that holds this view for the home screen.
				ad.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ctx.startActivity(new Intent(ctx, MainActivity.class));
						((Activity) ctx).finish();
					}
				});
				ad.show();
				e1.printStackTrace();
				isConnected = false;
			}
			return isConnected;
		}
	}

	public Camera.Size getBestAspectPreviewSize(int displayOrientation, int width, int height,
			Camera.Parameters parameters) {
		double closeEnough = 0.0;
		return CameraUtils.getBestAspectPreviewSize(displayOrientation, width, height, parameters, closeEnough);
	}

	public void cameraRelease() {
		synchronized (this) {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	/**
	 * Each call toggles the torch. With flash true it turns the torch on, sets flash to false and
	 * schedules itself 400 ms later. With flash false it turns the torch off, sets flash to true
	 * and cancels pending runs. Starting from false, the first flash() switches the torch off; a
	 * later flash() then gives one 400 ms torch pulse.
	 */
	void torch() {
		Camera.Parameters p = camera.getParameters();
		if (flash) {
			flash = false;

			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

			handle.postDelayed(torchCallback, 400);//callbcak for every 0.4secs
		} else {
			flash = true;

			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

			handle.removeCallbacks(torchCallback);
		}
		camera.setParameters(p);
	}

	public void flash() {
		handle.postDelayed(torchCallback, 0);
	}

	/**
	 * Built with no looper argument, so it posts to the thread that constructed the view.
	 */
	Handler handle = new Handler();

	Runnable torchCallback = new Runnable() {

		@Override
		public void run() {
			torch();

		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// resolveSize keeps the given size for an EXACTLY spec and caps the minimum at the spec
		// for AT_MOST; for example, EXACTLY 1080 gives 1080. The results are kept in the public
		// width and height fields.
		width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
