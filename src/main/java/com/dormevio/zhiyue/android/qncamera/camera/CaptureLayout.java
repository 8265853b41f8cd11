package com.dormevio.zhiyue.android.qncamera.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.core.base.media.capture.listener.CaptureActionListener;
import app.common.core.base.media.capture.listener.RecordStateCallback;

/**
 * The shooting controls at the bottom of the camera screen. The round capture button takes a
 * picture on a tap and records while held (which the button features allow: 257 pictures only,
 * 258 recording only, 259 both); a ring round it fills over the longest allowed recording and ends
 * the recording when full. A recording shorter than MIN_RECORD_MS is reported as too short. After
 * a capture the host shows the confirm state: a cancel (retake) and a confirm button in place of
 * the capture button.
 */
public class CaptureLayout extends FrameLayout {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;
    static final long MIN_RECORD_MS = 1500;

    private final CaptureButton captureButton;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private RecordStateCallback captureListener;
    private CaptureActionListener typeListener;
    private int buttonFeatures = BUTTON_STATE_BOTH;
    private long duration = 10000;
    private int leftIconRes;
    private int rightIconRes;
    private boolean pressed;
    private boolean recording;
    private long recordStartTime;
    private ValueAnimator progressAnimator;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (pressed && (buttonFeatures & 0x2) != 0) {
                recording = true;
                recordStartTime = SystemClock.uptimeMillis();
                if (captureListener != null) {
                    captureListener.recordStart();
                }
            }
        }
    };

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(72);
        captureButton = new CaptureButton(context);
        addView(captureButton, new LayoutParams(size, size, Gravity.CENTER));
        cancelButton = actionButton(context, "重拍", Gravity.CENTER_VERTICAL | Gravity.START);
        confirmButton = actionButton(context, "确定", Gravity.CENTER_VERTICAL | Gravity.END);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.cancel();
                }
                resetCaptureState();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.confirm();
                }
            }
        });
        resetCaptureState();
    }

    private TextView actionButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(dp(72), dp(72), gravity);
        params.leftMargin = dp(40);
        params.rightMargin = dp(40);
        addView(button, params);
        return button;
    }

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The longest recording, in milliseconds. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Icons of the extra left and right buttons; 0 shows none. */
    public void setIconSrc(int leftIconRes, int rightIconRes) {
        this.leftIconRes = leftIconRes;
        this.rightIconRes = rightIconRes;
    }

    public void setButtonFeatures(int buttonFeatures) {
        this.buttonFeatures = buttonFeatures;
    }

    public void setCaptureLisenter(RecordStateCallback listener) {
        this.captureListener = listener;
    }

    public void setTypeLisenter(CaptureActionListener listener) {
        this.typeListener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /** The recorder has started: the ring starts filling; when full, the recording ends. */
    public void startRecording() {
        stopProgress();
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                captureButton.setProgress((Float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f && recording) {
                    finishRecording();
                }
            }
        });
        progressAnimator.start();
    }

    /** The screen is leaving: a recording under way ends as if the button were let go. */
    public void pauseCapture() {
        pressed = false;
        removeCallbacks(longPress);
        if (recording) {
            finishRecording();
        }
    }

    /** Shows cancel and confirm in place of the capture button. */
    public void showConfirmState() {
        captureButton.setVisibility(GONE);
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
    }

    /** Shows the confirm state again (e.g. when the captured result is shown once more). */
    public void restoreConfirmState() {
        showConfirmState();
    }

    /** Back to shooting: the capture button with an empty ring. */
    public void resetCaptureState() {
        stopProgress();
        recording = false;
        pressed = false;
        captureButton.setProgress(0f);
        captureButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
    }

    void onCapturePressed() {
        if (!isEnabled()) {
            return;
        }
        pressed = true;
        postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
    }

    void onCaptureReleased() {
        if (!pressed) {
            return;
        }
        pressed = false;
        removeCallbacks(longPress);
        if (recording) {
            finishRecording();
        } else if ((buttonFeatures & 0x1) != 0 && captureListener != null) {
            captureListener.takePictures();
        }
    }

    private void finishRecording() {
        recording = false;
        pressed = false;
        stopProgress();
        captureButton.setProgress(0f);
        long elapsed = SystemClock.uptimeMillis() - recordStartTime;
        if (captureListener == null) {
            return;
        }
        if (elapsed < MIN_RECORD_MS) {
            captureListener.recordShort(elapsed);
        } else {
            captureListener.recordEnd(Math.min(elapsed, duration));
        }
    }

    private void stopProgress() {
        if (progressAnimator != null) {
            ValueAnimator animator = progressAnimator;
            progressAnimator = null;
            animator.cancel();
        }
    }

    /** The round button: a white disc in a ring that fills as the recording goes on. */
    class CaptureButton extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF ring = new RectF();
        private float progress;

        CaptureButton(Context context) {
            super(context);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onCapturePressed();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onCaptureReleased();
                    return true;
                default:
                    return true;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float stroke = dp(4);
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x66FFFFFF);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
            if (progress > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(Color.parseColor("#1283FF"));
                ring.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
                canvas.drawArc(ring, -90, 360 * progress, false, paint);
            }
        }
    }
}
