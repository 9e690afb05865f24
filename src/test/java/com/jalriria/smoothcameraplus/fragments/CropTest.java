/*
 * Robolectric tests of the crop step that opens EditorActivity. Every launch goes through
 * editorIntent, which writes the photo path into the static StaticItems.mImageCapturePath before
 * the intent is built. That field is therefore shared by all the tests and must be set before
 * start. Each test answers the crop dialog with its positive or negative button or with Back. It
 * then reads the bitmap in R.id.imageview, or checks that the activity finished and queued
 * MainActivity.
 */
package com.jalriria.smoothcameraplus.fragments;

import static com.jalriria.smoothcameraplus.Screens.dialog;
import static com.jalriria.smoothcameraplus.Screens.editor;
import static com.jalriria.smoothcameraplus.Screens.idle;
import static com.jalriria.smoothcameraplus.Screens.photo;
import static com.jalriria.smoothcameraplus.Screens.press;
import static com.jalriria.smoothcameraplus.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.StaticItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * fragname picks the editor: SourceTest shows 1 coming from the beautyfy source and 2 from
     * handyfy.
     */
    private static Intent editorIntent(int fragname, String path) {
        StaticItems.mImageCapturePath = path;
        return new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("fragname", fragname);
    }

    /**
     * Throws ClassCastException, failing the test, if the view holds anything but a
     * BitmapDrawable.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void doneShowsTheCroppedPhotoInEitherEditor() throws Exception {
        EditorActivity beautify = editor(R.id.beautyfy);
        Bitmap cropped = shown((ImageView) beautify.findViewById(R.id.imageview));
        // The result must be no wider than StaticItems.defDisplayW. Pixels are then sampled at
        // mid-height two or three in from the edges, expecting red on the left and blue on the
        // right.
        assertTrue(cropped.getWidth() <= StaticItems.defDisplayW);
        assertTrue(Color.red(cropped.getPixel(2, cropped.getHeight() / 2)) > 200);
        assertTrue(Color.blue(cropped.getPixel(cropped.getWidth() - 3, cropped.getHeight() / 2)) > 200);

        EditorActivity handify = editor(R.id.handyfy);
        Handify_edit_fragment fragment = (Handify_edit_fragment) handify.getSupportFragmentManager().findFragmentById(R.id.container);
        // Same instance, not an equal copy: the Handify fragment's photo field is exactly the
        // bitmap on screen.
        assertSame(fragment.photo, shown((ImageView) handify.findViewById(R.id.imageview)));
    }

    @Test
    public void thePhotoIsTurnedByItsExifRotation() throws Exception {
        String path = photo("turned.jpg");
        ExifInterface exif = new ExifInterface(path);
        // ORIENTATION_ROTATE_90 asks for a quarter turn clockwise on display. A picture read as
        // red on the left and blue on the right therefore ends with red at the top and blue at the
        // bottom, as checked below.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        EditorActivity editor = start(editorIntent(1, path));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        Bitmap cropped = shown((ImageView) editor.findViewById(R.id.imageview));
        assertTrue(Color.red(cropped.getPixel(cropped.getWidth() / 2, 2)) > 200);
        assertTrue(Color.blue(cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() - 3)) > 200);
    }

    private static void assertLeftForHome(EditorActivity editor) {
        assertTrue(editor.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch
        // in order.
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelOrBackReturnsHome() throws Exception {
        EditorActivity editor = start(editorIntent(2, photo("crop.jpg")));
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertLeftForHome(editor);
        for (int fragname = 1; fragname <= 2; fragname++) {
            editor = start(editorIntent(fragname, photo("crop.jpg")));
            // Back goes to the dialog itself, not the activity; idle then drains the main looper
            // before the activity is checked.
            dialog().onBackPressed();
            idle();
            assertLeftForHome(editor);
        }
    }

    @Test
    public void aFileThatIsNoPictureOpensNoDialogAndLeavesForHome() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        try (FileWriter out = new FileWriter(text)) {
            out.write("not a picture");
        }
        assertLeftForHome(start(editorIntent(1, text.getAbsolutePath())));
        assertLeftForHome(start(editorIntent(2, text.getAbsolutePath())));
        // dialog() is null here, so neither launch showed a dialog.
        assertNull(dialog());
    }
}
