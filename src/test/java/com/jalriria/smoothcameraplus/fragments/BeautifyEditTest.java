/*
 * Drives Beautify's tools on a freshly picked photo: each test opens a tool, checks how many items
 * its strip shows, applies one, and inspects the bitmap in imgView.
 * assertDoneKeepsAndCancelRestores then checks that Cancel brings back the original photo and that
 * Done commits a new one. Fragment fields such as photo, gallery and mParent are read directly.
 */
package com.jalriria.smoothcameraplus.fragments;

import static com.jalriria.smoothcameraplus.Screens.assertNoToolCancelAndDone;
import static com.jalriria.smoothcameraplus.Screens.click;
import static com.jalriria.smoothcameraplus.Screens.editor;
import static com.jalriria.smoothcameraplus.Screens.idle;
import static com.jalriria.smoothcameraplus.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.CustomViews;
import com.jalriria.smoothcameraplus.utils.PaintView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeautifyEditTest {
    EditorActivity editor;
    Beautyfy_editFragment beautify;

    @Before
    public void open() throws Exception {
        editor = editor(R.id.beautyfy);
        beautify = (Beautyfy_editFragment) editor.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) beautify.imgView.getDrawable()).getBitmap();
    }

    private ViewGroup items() {
        // The tool strip's first child holds one view per item.
        return (ViewGroup) beautify.gallery.getChildAt(0);
    }

    private int colourOf(int drawable) {
        Bitmap art = BitmapFactory.decodeResource(editor.getResources(), drawable);
        // The centre pixel stands for the drawable's colour, so the art should be close to uniform
        // there.
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        // Compares blue, green and red within 3 each and ignores alpha; for 0xff336699, the shifts
        // 0, 8 and 16 give 0x99, 0x66 and 0x33.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 3);
        }
    }

    /** Done keeps what the tool shows; Cancel, in another run, brings the photo back. */
    private void assertDoneKeepsAndCancelRestores(Runnable redo) {
        Bitmap before = beautify.photo;
        click(editor, R.id.cancle);
        assertSame(before, shown());
        assertFalse(beautify.gallery.isShown());
        // Cancel and Done both leave mParent with a single child, dropping whatever view the tool
        // added.
        assertEquals(1, beautify.mParent.getChildCount());
        redo.run();
        click(editor, R.id.done);
        assertNotSame(before, beautify.photo);
        assertSame(beautify.photo, shown());
        assertTrue(beautify.bottomLay.isShown());
        assertEquals(1, beautify.mParent.getChildCount());
    }

    @Test
    public void bokehScreensItsOverlayOverThePhoto() {
        click(editor, R.id.bokhe);
        assertEquals(13, items().getChildCount());
        Bitmap photo = beautify.photo;
        int side = Math.min(photo.getWidth(), photo.getHeight());
        int p = photo.getPixel(side / 2, side / 2);
        for (int pick : new int[]{0, 4}) {
            items().getChildAt(pick).performClick();
            int o = colourOf(beautify.overlayContainer[pick]);
            // Screen blend per channel, 255 - (255 - p)(255 - o)/255 with integer division: p = 0
            // gives o, and either at 255 gives 255; p = o = 100 gives 255 - 24025/255 = 255 - 94 =
            // 161.
            int screen = Color.rgb(255 - (255 - Color.red(p)) * (255 - Color.red(o)) / 255,
                    255 - (255 - Color.green(p)) * (255 - Color.green(o)) / 255,
                    255 - (255 - Color.blue(p)) * (255 - Color.blue(o)) / 255);
            // The tolerance of 3 absorbs rounding between this integer formula and the drawn
            // result.
            assertNear(screen, shown().getPixel(side / 2, side / 2));
        }
        assertDoneKeepsAndCancelRestores(() -> {
            click(editor, R.id.bokhe);
            items().getChildAt(0).performClick();
        });
    }

    @Test
    public void doodleStampsTheChosenTexture() {
        click(editor, R.id.doddle);
        assertEquals(12, items().getChildCount());
        items().getChildAt(3).performClick();
        // The paint view sits over the photo as mParent's second child.
        PaintView paint = (PaintView) beautify.mParent.getChildAt(1);
        // A tap: down and up at the same point and time.
        touch(paint, 0, MotionEvent.ACTION_DOWN, 60, 60);
        touch(paint, 0, MotionEvent.ACTION_UP, 60, 60);
        // The screen draws a frame after each touch, which stamps the texture.
        paint.draw(new Canvas(Bitmap.createBitmap(paint.getWidth(), paint.getHeight(), Bitmap.Config.ARGB_8888)));
        click(editor, R.id.done);
        // (58, 60) is 2 pixels left of the tap and inside the stamped texture.
        assertNear(colourOf(R.drawable.doodle_texture4), beautify.photo.getPixel(58, 60));
        assertDoneKeepsAndCancelRestores(() -> click(editor, R.id.doddle));
    }

    @Test
    public void stickersMoveScaleTurnAndFlatten() {
        click(editor, R.id.sticker);
        assertEquals(22, items().getChildCount());
        items().getChildAt(0).performClick();
        idle();
        CustomViews sticker = (CustomViews) beautify.mParent.getChildAt(1);
        assertEquals(0.6f, sticker.getScaleX(), 0.001f);
        // The sticker's centre in mParent's coordinates: layout position plus half its size plus
        // its translation.
        float x = sticker.getLeft() + sticker.getWidth() / 2f + sticker.getTranslationX();
        float y = sticker.getTop() + sticker.getHeight() / 2f + sticker.getTranslationY();
        float moveX = sticker.getTranslationX(), turn = sticker.getRotation();
        touch(beautify.mParent, 0, MotionEvent.ACTION_DOWN, x, y);
        // A one-finger move of 30 pixels must move the sticker by the same 30.
        touch(beautify.mParent, 0, MotionEvent.ACTION_MOVE, x + 30, y);
        assertEquals(moveX + 30, sticker.getTranslationX(), 0.5f);
        x += 30;
        // A second finger goes down 20 pixels to the right; its index 1 is packed into the action
        // with ACTION_POINTER_INDEX_SHIFT.
        touch(beautify.mParent, 0, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 20, y);
        // Moving the second finger to 40 pixels below the first doubles the finger distance from
        // 20 to 40, so the scale goes from 0.6 to 1.2. It also turns the line between the fingers
        // from pointing right to pointing down, a 90 degree turn.
        touch(beautify.mParent, 0, MotionEvent.ACTION_MOVE, x, y, x, y + 40);
        assertEquals(1.2f, sticker.getScaleX(), 0.01f);
        assertEquals(turn + 90, sticker.getRotation(), 0.5f);
        touch(beautify.mParent, 0, MotionEvent.ACTION_UP, x, y);
        click(editor, R.id.done);
        // After Done the sticker is drawn into the photo, so its colour shows at the sticker's
        // centre.
        assertNear(colourOf(R.drawable.sticker_view1), beautify.photo.getPixel((int) x, (int) y));
        assertDoneKeepsAndCancelRestores(() -> {
            click(editor, R.id.sticker);
            items().getChildAt(1).performClick();
        });
    }

    @Test
    public void filtersRenderThumbnailsAndSwitchThePhoto() throws Exception {
        click(editor, R.id.filter);
        assertEquals(48, items().getChildCount());
        for (int i = 0; i < 48; i++) {
            ImageView thumb = items().getChildAt(i).findViewById(R.id.imageView1);
            // Thumbnails arrive asynchronously; this waits up to 500 rounds of 10 ms, about 5
            // seconds, idling each round so that posted results are applied.
            for (int wait = 0; thumb.getDrawable() == null && wait < 500; wait++) {
                Thread.sleep(10);
                idle();
            }
            assertTrue(thumb.getDrawable() != null);
        }
        items().getChildAt(20).performClick();
        // Filter 20 leaves this photo's pixels as they were but shows a new bitmap, so applying a
        // filter yields a copy and not photo itself.
        assertNotSame(beautify.photo, shown());
        assertTrue(beautify.photo.sameAs(shown()));
        assertDoneKeepsAndCancelRestores(() -> {
            click(editor, R.id.filter);
            items().getChildAt(47).performClick();
        });
    }

    @Test
    public void withNoToolOpenCancelGoesHomeAndDoneOpensTheSaveScreen() {
        assertNoToolCancelAndDone(editor, beautify.photo);
    }
}
