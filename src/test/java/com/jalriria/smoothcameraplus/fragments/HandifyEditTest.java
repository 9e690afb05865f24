/*
 * Robolectric tests of the Handify editor fragment, fetched from R.id.container before each test.
 * They press its tools (retouch, edit sliders, text stickers, frames) and read the fragment's
 * fields: the filters' private values by reflection, the bitmap in photo and imgView, and the
 * children of mparent. Each tool is checked both ways: Done bakes its work into a new photo, and
 * Cancel puts the filters back to rest or removes what it added.
 */
package com.jalriria.smoothcameraplus.fragments;

import static com.jalriria.smoothcameraplus.Screens.assertNoToolCancelAndDone;
import static com.jalriria.smoothcameraplus.Screens.click;
import static com.jalriria.smoothcameraplus.Screens.dialog;
import static com.jalriria.smoothcameraplus.Screens.editor;
import static com.jalriria.smoothcameraplus.Screens.idle;
import static com.jalriria.smoothcameraplus.Screens.press;
import static com.jalriria.smoothcameraplus.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.R;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HandifyEditTest {
    EditorActivity editor;
    Handify_edit_fragment handify;

    @Before
    public void open() throws Exception {
        editor = editor(R.id.handyfy);
        handify = (Handify_edit_fragment) editor.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The field name must match the filter class's private field exactly, or the reflective read
     * throws.
     */
    private static float value(Object filter, String field) {
        return ReflectionHelpers.<Float>getField(filter, field);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) handify.imgView.getDrawable()).getBitmap();
    }

    /**
     * Neutral settings: brightness 0 adds nothing, contrast 1 leaves the image as is, and zero
     * sharpness, blur size and exposure do nothing.
     */
    private void assertFiltersAtRest() {
        assertEquals(0f, value(handify.mBrightness, "mBrightness"), 1e-6);
        assertEquals(1f, value(handify.mContrast, "mContrast"), 1e-6);
        assertEquals(0f, value(handify.mSmooth, "mSharpness"), 1e-6);
        assertEquals(0f, value(handify.mblur, "mBlurSize"), 1e-6);
        assertEquals(0f, value(handify.mDetail, "mExposure"), 1e-6);
    }

    /**
     * Each tap is a down at `at` and an up 50 ms later, with taps 150 ms apart, so a count of 2
     * makes a double tap. Idling 400 ms of looper time then runs any delayed tap handling before
     * the caller looks.
     */
    private void tap(long at, int taps) {
        for (int i = 0; i < taps; i++, at += 150) {
            touch(handify.extraView, at, MotionEvent.ACTION_DOWN, 100, 100);
            touch(handify.extraView, at + 50, MotionEvent.ACTION_UP, 100, 100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Opens the input view with a double tap. The new sticker is expected as child 3 of mparent,
     * so null means nothing was added beyond the three existing children.
     */
    private TextView addText(String text) {
        tap(SystemClock.uptimeMillis(), 2);
        handify.edit.setText(text);
        handify.inputView.findViewById(R.id.done_text).performClick();
        idle();
        return handify.mparent.getChildCount() > 3 ? (TextView) handify.mparent.getChildAt(3) : null;
    }

    @Test
    public void retouchShowsProgressThenCancelUndoesIt() {
        editor.findViewById(R.id.retouch).performClick();
        assertTrue(handify.progressDialog.isShowing());
        assertEquals(0.8f, value(handify.mSmooth, "mSharpness"), 1e-6);
        assertEquals(0.1f, value(handify.mDetail, "mExposure"), 1e-6);
        // After one second of simulated main-looper time the progress dialog must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(handify.progressDialog.isShowing());
        click(editor, R.id.cancle);
        // Cancel clears isRetouched and returns the 0.8 sharpness and 0.1 exposure to rest without
        // leaving the editor.
        assertFalse(handify.isRetouched);
        assertFiltersAtRest();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void eachSliderSetsItsOwnFilterAndDoneBakesThem() {
        click(editor, R.id.edit);
        assertTrue(handify.edit_option.isShown());
        for (int id : new int[]{R.id.contrast, R.id.brightness, R.id.smooth, R.id.detail}) {
            ((SeekBar) editor.findViewById(id)).setProgress(50);
        }
        // Four sliders move five values, so one slider drives two filters.
        assertEquals(1.5f, value(handify.mContrast, "mContrast"), 1e-6);
        assertEquals(0.1f, value(handify.mBrightness, "mBrightness"), 1e-6);
        assertEquals(1.0f, value(handify.mSmooth, "mSharpness"), 1e-6);
        assertEquals(0.5f, value(handify.mblur, "mBlurSize"), 1e-6);
        assertEquals(0.5f, value(handify.mDetail, "mExposure"), 1e-6);
        Bitmap before = handify.photo;
        click(editor, R.id.done);
        // Done makes a new photo bitmap, shows that same instance, resets the filters and returns
        // to the Handify options.
        assertNotSame(before, handify.photo);
        assertSame(handify.photo, shown());
        assertFiltersAtRest();
        assertTrue(handify.handify_option.isShown());

        click(editor, R.id.edit);
        ((SeekBar) editor.findViewById(R.id.detail)).setProgress(90);
        // Cancel drops a slider change that Done has not baked.
        click(editor, R.id.cancle);
        assertFiltersAtRest();
    }

    @Test
    public void textStickersAreAddedStyledAndFlattened() {
        click(editor, R.id.left_margin);
        // Pressing the alignment button swaps its icon for the left_align_c drawable.
        assertEquals(R.drawable.left_align_c, shadowOf(((ImageButton) editor.findViewById(R.id.left_margin)).getDrawable()).getCreatedFromResId());
        click(editor, R.id.text);
        assertTrue(handify.extraView.isShown());
        // Empty text adds no sticker.
        assertNull(addText(""));
        // A single tap opens no input view and a double tap adds a fourth child. A later single
        // tap, stamped a second ahead so it does not pair with the double tap, takes that child
        // away.
        tap(SystemClock.uptimeMillis(), 1);
        assertNull(handify.inputView);
        tap(SystemClock.uptimeMillis(), 2);
        assertEquals(4, handify.mparent.getChildCount());
        tap(SystemClock.uptimeMillis() + 1000, 1);
        assertEquals(3, handify.mparent.getChildCount());

        TextView text = addText("Hi");
        assertEquals("Hi", text.getText().toString());
        float x = text.getLeft() + text.getWidth() / 2f, y = text.getTop() + text.getHeight() / 2f;
        // Down, then a move of 20 px on the parent, drags the sticker by the same amount through
        // its translation.
        touch(handify.mparent, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y);
        touch(handify.mparent, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + 20, y);
        assertEquals(20, text.getTranslationX(), 0.5f);

        Typeface plain = text.getTypeface();
        ((Spinner) editor.findViewById(R.id.font_spinner)).setSelection(2);
        // idle lets the spinner's new selection reach its listener before the typeface is
        // compared.
        idle();
        assertNotSame(plain, text.getTypeface());
        click(editor, R.id.right_margin);
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(editor, R.id.color);
        AlertDialog colours = dialog();
        int picked = ((ColorPicker) colours.findViewById(R.id.picker)).getColor();
        press(colours, AlertDialog.BUTTON_POSITIVE);
        // The colour dialog's positive button applies whatever colour the picker holds at that
        // moment.
        assertEquals(picked, text.getCurrentTextColor());

        Bitmap before = handify.photo;
        click(editor, R.id.done);
        assertNotSame(before, handify.photo);
        // Done draws the sticker into a new photo and removes its view, leaving three children.
        assertEquals(3, handify.mparent.getChildCount());
        click(editor, R.id.text);
        addText("Bye");
        click(editor, R.id.cancle);
        // Cancel removes the unbaked Bye sticker.
        assertEquals(3, handify.mparent.getChildCount());
        assertTrue(handify.imgView.isShown());
    }

    @Test
    public void framesShowInWhiteOrBlackAndDoneFlattensThem() {
        click(editor, R.id.frame);
        // The gallery's first child holds ten frame thumbnails; the third is picked.
        assertEquals(10, ((ViewGroup) handify.framegallery.getChildAt(0)).getChildCount());
        ((ViewGroup) handify.framegallery.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Color.WHITE, ((BitmapDrawable) handify.frameview.getBackground()).getBitmap().getPixel(0, 0));
        click(editor, R.id.black);
        assertEquals(Color.BLACK, ((BitmapDrawable) handify.frameview.getBackground()).getBitmap().getPixel(0, 0));
        click(editor, R.id.done);
        // Done paints the black frame into the photo and clears the overlay's background.
        assertEquals(Color.BLACK, handify.photo.getPixel(1, 1));
        assertNull(handify.frameview.getBackground());

        click(editor, R.id.frame);
        click(editor, R.id.white);
        click(editor, R.id.cancle);
        // Cancel also clears an unbaked white frame.
        assertNull(handify.frameview.getBackground());
    }

    @Test
    public void withNoToolOpenCancelGoesHomeAndDoneOpensTheSaveScreen() {
        assertNoToolCancelAndDone(editor, handify.photo);
    }
}
