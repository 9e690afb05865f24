/*
 * Shows a live camera preview in a CameraSurfaceView added to the layout, and runs a take, retake,
 * done and cancel cycle with four buttons. A capture decodes the callback's bytes into
 * EditorActivity.bitmap, stops the preview and swaps the visible buttons. Done saves that bitmap
 * to a temporary file, records its path in StaticItems and shows SaveFragment. Both the callback
 * and done cast the host to EditorActivity, so this fragment works only inside it.
 */
package com.jalriria.smoothcameraplus.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalriria.smoothcameraplus.CameraSurfaceView;
import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.StaticItems;
import com.jalriria.smoothcameraplus.utils.Util;

/**
 * isPreviewing true means live preview. False means a photo was taken and is awaiting retake,
 * done or cancel.
 */
public class CameraFragment extends Fragment implements View.OnClickListener {
	Button cameraClick;
	Button doneClick;
	Button cancleClick;
	Button flashClick;
	CameraSurfaceView surfaceView;
	boolean isPreviewing = true;
	/**
	 * Read once when the view is created. If the device reports no flash, the flash button never
	 * toggles.
	 */
	private boolean hasFlash;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.camera_lay, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hasFlash = getActivity().getPackageManager().
				hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		surfaceView = new CameraSurfaceView(getActivity());
		RelativeLayout lay = (RelativeLayout) view
				.findViewById(R.id.CameraParent);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(param);
		lay.addView(surfaceView);
		cameraClick = (Button) view.findViewById(R.id.cameraClick);
		doneClick = (Button) view.findViewById(R.id.doneClick);
		cancleClick = (Button) view.findViewById(R.id.cancleClick);
		flashClick = (Button) view.findViewById(R.id.flashClick);
		cameraClick.setOnClickListener(this);
		flashClick.setOnClickListener(this);
		cancleClick.setOnClickListener(this);
		doneClick.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancleClick:
			// During preview, cancel leaves for MainActivity. After a capture it goes back to
			// preview exactly as retake does, and EditorActivity.bitmap keeps the discarded shot
			// until the next capture.
			if (isPreviewing) {
				Intent intent = new Intent(getActivity(),
						MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			} else {
				isPreviewing = true;
				cameraClick
						.setBackgroundResource(R.drawable.camera_click_selector);
				surfaceView.camera.startPreview();
				cameraClick.setVisibility(View.VISIBLE);
				doneClick.setVisibility(View.GONE);
				flashClick.setVisibility(View.VISIBLE);
				cancleClick.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.cameraClick:
			if (isPreviewing) {
				// The flash is fired only when the user switched it on through the flash button.
				if(surfaceView.flash){
					surfaceView.flash();
				}
				surfaceView.takePicture(mPicture);
			} else {
				isPreviewing = true;
				cameraClick
						.setBackgroundResource(R.drawable.camera_click_selector);
				surfaceView.camera.startPreview();
				cameraClick.setVisibility(View.VISIBLE);
				doneClick.setVisibility(View.GONE);
				flashClick.setVisibility(View.VISIBLE);
				cancleClick.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.flashClick:
			if(hasFlash){
				// The flag lives on the surface view, which the capture path above reads; the
				// button image just mirrors it.
				if(!surfaceView.flash){
					surfaceView.flash=true;
					flashClick.setBackgroundResource(R.drawable.flash_on);
				}else{
					surfaceView.flash=false;
					flashClick.setBackgroundResource(R.drawable.flash_off);
				}
			}
			break;
		case R.id.doneClick:
			// On success the path comes from Util.sharefile. If saving fails, StaticItems keeps
			// its previous path and SaveFragment is still shown.
			if(Util.saveImage(((EditorActivity)getActivity()).bitmap, getActivity(),
					".temp"))
				StaticItems.mImageCapturePath=Util.sharefile.getAbsolutePath();
			((EditorActivity)getActivity()).changeFragment(new SaveFragment());
			break;
		}
	}

	/**
	 * Runs when the surface view's capture finishes and switches the screen into review mode.
	 */
	Camera.PictureCallback mPicture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			((EditorActivity)getActivity()).bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
			// The preview stays frozen on the shot until cancel or retake calls startPreview.
			surfaceView.camera.stopPreview();
			cameraClick
					.setBackgroundResource(R.drawable.camera_retake_selector);
			cameraClick.setVisibility(View.VISIBLE);
			doneClick.setVisibility(View.VISIBLE);
			cancleClick.setVisibility(View.VISIBLE);
			// Flash is hidden while reviewing because it only matters for the next capture.
			flashClick.setVisibility(View.GONE);
			// With isPreviewing false, the capture button acts as retake.
			isPreviewing = false;
		}
	};
}
