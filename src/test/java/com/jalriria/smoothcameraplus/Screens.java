/*
 * Helpers shared by the Robolectric tests. home builds MainActivity, pickFromGallery drives a
 * source screen through its gallery button and returns the editor intent, start builds
 * EditorActivity from that intent, and editor chains all of them. Each step that posts work ends
 * in idle, so callers can assert right away.
 */
package com.jalriria.smoothcameraplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.jalriria.smoothcameraplus.fragments.SaveFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test helpers: drive the app's screens as a user would.
 */
public class Screens {

    /** A gallery that answers any query with the DATA column of the picked picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; it is set before each result
         * is delivered.
         */
        static String picked;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One column per requested name but one value per row, so it serves callers that ask
            // only for DATA, as Util.getRealFilePath does.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picked});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions and posted work,
        // so their effects can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Dispatches a touch at the given time (ms) with one pointer per (x, y) pair, in the target's coordinates. */
    public static void touch(View target, long at, int action, float... xy) {
        // One pointer per pair; an odd trailing value is ignored.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both at; no meta or button state, precision 1, device 0, no
        // edge flags, touchscreen source, no flags.
        target.dispatchTouchEvent(MotionEvent.obtain(at, at, action, pointers.length, pointers, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        idle();
    }

    public static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** A real JPEG, its left half red and its right half blue. */
    public static String photo(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits the blue fill to x from 200 to 400, so the left half stays red.
        canvas.clipRect(200, 0, 400, 300);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /** Home, then the source screen's button, then Gallery with the picture at path picked. */
    public static Intent pickFromGallery(MainActivity main, int sourceButton, String path) {
        click(main, sourceButton);
        click(main, R.id.b_gallery);
        Intent picker = shadowOf(main).getNextStartedActivity();
        // Registered under the authority "media", which EXTERNAL_CONTENT_URI uses, so the query
        // for the picked Uri reaches Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.picked = path;
        // Delivered through MainActivity.onActivityResult, which forwards it to the source
        // fragment; that fragment then starts the editor, whose intent is returned.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    public static EditorActivity start(Intent editor) {
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
        idle();
        return activity;
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** With no tool open, Cancel goes home and Done hands the photo to the save screen. */
    public static void assertNoToolCancelAndDone(EditorActivity editor, Bitmap photo) {
        click(editor, R.id.cancle);
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Clicked without idling first, so the bitmap is checked before the save screen's
        // transaction runs.
        editor.findViewById(R.id.done).performClick();
        // sameAs compares size, config and pixels, not identity.
        assertTrue(photo.sameAs(editor.bitmap));
        idle();
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SaveFragment);
    }

    /** Opens the editor behind a home-screen button on a fresh picture and confirms the crop. */
    public static EditorActivity editor(int sourceButton) throws IOException {
        // Each call writes a new pick.jpg to the cache folder, overwriting the last one.
        EditorActivity editor = start(pickFromGallery(home(), sourceButton, photo("pick.jpg")));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        return editor;
    }
}
