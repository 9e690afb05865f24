/*
 * ImageView that draws a white stroked rectangle over its image, inset by the border width, and
 * can attach a MultiTouchListener seeded with rotation, scale and offset values. The one- and
 * two-argument constructors also pad the view by the border width, and setBorderWidth keeps
 * padding and stroke width in step. In layout-editor preview the border paint is never created and
 * no border is drawn.
 */
package com.jalriria.smoothcameraplus.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.listeners.MultiTouchListener;

/**
 * ImageView with an optional white border and multi-touch support.
 */

public class CustomViews extends ImageView {

    Context mContext;

    public CustomViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (!isInEditMode()) {
            initBorderPaint();
        }
    }


    public CustomViews(Context context) {
        // Chains through the two-argument constructor, so this path gets the border padding too.
        this(context, null);
        mContext = context;
    }


    public CustomViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        // Only this path and the one-argument constructor pad; calling the three-argument
        // constructor directly leaves the view unpadded.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    /**
     * Field initializers run before the three-argument constructor's body, so initBorderPaint
     * already sees 8 here.
     */
    private int borderWidth = 8;


    public int getBorderWidth() {
        return borderWidth;
    }

    private Paint mBorderPaint;


    private void initBorderPaint() {
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(borderWidth);
    }


    MultiTouchListener listener;

    /**
     * Each call builds a fresh listener and replaces the previous one, so earlier gesture state is
     * discarded.
     */
    public void setListener(float rotation, float scaleX, float scaleY, float moveX, float moveY) {
        listener = new MultiTouchListener(mContext);
        listener.adjustmantsView(this, rotation, scaleX, scaleY, moveX, moveY);
        setOnTouchListener(listener);
    }

    public MultiTouchListener getListener() {
        return listener;
    }


    public void setBorderWidth(int width) {
        borderWidth = width;
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        mBorderPaint.setStrokeWidth(width);
    }


    private boolean isBorderDraw = true;

    public void setBorder(boolean borderBool) {
        isBorderDraw = borderBool;
    }

    public boolean getBorder() {
        return isBorderDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && isBorderDraw) {
            // The stroke is centred on this inset rectangle; with width 8 it covers 4 to 12 pixels
            // in from each edge.
            canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth,
                    getHeight() - borderWidth, mBorderPaint);
        }
    }
}
