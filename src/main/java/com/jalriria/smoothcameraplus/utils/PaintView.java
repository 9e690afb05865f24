/*
 * Stamping view: touches move a point, and each redraw while touched stamps a decoded drawable
 * resource, centred on that point, into an offscreen bitmap of the size given at construction. The
 * offscreen bitmap is drawn to screen before the new stamp is added, so a stamp appears on the
 * following redraw. Stamps accumulate for the view's life. A new stamp is skipped while the point
 * stays inside the rectangle of the last one, so holding still doesn't pile up copies.
 */
package com.jalriria.smoothcameraplus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * this class activate when user touch. we create custom view for paint feature.
 */

@SuppressLint("ViewConstructor")
public class PaintView extends View {

    private Bitmap mBitmap, shaderBitmap;
    private Canvas mCanvas;
    private Paint mBitmapPaint;
    boolean istouch;
    TouchPaint touch;


    /**
     * Starts empty, and an empty Rect contains no point, so the first touch always stamps.
     */
    Rect tempRect = new Rect(0, 0, 0, 0);

    Context context;

    public PaintView(Context c, int shader, int w, int h) {
        super(c);
        this.context = c;
        mBitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        touch = new TouchPaint();

        shaderBitmap = BitmapFactory.decodeResource(context.getResources(), shader);
        setOnTouchListener(touch);
        normal();
    }

    public void setShader(int shader) {
        shaderBitmap = BitmapFactory.decodeResource(context.getResources(), shader);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        if (istouch) {
            if (!tempRect.contains(mX, mY)) {
                // Stamp is centred on the point with an extra 2-pixel shift left; a 40x40 stamp at
                // (100,100) is drawn at (78,80).
                mCanvas.drawBitmap(shaderBitmap, mX - shaderBitmap.getWidth() / 2 - 2, mY - shaderBitmap.getHeight() / 2, mPaint);
                // For that example the rectangle is (78,80)-(120,120); the next stamp waits until
                // the point leaves it.
                tempRect = new Rect(mX - shaderBitmap.getWidth() / 2 - 2, mY - shaderBitmap.getHeight() / 2, mX + shaderBitmap.getWidth() / 2, mY + shaderBitmap.getHeight() / 2);
            }
        }
    }

    private int mX, mY;

    private static final float TOUCH_TOLERANCE = 4;

    private void touch_start(float x, float y) {

        istouch = true;


        // A touch-down where both coordinates are below 4 keeps the previous point; (2,3) leaves
        // mX and mY unchanged.
        if (x >= TOUCH_TOLERANCE || y >= TOUCH_TOLERANCE) {
            mX = (int) x;
            mY = (int) y;
        }


    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // The point follows only moves of 4 pixels or more on either axis; from (100,100), a move
        // to (103,102) is ignored.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mX = (int) x;
            mY = (int) y;
        }
    }


    private void touch_up() {


    }

    public Paint mPaint;

    /**
     * Each call replaces the stamping paint with a new anti-aliased, dithered one, dropping any
     * settings made on the old paint.
     */
    public void normal() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);


    }

    public class TouchPaint implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    // Invalidating schedules onDraw, which is where the stamp is actually drawn.
                    PaintView.this.invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    PaintView.this.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    PaintView.this.invalidate();
                    break;
            }

            // Returning true consumes the down event, so the view keeps receiving the move and up
            // events of the same gesture.
            return true;
        }

    }

}
