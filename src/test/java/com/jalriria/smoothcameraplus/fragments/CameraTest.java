/*
 * Opens the editor with fragname 3, which shows CameraFragment, and plays the surface lifecycle by
 * hand on Robolectric's holder so that the camera opens and previews. The tests then press the
 * camera buttons and check preview state, button visibility, flash, the saved capture and the
 * failure dialog.
 */
package com.jalriria.smoothcameraplus.fragments;

import static com.jalriria.smoothcameraplus.Screens.click;
import static com.jalriria.smoothcameraplus.Screens.dialog;
import static com.jalriria.smoothcameraplus.Screens.idle;
import static com.jalriria.smoothcameraplus.Screens.press;
import static com.jalriria.smoothcameraplus.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.jalriria.smoothcameraplus.CameraSurfaceView;
import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.StaticItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    EditorActivity editor;
    CameraFragment fragment;

    /** Smoothify's editor, with the surface created and sized as a device would report it. */
    private CameraSurfaceView openCamera() {
        // Starts the editor directly, skipping the home screen; each call builds a new activity
        // and fragment.
        editor = start(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("fragname", 3));
        fragment = (CameraFragment) editor.getSupportFragmentManager().findFragmentById(R.id.container);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment.surfaceView).getFakeSurfaceHolder();
        // Nothing creates a real surface here, so each registered callback is told it was created
        // and then given a 480x800 size.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
        idle();
        return fragment.surfaceView;
    }

    private boolean shown(int id) {
        return editor.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void thePreviewStartsWithTheMiddlePictureSize() {
        Camera.Parameters params = openCamera().camera.getParameters();
        assertTrue(shadowOf(fragment.surfaceView.camera).isPreviewing());
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        // The middle entry of the supported list: with 5 sizes that is index 2, and with 4 sizes
        // it is index 2 as well.
        assertEquals(sizes.get(sizes.size() / 2), params.getPictureSize());
        // 480x800 turned by 90 degrees wants the widest aspect, 800:480.
        Camera.Size preview = params.getPreviewSize();
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            // No supported size may lie nearer to 5:3 than the chosen one.
            assertTrue(Math.abs(5 / 3.0 - preview.width / (double) preview.height)
                    <= Math.abs(5 / 3.0 - size.width / (double) size.height));
        }
    }

    @Test
    public void flashTogglesOnlyWhereTheDeviceHasOne() {
        openCamera();
        click(editor, R.id.flashClick);
        assertFalse(fragment.surfaceView.flash);

        // A new editor is opened after this so that the fresh camera screen sees the feature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        openCamera();
        click(editor, R.id.flashClick);
        assertTrue(fragment.surfaceView.flash);
        click(editor, R.id.flashClick);
        assertFalse(fragment.surfaceView.flash);
    }

    @Test
    public void captureThenRetakeOrCancelRestartsThePreview() {
        CameraSurfaceView surface = openCamera();
        // Captures twice, once followed by a retake with the camera button and once by Cancel;
        // both must restart the preview.
        for (int again : new int[]{R.id.cameraClick, R.id.cancleClick}) {
            click(editor, R.id.cameraClick);
            assertFalse(shadowOf(surface.camera).isPreviewing());
            assertTrue(shown(R.id.doneClick) && shown(R.id.cameraClick) && shown(R.id.cancleClick));
            // Flash is hidden while a shot waits for Done, Retake or Cancel.
            assertFalse(shown(R.id.flashClick));
            click(editor, again);
            assertTrue(shadowOf(surface.camera).isPreviewing());
            assertTrue(shown(R.id.flashClick) && !shown(R.id.doneClick));
        }
    }

    @Test
    public void cancelInPreviewReturnsHome() {
        openCamera();
        click(editor, R.id.cancleClick);
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneSavesTheShotAndOpensTheSaveScreen() {
        CameraSurfaceView surface = openCamera();
        click(editor, R.id.cameraClick);
        // The device's JPEG, as the camera hands it to the picture callback.
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff336699);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The test hands the bytes to the fragment's picture callback itself.
        fragment.mPicture.onPictureTaken(jpeg.toByteArray(), surface.camera);
        click(editor, R.id.doneClick);
        File saved = new File(StaticItems.mImageCapturePath);
        // Done writes the shot to .temp.jpg at mImageCapturePath before opening the save screen.
        assertEquals(".temp.jpg", saved.getName());
        assertTrue(saved.length() > 0);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SaveFragment);
    }

    @Test
    public void aCameraThatCannotBeOpenedLeadsHome() {
        // Parameters set through this handle are seen by the next opening, so the change reaches
        // the fragment's camera.
        Camera camera = Camera.open(0);
        String sizes = camera.getParameters().get("picture-size-values");
        // Changes the picture sizes the camera reports so that the fragment cannot set it up and
        // shows its failure dialog.
        camera.getParameters().set("picture-size-values", "");
        camera.release();
        try {
            openCamera();
            AlertDialog failed = dialog();
            assertTrue(failed.isShowing());
            press(failed, AlertDialog.BUTTON_POSITIVE);
            assertTrue(editor.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Puts the sizes back even when the test fails, so later tests in the same run see the
            // normal camera.
            Camera.open(0).getParameters().set("picture-size-values", sizes);
        }
    }
}
