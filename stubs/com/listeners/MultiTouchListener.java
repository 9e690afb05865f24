/*
 * Small working replacement for the multi-touch listener library that the stickers use, which
 * cannot be had here: one finger drags the view, two fingers scale it (pinch) and rotate it.
 */
package com.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpan, lastAngle;

    public MultiTouchListener(Context context) {
    }

    /**
     * Sets the view's rotation, scale and position (as a translation) in one go.
     */
    public void adjustmantsView(View view, float rotation, float scaleX, float scaleY, float moveX, float moveY) {
        view.setRotation(rotation);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.setTranslationX(moveX);
        view.setTranslationY(moveY);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] first = inParent(view, event, 0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = first[0];
                lastY = first[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                float[] second = inParent(view, event, 1);
                lastSpan = span(first, second);
                lastAngle = angle(first, second);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from a finger that stays down.
                float[] stays = inParent(view, event, event.getActionIndex() == 0 ? 1 : 0);
                lastX = stays[0];
                lastY = stays[1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float[] other = inParent(view, event, 1);
                    float span = span(first, other);
                    float angle = angle(first, other);
                    if (lastSpan > 0) {
                        float scale = view.getScaleX() * span / lastSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    view.setTranslationX(view.getTranslationX() + first[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + first[1] - lastY);
                }
                lastX = first[0];
                lastY = first[1];
                break;
        }
        return true;
    }

    /**
     * The pointer's position in the parent's coordinates, which the view's own moves, scaling and
     * rotation do not change.
     */
    private static float[] inParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    private static float span(float[] a, float[] b) {
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(float[] a, float[] b) {
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
