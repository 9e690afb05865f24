/*
 * Robolectric tests of SaveFragment, reached in each test by pressing Done in the Beautify editor.
 * The preview must be the photo masked by the frame_sa drawable. Save and Share must write the
 * picture to Util.sharefile only on the first press. Share must wrap that file in a chooser, and
 * the editor buttons and Back must leave the screen.
 */
package com.jalriria.smoothcameraplus.fragments;

import static com.jalriria.smoothcameraplus.Screens.click;
import static com.jalriria.smoothcameraplus.Screens.editor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /** The save screen, reached from the Beautify editor's Done. */
    private static EditorActivity saveScreen() throws Exception {
        EditorActivity editor = editor(R.id.beautyfy);
        click(editor, R.id.done);
        return editor;
    }

    private static Object top(EditorActivity editor) {
        // The fragment now in R.id.container, which is the screen being shown.
        return editor.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void thePreviewIsThePhotoCutByTheFrameMask() throws Exception {
        EditorActivity editor = saveScreen();
        assertTrue(top(editor) instanceof SaveFragment);
        Bitmap preview = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
        Bitmap mask = ((BitmapDrawable) editor.getResources().getDrawable(R.drawable.frame_sa)).getBitmap();
        // The preview takes the mask's width. Its corner is fully transparent, while a point a
        // quarter across at mid-height is opaque and red.
        assertEquals(mask.getWidth(), preview.getWidth());
        assertEquals(0, Color.alpha(preview.getPixel(0, 0)));
        int middle = preview.getPixel(preview.getWidth() / 4, preview.getHeight() / 2);
        assertEquals(255, Color.alpha(middle));
        assertTrue(Color.red(middle) > 200);
    }

    @Test
    public void saveWritesTheMaskedPictureOnce() throws Exception {
        EditorActivity editor = saveScreen();
        click(editor, R.id.save);
        File saved = Util.sharefile;
        assertEquals(editor.getString(R.string.app_name) + ".jpg", saved.getName());
        // the frame mask's clear corner, where the photo itself is red
        assertTrue(Color.red(BitmapFactory.decodeFile(saved.getPath()).getPixel(0, 0)) < 50);
        // Once the file is deleted, a second Save does not write it again.
        assertTrue(saved.delete());
        click(editor, R.id.save);
        assertFalse(saved.exists());
    }

    @Test
    public void shareSavesFirstThenReusesTheFile() throws Exception {
        EditorActivity editor = saveScreen();
        click(editor, R.id.share);
        File shared = Util.sharefile;
        assertTrue(shared.exists());
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is the saved file's URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));

        assertTrue(shared.delete());
        click(editor, R.id.share);
        // A second Share does not save again even though the file is gone, yet it still opens a
        // chooser.
        assertFalse(shared.exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
    }

    @Test
    public void theEditorButtonsOpenThoseEditors() throws Exception {
        EditorActivity editor = saveScreen();
        click(editor, R.id.handifysave);
        assertTrue(top(editor) instanceof Handify_edit_fragment);
        // A fresh save screen is needed because the first button replaced this one with the
        // Handify editor.
        editor = saveScreen();
        click(editor, R.id.beautyfysave);
        assertTrue(top(editor) instanceof Beautyfy_editFragment);
    }

    @Test
    public void backReturnsHome() throws Exception {
        EditorActivity editor = saveScreen();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Back finishes the editor and queues MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
