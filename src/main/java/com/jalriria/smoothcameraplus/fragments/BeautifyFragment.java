/*
 * Lets the user pick a photo source (gallery, camera or Facebook login), and opens the editor once
 * a pick yields a file path. onClick starts each source with its own request code.
 * onActivityResult turns the result into a path stored in the shared
 * StaticItems.mImageCapturePath. It then starts EditorActivity with "fragname" set to editor and
 * finishes the host activity.
 */
package com.jalriria.smoothcameraplus.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.StaticItems;
import com.jalriria.smoothcameraplus.utils.Util;
import com.facebook.FbloginActivity;

public class BeautifyFragment extends Fragment implements View.OnClickListener {
	/**
	 * These request codes are what onActivityResult switches on, so each must stay distinct.
	 */
	public final int PICK_FROM_GALLERY = 1;
	public final int PICK_FROM_CAMERA = 2;
	public final int PICK_FROM_FACEBOOK = 3;
	/** The fragname that the editor opens with: 1 Beautify, 2 Handify (set by HandifyFragment). */
	int editor = 1;
	Intent in;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.beautfy_lay, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.b_back).setOnClickListener(this);
		view.findViewById(R.id.b_camera).setOnClickListener(this);
		view.findViewById(R.id.b_face).setOnClickListener(this);
		view.findViewById(R.id.b_gallery).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;
		// Cancelled or failed picks do nothing here.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// It reads the MediaStore DATA column first. Any exception,
			// such as a null cursor or a missing column, falls back to Util.getRealFilePath with
			// the same Uri.
			case PICK_FROM_GALLERY:
				Cursor cursor = null;
				try {
					uri = data.getData();
					String[] projection = new String[1];
					projection[0] = MediaStore.Images.Media.DATA;
					cursor = getActivity().getContentResolver()
							.query(uri, projection, null, null, null);
					cursor.moveToFirst();
					StaticItems.mImageCapturePath = cursor
							.getString(cursor
									.getColumnIndex(projection[0]));
					cursor.close();
				} catch (Exception e) {
					if (cursor != null) {
						cursor.close();
					}
					StaticItems.mImageCapturePath = Util.getRealFilePath(
					getActivity(), uri);
				}
				break;
			// The login activity returns the file path in the "fbpath"
			// extra.
			case PICK_FROM_FACEBOOK:
				if (data != null)
					StaticItems.mImageCapturePath = data.getExtras().getString(
							"fbpath");
				break;
			}
			// The decision rests on the shared static field. A PICK_FROM_CAMERA result matches no
			// case above, so it reaches this check with whatever value the field already holds.
			if (StaticItems.mImageCapturePath != null) {
				Intent intent = new Intent(getActivity(),
						EditorActivity.class);
				// editor is 1 unless a subclass changes it.
				intent.putExtra("fragname", editor);
				startActivity(intent);
				// Finishing the host means Back from the editor does not return to this picker.
				getActivity().finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_back:
			((MainActivity) getActivity()).changeFragment(new MainFragment());
			break;
		case R.id.b_gallery:
			Util.openGallery(getActivity(), PICK_FROM_GALLERY);
			break;
		case R.id.b_camera:
			Util.openCamera(getActivity(), PICK_FROM_CAMERA);
			break;
		case R.id.b_face:
			// Without a network connection the Facebook button does nothing.
			if (Util.isNetConnected(getActivity())) {
				Intent intent = new Intent(getActivity(), FbloginActivity.class);
				intent.putExtra("isshareonly", false);
				// The request is started from the fragment, so its result comes back to this
				// fragment's onActivityResult as PICK_FROM_FACEBOOK.
				startActivityForResult(intent, PICK_FROM_FACEBOOK);
			}
			break;
		}
	}
}
