package com.jalriria.smoothcameraplus.fragments;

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

/**
 * Screen for choosing a photo source. A chosen path is stored in StaticItems.mImageCapturePath and
 * then EditorActivity is opened.
 */
public class BeautifyFragment extends Fragment implements View.OnClickListener {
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
		Uri localUri = null;
		// -1 is Activity.RESULT_OK. Cancelled or failed picks do nothing here.
		if (resultCode == -1) {
			switch (requestCode) {
			// Matches PICK_FROM_GALLERY. It reads the MediaStore DATA column first. Any exception,
			// such as a null cursor or a missing column, falls back to Util.getRealFilePath with
			// the same Uri.
			case 1:
				Cursor localCursor = null;
				try {
					localUri = data.getData();
					String[] arrayOfString = new String[1];
					arrayOfString[0] = MediaStore.Images.Media.DATA;
					localCursor = getActivity().getContentResolver()
							.query(localUri, arrayOfString, null, null, null);
					localCursor.moveToFirst();
					StaticItems.mImageCapturePath = localCursor
							.getString(localCursor
									.getColumnIndex(arrayOfString[0]));
					localCursor.close();
				} catch (Exception e) {
					if (localCursor != null) {
						localCursor.close();
					}
					StaticItems.mImageCapturePath = Util.getRealFilePath(
					getActivity(), localUri);
				}
				break;
			// Matches PICK_FROM_FACEBOOK. The login activity returns the file path in the "fbpath"
			// extra.
			case 3:
				if (data != null)
					StaticItems.mImageCapturePath = data.getExtras().getString(
							"fbpath");
				break;
			}
			// Only a non-null path opens the editor. This activity finishes so Back from the
			// editor does not return here.
			if (StaticItems.mImageCapturePath != null) {
				Intent localIntent = new Intent(getActivity(),
						EditorActivity.class);
				localIntent.putExtra("fragname", editor);
				startActivity(localIntent);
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
			// Facebook login starts only when a network is connected. Otherwise the tap does
			// nothing.
			if (Util.isNetConnected(getActivity())) {
				Intent intent = new Intent(getActivity(), FbloginActivity.class);
				intent.putExtra("isshareonly", false);
				startActivityForResult(intent, PICK_FROM_FACEBOOK);
			}
			break;
		}
	}
}
