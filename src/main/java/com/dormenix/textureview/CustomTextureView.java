/*
 * Pans and zooms the live picture by touch once setIsCanTouch(true) is called. A pinch scales and
 * a one-finger drag translates. Both post onto one Matrix kept across gestures and are applied
 * with setTransform. A touch that never passes the slop and never adds a second finger counts as a
 * click. isMoved and isDragReset carry state from one event of a gesture to the next.
 */
package com.dormenix.textureview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.ViewConfiguration;

/**
 * TextureView for the live picture. With touch on, a pinch zooms and a drag moves the picture
 * (through the view's transform); a tap still performs a click.
 */
public class CustomTextureView extends TextureView {
    private boolean isCanTouch = false;
    /**
     * Only ever posted to in this class, never reset, so each gesture builds on the zoom and pan
     * left by the previous ones.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Distance in pixels a single finger must travel before a drag begins.
     */
    private final int touchSlop;
    private float lastX, lastY;
    /**
     * Set once the gesture has dragged or used a second finger; ACTION_UP then skips the click.
     */
    private boolean isMoved = false;
    /**
     * When set, the next single-finger MOVE only records the position. getX() reads the first
     * pointer, which may now be a different finger, so a delta taken across the change would make
     * the picture jump.
     */
    private boolean isDragReset = false;

    public CustomTextureView(Context context) {
        this(context, null);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the point between the fingers; a factor of 1.1 grows the picture by
                // 10% there, on top of the earlier pan and zoom.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setTransform(matrix);
                return true;
            }
        });
    }

    public void setIsCanTouch(boolean isCanTouch) {
        this.isCanTouch = isCanTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, the default TextureView handling runs and the transform is left alone.
        if (!isCanTouch) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, single-finger ones included, before the drag logic runs.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                isMoved = false;
                isDragReset = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A pinch is going on; the drag starts again from where the last finger is.
                    isMoved = true;
                    isDragReset = true;
                    break;
                }
                if (isDragReset) {
                    isDragReset = false;
                } else {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // With a touchSlop of 16, a move of (6, 8) has length 10 and is ignored. lastX
                    // and lastY are not updated, so the delta keeps counting from the down point.
                    // A later (12, 16) has length 20 and is applied whole.
                    if (!isMoved && Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    isMoved = true;
                    matrix.postTranslate(dx, dy);
                    setTransform(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                isMoved = true;
                isDragReset = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    performClick();
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
