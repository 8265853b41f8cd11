/*
 * Feeds each touch to a scale detector and, while no pinch is in progress, to a gesture detector.
 * Both act only through the base class's zoomTo and panBy, which clamp the scale and the edges.
 * While the picture is zoomed past 1, the view asks its parent not to intercept, so a one-finger
 * pan is not taken by an enclosing list or pager.
 */
package com.dormevio.zhiyue.android.view.widget.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A picture to zoom with two fingers or a double tap (which toggles between the laid-out size and
 * double it) and to move with one finger while zoomed; a single tap goes to the single-tap
 * listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    /** Told of a single tap on the picture. */
    public interface SingleTapListener {
        void onSingleTap();
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private SingleTapListener singleTapListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the current scale around the fingers' focus; for
                // example, 1.5 × 1.2 gives 1.8. zoomTo clamps the result, so pinching beyond
                // maxScale has no effect.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1 this zooms back to 1, otherwise to 2, around the tapped point; zoomTo's
                // clamp still applies when maxScale is below 2.
                zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the picture is not moved, and the scroll is left unconsumed.
                if (getScale() <= 1f) {
                    return false;
                }
                // The distances are the old position minus the new one, so they are negated to
                // move the picture with the finger.
                panBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setSingleTapListener(SingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch so the two fingers do not also count as a
        // scroll or a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (getScale() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is claimed, so this view receives the whole gesture.
        return true;
    }
}
