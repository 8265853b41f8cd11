/*
 * A RecyclerView that watches vertical swipes in dispatchTouchEvent in order to close its host
 * activity. A downward swipe of more than 25 px that ends while position is 0 finishes the
 * activity set through setActivity and returns false without passing the up event on. Upward
 * swipes are only logged. Every other event, including ones that throw during the checks, goes to
 * RecyclerView's normal handling.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLogger;

public class CustomRecyclerView extends RecyclerView {
    /**
     * Y at ACTION_DOWN. touchMoveY holds the Y of the latest ACTION_MOVE, and the two give the
     * swipe distance at ACTION_UP.
     */
    private float touchDownY;
    private float touchMoveY;

    public final Activity getActivity() {
        return activity;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;
    /**
     * True once a move follows a down. A tap without movement skips the swipe check.
     */
    private boolean moved;

    /**
     * Only 0 enables swipe-to-close. It is set through setPostion.
     */
    private int position;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setPostion(int position) {
        this.position = position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            AppLogger.logInfo("CustomRecyclerView", "dispatchTouchEvent");
            // getAction is compared without masking, so secondary-pointer events fall to default.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    moved = false;
                    ev.getX();
                    touchDownY = ev.getY();
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    moved = true;
                    ev.getX();
                    touchMoveY = ev.getY();

                    //当前是向上滑
                    if (touchMoveY - touchDownY < 0 && Math.abs(touchMoveY - touchDownY) > 25) {
                        AppLogger.logVerbose(TAG, "向上滑动");
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (moved) {
                        AppLogger.logVerbose(TAG, "up");

                        //当前是向下滑
                        if (touchMoveY - touchDownY > 0 && Math.abs(touchMoveY - touchDownY) > 25) {
                            AppLogger.logVerbose(TAG, "向下滑动");
                            if (position==0) {
                                if (activity != null) {activity.finish();}

                                  // Skips super, so RecyclerView never receives this ACTION_UP.
                                  // moved stays true until the next down resets it.
                                  return false;
                            }
                        }
                        moved = false;
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                    moved = false;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions are logged and the event still falls through to super.
            AppLogger.logWarning(TAG, "dispatchTouchEvent error ", e);
        }
        return super.dispatchTouchEvent(ev);
    }

    private static final String TAG = "CustomRecyclerView";

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppLogger.logVerbose(TAG, "onTouchEvent");
        return super.onTouchEvent(ev);
    }
}
