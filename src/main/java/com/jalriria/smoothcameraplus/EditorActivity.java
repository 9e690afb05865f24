/*
 * Hosts the editing screens in one container. The launching intent's "fragname" extra picks the
 * first fragment, and changeFragment stacks later screens on top. It holds a public bitmap set
 * through setBitmap. Pressing back leaves for the main screen only while a SaveFragment is
 * current.
 */
package com.jalriria.smoothcameraplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalriria.smoothcameraplus.fragments.Beautyfy_editFragment;
import com.jalriria.smoothcameraplus.fragments.CameraFragment;
import com.jalriria.smoothcameraplus.fragments.Handify_edit_fragment;
import com.jalriria.smoothcameraplus.fragments.SaveFragment;

public class EditorActivity extends FragmentActivity {

	public Bitmap bitmap;
	Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
		setContentView(R.layout.editor_activity);
		Bundle b = getIntent().getExtras();
		// Stays 0 without extras, and 0 matches no case in addFragment, so the container then
		// starts empty.
		int no = 0;
		if (b != null) {
			no = b.getInt("fragname");
		}

		// On recreation the fragment manager restores the earlier fragments, so adding again here
		// would stack a duplicate.
		if (savedInstanceState == null) {
			addFragment(no);
		}

	}

	public void setBitmap(Bitmap bmp) {
		bitmap = Bitmap.createBitmap(bmp);
	}

	public void changeFragment(Fragment fragment) {
		currentFragment = fragment;
		// Uses add, not replace, so earlier fragments stay under this one. Only this method sets
		// currentFragment.
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}

	void addFragment(int no) {
		switch (no) {
			case 1:
				getSupportFragmentManager().beginTransaction().add(R.id.container, new Beautyfy_editFragment()).commit();
				break;

			case 2:
				getSupportFragmentManager().beginTransaction().add(R.id.container, new Handify_edit_fragment()).commit();
				break;
			case 3:
				getSupportFragmentManager().beginTransaction().add(R.id.container, new CameraFragment()).commit();
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (currentFragment instanceof SaveFragment) {
			finish();
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		}
	}

}
