/*
 * Draws an on/off switch from bitmaps in place of the CheckBox button and keeps its own checked
 * state in a field. A tap or a drag ends in startAnimation, which moves the thumb frame by frame
 * through AnimationRunnable. When the thumb reaches an end, setCheckedDelayed commits the state
 * and setChecked notifies both listeners. Positions run along x with maxX at the left end and minX
 * at the right, so checked puts the thumb on the left.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.ui.widget.UiPoster;

/**
 * 开关按钮
 */
@NBSInstrumented
public class SwitchButton extends CheckBox {

  public Bitmap bottomBitmap;
  public Bitmap unpressedBitmap, pressedBitmap;
  public Bitmap frameBitmap; // 外框
  /**
   * Sets the view size and the track shape that bottomBitmap is clipped to.
   */
  public Bitmap maskBitmap;
  public Bitmap thumbBitmap; // 滑块


  /**
   * Touch-down position, used for the drag offset and for tap detection.
   */
  public float downX, downY;

  /**
   * Thumb center at touch-down; a drag moves progressX from here.
   */
  public float startX;
  /**
   * Despite the names, maxX is the left end of travel and minX the right end; progressX stays
   * between them.
   */
  public float minX;
  public float maxX;

  /**
   * True once a drag leaves the thumb center right of the midpoint, which makes the release
   * animate toward unchecked.
   */
  public boolean toggleFlag;
  /**
   * isChecked and setChecked use this field in place of CompoundButton's own state.
   */
  public boolean checked = false;
  public float progressX;

  public CompoundButton.OnCheckedChangeListener listener;
  /**
   * Notified after listener; it has no setter and is assigned directly.
   */
  public CompoundButton.OnCheckedChangeListener secondListener;

  public boolean animating;
  /**
   * Signed pixels per second; a negative value moves toward maxX, which means checked.
   */
  public float animVelocity;
  public float animSpeed;
  public float animPos;


  public float bitmapWidth;
  public float bitmapHeight;
  public float padding;
  public float thumbWidth;

  /**
   * Layer alpha for onDraw; setEnabled sets it to 127 when disabled.
   */
  public int drawAlpha = 255;


  public float thumbX;

  /**
   * Longest touch, in ms, that still counts as a tap.
   */
  public int pressTimeout;

  public Paint paint;

  public ViewParent parent;
  public int touchSlop;
  public PorterDuffXfermode xfermode;
  public ClickRunnable clickRunnable;
  public RectF trackRect;

  /**
   * Blocks nested notification while the listeners run.
   */
  public boolean notifying;

  public SwitchButton(Context context) {
    this(context, null);
  }

  public SwitchButton(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.checkboxStyle);
  }


  public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initView(context);
  }

  public final void requestParentNoIntercept() {
    parent = getParent();
    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(true);
    }
  }


  /**
   * All drawing sizes come from the bitmaps: thumb width from pressedBitmap, view width and height
   * from maskBitmap. Example: mask width 100 and thumb 40 give maxX 20 and minX 80, so thumbX is 0
   * when checked and 60 when not. animSpeed is 350 dp per second and padding is 15 dp, both
   * converted to pixels and rounded; padding is added above and below the track.
   */
  public final void initView(Context context) {

    paint = new Paint();
    paint.setColor(Color.WHITE);

    Resources res = context.getResources();

    pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    bottomBitmap = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.bottom);
    pressedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.btn_pressed);
    unpressedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.btn_unpressed);
    frameBitmap = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.frame);
    maskBitmap = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.mask);

    thumbBitmap = unpressedBitmap;
    thumbWidth = pressedBitmap.getWidth();

    bitmapWidth = maskBitmap.getWidth();
    bitmapHeight = maskBitmap.getHeight();
    maxX = thumbWidth / 2;
    minX = bitmapWidth - thumbWidth / 2;

    progressX = checked ? maxX : minX;
    thumbX = computeThumbX(progressX);

    float density = getResources().getDisplayMetrics().density;
    animSpeed = (int) (350 * density + 0.5f);

    padding =(int) (15 * density + 0.5f);

    trackRect = new RectF(0, padding, maskBitmap.getWidth(), maskBitmap.getHeight()+padding);
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

  }

  /**
   * Turns a thumb center into the left edge where the thumb bitmap is drawn.
   */
  public final float computeThumbX(float progressX) {
    return progressX - thumbWidth / 2;
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void onDraw(Canvas canvas) {

    // Everything is drawn into an offscreen layer over the track, so drawAlpha dims the whole
    // switch at once. The mask goes first; with SRC_IN, bottomBitmap then shows only where the
    // mask is opaque and shifts with the thumb. Frame and thumb go on top without the mode.
    canvas.saveLayerAlpha(trackRect, drawAlpha, Canvas.ALL_SAVE_FLAG);

    canvas.drawBitmap(maskBitmap, 0, padding, paint);

    paint.setXfermode(xfermode);
    canvas.drawBitmap(bottomBitmap, thumbX, padding, paint);

    paint.setXfermode(null);
    canvas.drawBitmap(frameBitmap, 0, padding, paint);

    canvas.drawBitmap(thumbBitmap, thumbX, padding, paint);

    canvas.restore();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Ignores the measure specs: the size is fixed by the mask bitmap plus padding above and
    // below.
    setMeasuredDimension(((int) bitmapWidth), ((int) (bitmapHeight + padding*2)));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    float curX = event.getX();
    float curY = event.getY();
    // Measured from the previous touch-down; only ACTION_UP uses these deltas.
    float deltaX = Math.abs(curX - downX);
    float deltaY = Math.abs(curY - downY);

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // Stops the parent from intercepting, so a horizontal drag inside a scrolling container
        // stays with this view.
        requestParentNoIntercept();
        downX = curX;
        downY = curY;
        thumbBitmap = pressedBitmap;
        startX = checked ? maxX : minX;
        break;

      case MotionEvent.ACTION_MOVE:
        long time = event.getEventTime() - event.getDownTime();

        // Clamped to the range from maxX to minX. With maxX 20 and minX 80, the midpoint is (20 -
        // 80) / 2 + 80 = 50, so a center right of 50 sets toggleFlag.
        progressX = startX + event.getX() - downX;
        if (progressX >= minX) {
          progressX = minX;
        }
        if (progressX <= maxX) {
          progressX = maxX;
        }
        toggleFlag = progressX > (maxX - minX) / 2 + minX;
        thumbX = computeThumbX(progressX);
        break;

      case MotionEvent.ACTION_UP:
        thumbBitmap = unpressedBitmap;
        long delta = event.getEventTime() - event.getDownTime();
        // A tap moves less than touchSlop on both axes and lasts under pressTimeout; it toggles
        // through performClick, which runs directly if post fails. Any other release settles by
        // position: startAnimation(!toggleFlag) turns the switch on when the thumb ended on the
        // left half.
        if (deltaY < touchSlop && deltaX < touchSlop && delta < pressTimeout) {
          if (clickRunnable == null) {
            clickRunnable = new ClickRunnable();
          }
          if (!post(clickRunnable)) {
            performClick();
          }
        } else {
          startAnimation(!toggleFlag);
        }
        break;
    }

    invalidate();

    // Events are handled above either way; the return value only decides whether they count as
    // consumed.
    return isEnabled();
  }

  /**
   * Starts from the current progressX and runs the first step synchronously; AnimationRunnable
   * posts the later steps to the main thread.
   */
  public final void startAnimation(boolean turnOn) {
    animating = true;
    animVelocity = turnOn ? -animSpeed : animSpeed;
    animPos = progressX;

    new AnimationRunnable().run();
  }

  /**
   * Lets a tap's click run after the current touch event by posting it.
   */
  public final class ClickRunnable implements Runnable {
    @Override
    public void run() {
      performClick();
    }
  }

  @Override
  public boolean performClick() {
    startAnimation(!checked);
    return true;
  }



  public final class AnimationRunnable implements Runnable {
    @Override
    public void run() {
      // After stopAnimation, the run that is already posted lands here and ends the loop.
      if (!animating) {
        return;
      }
      animateStep();

        UiPoster.postToMain(AnimationRunnable.this);
    }
  }

  public final void animateStep() {
    // Assumes 16 ms per step. At density 2, animSpeed is 700 px/s, so each step moves 11.2 px and
    // a 60 px travel takes about six steps. Reaching or passing an end stops the loop, snaps to
    // that end and commits the state: maxX means checked, minX unchecked.
    animPos += animVelocity * 16 / 1000;
    if (animPos <= maxX) {
      stopAnimation();
      animPos=maxX;
      setCheckedDelayed(true);
    } else if (animPos >= minX) {
      stopAnimation();
      animPos=minX;
      setCheckedDelayed(false);
    }
    setProgress(animPos);
  }

  public final void setProgress(float progress) {
    this.progressX = progress;
    this.thumbX = computeThumbX(progressX);
    invalidate();
  }

  public final void setCheckedDelayed(final boolean checked) {
    // Commits the state 10 ms later through this view's message queue.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        setChecked(checked);
      }
    }, 10);
  }


  @Override
  public void setChecked(boolean checked) {
    // Only a real change snaps the thumb and notifies. If a listener calls setChecked again, the
    // state still updates but the listeners are not called a second time.
    if (this.checked != checked) {
      this.checked = checked;
      progressX = checked ? maxX : minX;
      thumbX = computeThumbX(progressX);
      invalidate();

      if (notifying) return;


      notifying = true;
      if (listener != null)
        listener.onCheckedChanged(this, this.checked);
      if (secondListener != null)
        secondListener.onCheckedChanged(this, this.checked);
      notifying = false;

    }
  }


  @Override
  public void toggle() {
    setChecked(!checked);
  }

  public final void stopAnimation() {
    animating = false;
  }

  @Override
  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
     // Kept here and not passed to CompoundButton, because the overridden setChecked does the
     // notifying.
     this.listener = listener;
  }


  @Override
  public void setEnabled(boolean enabled) {
    // Half alpha when disabled, applied through the layer in onDraw.
    drawAlpha = enabled ? 255 : 127;
    super.setEnabled(enabled);
  }


}
