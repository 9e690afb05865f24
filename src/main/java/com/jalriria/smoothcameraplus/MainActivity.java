/*
 * Records the screen size for other screens, shows the home fragment on a first start, and passes
 * picker results that arrived at the activity on to whichever fragment fills the container.
 */
package com.jalriria.smoothcameraplus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.jalriria.smoothcameraplus.fragments.MainFragment;
import com.jalriria.smoothcameraplus.utils.StaticItems;

/**
 * Launcher activity. It holds the home screen and the photo source screens in one container.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Written on every create, including after a rotation, so these statics follow the current
		// orientation; HomeTest checks both values.
		StaticItems.defDisplayW = metrics.widthPixels;
		StaticItems.defDisplayH = metrics.heightPixels;
		// After a recreate, the fragment manager puts back the previous screen itself, so only a
		// fresh start adds the home screen.
		if (savedInstanceState == null) {
			changeFragment(new MainFragment());
		}
	}

	public void changeFragment(Fragment fragment) {
		// No back stack entry is added, so Back leaves the activity instead of returning to an
		// earlier screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Util starts its pickers from this activity; support-v4 already routes the results of
		// requests that a fragment started itself (upper 16 bits set).
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
		if ((requestCode >> 16) == 0 && shown != null) {
			shown.onActivityResult(requestCode, resultCode, data);
		}
	}
}
