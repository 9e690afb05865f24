/*
 * Robolectric tests of how MainActivity hands a photo to EditorActivity. After a source button
 * (beautyfy or handyfy), the gallery, camera and Facebook buttons each start a pick, and the
 * pick's result is fed back with receiveResult. A successful pick must store the path in
 * StaticItems.mImageCapturePath and start the editor with fragname 1 for beautyfy or 2 for
 * handyfy. A cancelled pick, a missing network or a cancelled sign-in must start nothing.
 */
package com.jalriria.smoothcameraplus.fragments;

import static com.jalriria.smoothcameraplus.Screens.click;
import static com.jalriria.smoothcameraplus.Screens.home;
import static com.jalriria.smoothcameraplus.Screens.photo;
import static com.jalriria.smoothcameraplus.Screens.pickFromGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.FbloginActivity;
import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.StaticItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceTest {

    @Test
    public void galleryPickOpensTheEditorOfEachSource() throws Exception {
        String path = photo("gallery.jpg");
        MainActivity main = home();
        Intent beautify = pickFromGallery(main, R.id.beautyfy, path);
        assertEquals(EditorActivity.class.getName(), beautify.getComponent().getClassName());
        assertEquals(1, beautify.getIntExtra("fragname", 0));
        assertEquals(path, StaticItems.mImageCapturePath);
        // MainActivity finishes once it has handed the photo to the editor.
        assertTrue(main.isFinishing());

        // A new home screen is needed because the first one is finishing.
        assertEquals(2, pickFromGallery(home(), R.id.handyfy, path).getIntExtra("fragname", 0));
    }

    @Test
    public void cameraOpensTheEditorFromTheFileItNamed() {
        MainActivity main = home();
        click(main, R.id.beautyfy);
        click(main, R.id.b_camera);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output file is the same path kept in StaticItems.mImageCapturePath.
        assertEquals(StaticItems.mImageCapturePath, output.getPath());

        // RESULT_OK with null data still opens the editor, so the photo comes from the stored path
        // rather than from the result intent.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("fragname", 0));
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity main = home();
        click(main, R.id.handyfy);
        click(main, R.id.b_gallery);
        Intent picker = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // Null means no activity was started after the cancelled picker.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void facebookNeedsANetworkAndItsCancelledSignInOpensNothing() {
        MainActivity main = home();
        click(main, R.id.beautyfy);
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = net.getActiveNetworkInfo();
        // The active network info is kept so it can be restored; with none, the Facebook button
        // starts nothing.
        shadowOf(net).setActiveNetworkInfo(null);
        click(main, R.id.b_face);
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(net).setActiveNetworkInfo(connected);
        click(main, R.id.b_face);
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(FbloginActivity.class.getName(), signIn.getComponent().getClassName());
        FbloginActivity facebook = Robolectric.buildActivity(FbloginActivity.class, signIn).setup().get();
        // FbloginActivity finishes at once with RESULT_CANCELED, and that result is handed
        // straight back to MainActivity.
        assertTrue(facebook.isFinishing());
        shadowOf(main).receiveResult(signIn, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backReturnsToTheHomeScreen() {
        MainActivity main = home();
        click(main, R.id.handyfy);
        click(main, R.id.b_back);
        // Back swaps the source options for MainFragment in the container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }
}
